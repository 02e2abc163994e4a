/*
 * Supplies the data for a device network-check screen: a fixed three-item pre-check list, a result
 * list and a signal-extremes query. For the result list, a cloud device-info query feeds
 * `flatMap`, which creates a device instance and requests its live Wi-Fi signal on an io thread.
 * It then combines the signal, IP and optional MAC into one list that reaches the callback on the
 * main thread. `mDisposable` holds that subscription and is disposed on the first result, on an
 * error, or in `onDestroy`. The extremes query reports straight from its business listener rather
 * than through the stream.
 */
package com.tuya.smart.panel.base.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.bean.RssiExtremityBean;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckModel extends BaseModel implements INetworkCheck.INetworkCheckModelView {
    private static final String TAG = "NetworkCheckModel";

    /**
     * Passed as the query-type argument of `PanelMoreBusiness.getRssiExtremity`.
     */
    private static final int QUERY_TYPE = 1;

    private Context mContext;

    /**
     * Subscription of the running `getCheckResultData` chain; set in `onSubscribe` and cleared to
     * null once disposed, so the null check guards against double disposal.
     */
    private Disposable mDisposable;

    public NetworkCheckModel(Context context, SafeHandler handler) {
        super(context, handler);
        mContext = context;

    }

    public NetworkCheckModel(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Cancels an unfinished check. Disposing the chain also triggers the Single's cancellable,
     * which destroys the device instance created for the signal request.
     */
    public void onDestroy() {
        if (mDisposable != null && (!mDisposable.isDisposed())) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public List<NetworkCheckBean> getCheckData() {
        // Builds a new list on every call, so callers may modify the result freely.
        return updateCheckData();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getCheckResultData(final String devId, final INetworkCheck.CheckResultCallback checkResultCallback) {
        // Outer source: wraps the device-info query and emits its bean once. It never completes,
        // so the chain ends only when the observer disposes it or an error arrives.
        Observable.create(new ObservableOnSubscribe<DevInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DevInfoBean> emmiter) throws Exception {
                PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
                panelMoreBusiness.queryDevInfo(devId, new Business.ResultListener<DevInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, DevInfoBean bizData, String apiName) {
                        // The business error details are dropped; any failure here reaches the
                        // observer's `onError` and becomes a plain failure callback.
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, DevInfoBean bizData, String apiName) {
                        // `onNext` without `onComplete`: `flatMap` reacts to this single item, and
                        // the observer ends the chain after the first list.
                        emmiter.onNext(bizData);
                    }
                });
            }
        }).flatMap(new Function<DevInfoBean, ObservableSource<List<NetworkCheckBean>>>() {
            @Override
            public ObservableSource<List<NetworkCheckBean>> apply(final DevInfoBean devInfoBean) throws Exception {
                // Wraps the callback-based signal request in a Single. It is subscribed on an io
                // thread and turned into an Observable so `flatMap` can merge it.
                return Single.create(new SingleOnSubscribe<List<NetworkCheckBean>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<NetworkCheckBean>> emmiter) throws Exception {
                        // A fresh device instance per request. It is released through the
                        // cancellable below, which RxJava runs when the Single succeeds, fails or
                        // is disposed.
                        final ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
                        emmiter.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                device.onDestroy();
                            }
                        });
                        device.requestWifiSignal(new WifiSignalListener() {
                            @Override
                            public void onSignalValueFind(String signal) {
                                // Builds the result rows in display order: signal with id "1", IP
                                // with id "2", and MAC with id "3" only when known. Each row
                                // carries its value in the result name and is marked checked.
                                List<NetworkCheckBean> networkCheckList = new ArrayList<>();

                                NetworkCheckBean devSignalResult = new NetworkCheckBean();
                                devSignalResult.setId("1");
                                devSignalResult.setResId(0);
                                devSignalResult.setResBackId(0);
                                devSignalResult.setCheckTips(null);
                                devSignalResult.setCheckName(mContext.getString(R.string.wifi_signal_strength));
                                // The signal string is shown exactly as the SDK reports it; no
                                // parsing or unit conversion happens here.
                                devSignalResult.setResultCheckName(signal);
                                devSignalResult.setChecked(true);
                                networkCheckList.add(devSignalResult);
                                L.d(TAG, "Dev signal:" + signal);

                                NetworkCheckBean devIpResult = new NetworkCheckBean();
                                devIpResult.setId("2");
                                devIpResult.setResId(0);
                                devIpResult.setResBackId(0);
                                devIpResult.setCheckTips(null);
                                devIpResult.setCheckName(mContext.getString(R.string.ty_ip_addr));
                                // The IP row is always added, even when the info bean has no IP,
                                // so the list has at least two rows.
                                devIpResult.setResultCheckName(devInfoBean.getIp());
                                devIpResult.setChecked(true);
                                networkCheckList.add(devIpResult);
                                L.d(TAG, "Dev Ip addr:" + devInfoBean.getIp());
                                // Empty or null MAC skips the row: e.g. MAC "" gives a two-row
                                // list with ids "1" and "2", while a non-empty MAC gives three
                                // rows.
                                if (!TextUtils.isEmpty(devInfoBean.getMac())) {
                                    NetworkCheckBean devMacResult = new NetworkCheckBean();
                                    devMacResult.setId("3");
                                    devMacResult.setResId(0);
                                    devMacResult.setResBackId(0);
                                    devMacResult.setCheckTips(null);
                                    devMacResult.setCheckName(mContext.getString(R.string.ty_mac_addr));
                                    devMacResult.setResultCheckName(devInfoBean.getMac());
                                    devMacResult.setChecked(true);
                                    networkCheckList.add(devMacResult);
                                    L.d(TAG, "Dev Mac addr:" + devInfoBean.getMac());
                                }
                                // Emits the finished list; the Single then disposes itself, which
                                // runs the cancellable and destroys the device instance.
                                emmiter.onSuccess(networkCheckList);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Only the message text is kept; the error code is not passed on.
                                emmiter.onError(new Throwable(errorMsg));
                            }
                        });

                    }
                }).toObservable().subscribeOn(Schedulers.io());

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<NetworkCheckBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Saves the subscription so later callbacks and `onDestroy` can cancel it.
                mDisposable = d;
            }

            @Override
            public void onNext(List<NetworkCheckBean> checkResultList) {
                // Disposes before calling back, so the chain cannot deliver a second list or a
                // late error after this result.
                if (mDisposable != null && (!mDisposable.isDisposed())) {
                    mDisposable.dispose();
                    mDisposable = null;
                }
                if (checkResultCallback != null) {
                    checkResultCallback.onGetCheckResultSuccess(checkResultList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same cleanup as on success, so both outcomes leave `mDisposable` null before the
                // failure callback runs.
                if (mDisposable != null && (!mDisposable.isDisposed())) {
                    mDisposable.dispose();
                    mDisposable = null;
                }
                if (checkResultCallback != null) {
                    checkResultCallback.onGetCheckResultFailure();
                }
            }

            // Never reached in practice, because the outer source never signals completion.
            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * The stream only moves the request onto an io thread and emits nothing. Success or failure
     * goes directly to the callback from the business listener, on whatever thread that listener
     * is called.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRssiExtremity(final String devId, final INetworkCheck.GetRssiExtremityCallback getRssiExtremityCallback) {
        // Created outside the stream so the subscribe lambda can capture it as a final local.
        final PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
        io.reactivex.Observable.create(new ObservableOnSubscribe<RssiExtremityBean>() {
            @Override
            public void subscribe(ObservableEmitter<RssiExtremityBean> emmiter) throws Exception {
                panelMoreBusiness.getRssiExtremity(QUERY_TYPE, devId, new Business.ResultListener<RssiExtremityBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, RssiExtremityBean bizData, String apiName) {
                        if (getRssiExtremityCallback != null) {
                            getRssiExtremityCallback.getRssiExtremityFailure();
                        }

                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, RssiExtremityBean bizData, String apiName) {
                        if (getRssiExtremityCallback != null) {
                            // Success needs both the response's success flag and non-null data;
                            // otherwise the failure callback runs, as it does for `onFailure`.
                            if (businessResponse.getSuccess() && (bizData != null)) {
                                getRssiExtremityCallback.getRssiExtremitySuccess(bizData);
                            } else {
                                getRssiExtremityCallback.getRssiExtremityFailure();
                            }
                        }
                    }
                });

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();

    }

    public List<NetworkCheckBean> updateCheckResultData(String devId) {

        return null;
    }

    /**
     * Pre-check placeholders with ids "1" to "3", matching the ids of the result rows. Only names
     * are set here: no result name and no checked flag, unlike the rows built in
     * `getCheckResultData`.
     */
    public List<NetworkCheckBean> updateCheckData() {
        List<NetworkCheckBean> checkResultList = new ArrayList<>();

        NetworkCheckBean networkCheckOne = new NetworkCheckBean();
        networkCheckOne.setId("1");
        networkCheckOne.setResId(0);
        networkCheckOne.setResBackId(0);
        networkCheckOne.setCheckTips(null);
        networkCheckOne.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_1));
        checkResultList.add(networkCheckOne);

        NetworkCheckBean networkCheckTwo = new NetworkCheckBean();
        networkCheckTwo.setId("2");
        networkCheckTwo.setResId(0);
        networkCheckTwo.setResBackId(0);
        networkCheckTwo.setCheckTips(null);
        networkCheckTwo.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_2));
        checkResultList.add(networkCheckTwo);

        NetworkCheckBean networkCheckThree = new NetworkCheckBean();
        networkCheckThree.setId("3");
        networkCheckThree.setResId(0);
        networkCheckThree.setResBackId(0);
        networkCheckThree.setCheckTips(null);
        networkCheckThree.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_3));
        checkResultList.add(networkCheckThree);

        return checkResultList;
    }


}
