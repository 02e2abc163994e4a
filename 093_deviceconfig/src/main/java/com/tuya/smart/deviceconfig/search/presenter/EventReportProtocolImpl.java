/*
 * Sends a device-choose report for a pid through ConfigBusiness.addDeviceChooseReport. The call is
 * wrapped in an RxJava Observable that runs on the io scheduler and is observed on the main
 * thread. The outcome is only logged and nothing is returned to the caller. The latest
 * subscription is kept in mDisposable and is disposed and cleared on the first result.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EventReportProtocolImpl implements EventReportProtocol {
    public static String TAG = "EventReportProtocolImpl";
    @SuppressLint("TuyaBusinessDestroy")
    private final ConfigBusiness mConfigBusniess;
    private Disposable mDisposable;


    public EventReportProtocolImpl() {
        mConfigBusniess = new ConfigBusiness();
    }

    @Override
    public void deviceChooseClick(final String pid) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                mConfigBusniess.addDeviceChooseReport(pid, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean feedbackBean, String s) {
                        // Error messages are wrapped but only a fixed failure line is logged, so
                        // the message itself is not shown.
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        Boolean success = businessResponse.getSuccess();
                        // A reply flagged unsuccessful becomes an error and is logged as a
                        // failure. A null payload on success also reaches onError, because RxJava
                        // rejects null values.
                        if (success) {
                            emmitter.onNext(aBoolean);
                        } else {
                            emmitter.onError(new Throwable());
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Overwritten by every report. Each result disposes whatever subscription
                        // the field holds at that moment.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        // The reported Boolean is not examined, and any success reply is logged
                        // the same way.
                        L.d(TAG, "Report device choose event success!");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        L.e(TAG, "Report device choose event failure!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
