/*
 * Binds GPRS and NB-IoT devices from a scanned token. Each bind shows loading and passes the
 * current home id, the token and the time zone to DeviceBindModel. On success it fetches the
 * DeviceBean, reports it to BindDeviceManager and asks the view to show BindDeviceSuccessFragment.
 * On error it hides loading and toasts the message. startScan opens the "scan" route, and
 * onDestroy releases the model.
 */
package com.tuya.smart.deviceconfig.tmobile.presenter;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.deviceconfig.data.imodel.IDeviceBindModel;
import com.tuya.smart.deviceconfig.data.model.DeviceBindModel;
import com.tuya.smart.deviceconfig.tmobile.iview.IDeviceScanView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.activator.core.usecase.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

public class DeviceMobileScanConfigPresenter {
    private Context mContext;
    private IDeviceScanView mView;
    private IDeviceBindModel mModel;


    public DeviceMobileScanConfigPresenter(Context context, IDeviceScanView view) {
        mContext = context;
        mView = view;
        mModel = new DeviceBindModel();
    }

    public void bindGprsDevice(String token) {
        mView.showLoading();
        // The home id is read at call time, so the device binds to whichever home is current at
        // that moment.
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        mModel.bindGprsDevice(homeId, token, CommonUtil.getTimeZone(), new IDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                mView.hideLoading();
                // The success result must be a String, since it is cast and used as the key for
                // getDeviceBean. Any other type throws ClassCastException here.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean((String) result);
                BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                showSuccessFragment();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.hideLoading();
                // Only the message is shown, and errorCode is not used.
                ToastUtil.showToast(mContext, errorMessage);
            }
        });
    }

    public void bindNboitDevice(String token) {
        mView.showLoading();
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        // Follows the same flow as bindGprsDevice; only the model method differs.
        mModel.bindNbiotDevice(homeId, token, CommonUtil.getTimeZone(), new IDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                mView.hideLoading();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean((String) result);
                BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                showSuccessFragment();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.hideLoading();
                ToastUtil.showToast(mContext, errorMessage);
            }
        });
    }

    public void startScan(String sourceFrom) {
        Bundle bundle = new Bundle();
        // Carries the source tag the fragment supplies ("gprs" or "nb_iot") under
        // extra_source_from.
        bundle.putString("extra_source_from", sourceFrom);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan")
                .putExtras(bundle));
    }


    private void showSuccessFragment() {
        BindDeviceSuccessFragment fragment = new BindDeviceSuccessFragment();
        Bundle bundle = new Bundle();
        // Passes update_toolbar as true to the success fragment.
        bundle.putBoolean("update_toolbar", true);
        fragment.setArguments(bundle);
        mView.showSuccessView(fragment);
    }

    /**
     * The owning fragment calls this from its own onDestroy so the model can release its work.
     */
    public void onDestroy(){
        if (mModel != null){
            mModel.onDestroy();
        }
    }
}
