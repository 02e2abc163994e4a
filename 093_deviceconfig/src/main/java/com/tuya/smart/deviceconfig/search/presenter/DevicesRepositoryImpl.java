/*
 * Implements DevicesRepository by wrapping two ConfigBusiness network calls in RxJava Observables
 * that subscribe on the io scheduler and deliver on the Android main thread. Each business
 * listener emits exactly one onNext or onError and never onComplete. Each observer disposes its
 * subscription on that first signal and then calls the caller's callback. Callers therefore get
 * exactly one callback per request, on the main thread. Keyword searches and the support query
 * each keep their latest Disposable in a field.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.DevicesRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DevicesRepositoryImpl implements DevicesRepository {
    private static final String TAG = DevicesRepositoryImpl.class.getName();
    @SuppressLint("TuyaBusinessDestroy")
    private ConfigBusiness mConfigBusiness;
    private Disposable mSupportSearchDisposable;
    /**
     * Holds the most recent keyword-search subscription, and is overwritten by each new search.
     */
    private Disposable mKeywordDisposable;


    public DevicesRepositoryImpl() {
        mConfigBusiness = new ConfigBusiness();
    }


    @Override
    @SuppressLint("CheckResult")
    public void getNetDevicesByKeyword(final String keyword, final int pageNo, final int pageSize, final DevicesRepository.GetDevicesListCallback getDevicesListCallback) {
        Observable.create(new ObservableOnSubscribe<PageDevicesBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PageDevicesBean> emmitter) throws Exception {
                // Page number, page size and keyword are passed through unchanged; the fragment
                // uses a 1-based page and a size of 20.
                mConfigBusiness.getDeviceType(pageNo, pageSize, keyword, new Business.ResultListener<PageDevicesBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, PageDevicesBean pageDevicesBean, String s) {
                        L.e(TAG, "Request error   " + businessResponse.getErrorCode() + ":" + businessResponse.getErrorMsg());
                        // The error code and message are only logged here. The caller's failure
                        // callback takes no arguments, so neither reaches it.
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, PageDevicesBean pageDevicesBean, String s) {
                        Boolean success = businessResponse.getSuccess();
                        // A reply that is flagged unsuccessful, or that has a null bean, is turned
                        // into an error, so the caller handles it through onGetDevicesFailure.
                        if (success && pageDevicesBean != null) {
                            emmitter.onNext(pageDevicesBean);
                        } else {
                            emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                        }
                    }
                });
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageDevicesBean>() {
                    // Each search keeps its own disposable, so overlapping searches each dispose
                    // only their own subscription.
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mKeywordDisposable = d;
                    }

                    @Override
                    public void onNext(PageDevicesBean o) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            // Disposing before the callback drops any later signal from this
                            // request.
                            mDisposable.dispose();
                        }
                        // The shared field is cleared only when it still points at this
                        // subscription, so an older reply does not clear a newer search's
                        // disposable.
                        if (mKeywordDisposable == mDisposable) {
                            mKeywordDisposable = null;
                        }
                        if (getDevicesListCallback != null) {
                            getDevicesListCallback.onGetDevicesSuccess(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        if (mKeywordDisposable == mDisposable) {
                            mKeywordDisposable = null;
                        }
                        if (getDevicesListCallback != null) {
                            getDevicesListCallback.onGetDevicesFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getIsSupportSearch(final DevicesRepository.SupportSearchCallback supportSearchCallback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                mConfigBusiness.supportSearch(new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        emmitter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        emmitter.onNext(aBoolean);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored here and cleared on the first reply, with no per-subscription copy.
                mSupportSearchDisposable = d;
            }

            @Override
            public void onNext(Boolean isSupport) {
                if (mSupportSearchDisposable != null && !mSupportSearchDisposable.isDisposed()) {
                    mSupportSearchDisposable.dispose();
                    mSupportSearchDisposable = null;
                }
                if (supportSearchCallback != null) {
                    supportSearchCallback.isSupport(isSupport);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mSupportSearchDisposable != null && !mSupportSearchDisposable.isDisposed()) {
                    mSupportSearchDisposable.dispose();
                    mSupportSearchDisposable = null;
                }
                if (supportSearchCallback != null) {
                    supportSearchCallback.isSupport(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
