/*
 * Sends configuration feedback to the server through ConfigBusiness, wrapped in an RxJava
 * Observable. The request starts on an io thread and its result comes back on the Android main
 * thread. Each call builds a new Observable. Its first result becomes at most one callback,
 * success or failure, when the callback is not null.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FeedbackRepositiryImpl implements FeedbackRepositiry{

    @SuppressLint("TuyaBusinessDestroy")
    private final ConfigBusiness mConfigBusiness = new ConfigBusiness();

    /**
     * Holds the subscription of the most recent call; each new call overwrites it.
     */
    private Disposable mDisposable;

    /**
     * 请求服务器意见反馈
     *
     * @param netwrokMode 配网模式EZ/AP
     * @param checkedContentArray 所选项,多选
     * @param feedbackText 补充内容
     * @param feedbackCallback 回调
     */
    @Override
    public void feedback(int netwrokMode, List<Integer> checkedContentArray, String feedbackText, FeedbackCallback feedbackCallback) {
        // The request type and the category ids are fixed values passed unchanged to
        // ConfigBusiness.feedback.
        int hdType = 11;

        int[] fbCategoryIds = {2, 104};
        // The timestamp is taken when feedback is called, not when the io thread later runs the
        // request.
        final long currentTime = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emmitter) throws Exception {
                // Runs on an io thread because of subscribeOn below; the listener turns the
                // business result into one onNext or onError.
                mConfigBusiness.feedback(null, hdType, netwrokMode, checkedContentArray,fbCategoryIds, feedbackText, null,null, currentTime, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, String feedbackBean, String s) {
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, String feedbackBean, String s) {
                        final Boolean success = businessResponse.getSuccess();
                        // Success needs both the response flag and a non-null body; otherwise the
                        // Observable errors with an empty Throwable, and the caller only sees
                        // onFeedbackFailure without a message.
                        if (success && (feedbackBean != null)) {
                            emmitter.onNext(feedbackBean);
                        } else {
                            emmitter.onError(new Throwable());
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // This call's own subscription, so disposing it never touches a newer call's
                    // subscription held in mDisposable.
                    private Disposable mOwnDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mOwnDisposable = d;
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        // Disposing after the first item ends the subscription, so any later
                        // emission is dropped; mDisposable is cleared only if no newer call has
                        // replaced it.
                        if (mOwnDisposable != null && !mOwnDisposable.isDisposed()) {
                            mOwnDisposable.dispose();
                            if (mDisposable == mOwnDisposable) {
                                mDisposable = null;
                            }
                        }
                        if(feedbackCallback != null){
                            feedbackCallback.onFeedbackSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mOwnDisposable != null && !mOwnDisposable.isDisposed()) {
                            mOwnDisposable.dispose();
                            if (mDisposable == mOwnDisposable) {
                                mDisposable = null;
                            }
                        }
                        if(feedbackCallback != null){
                            feedbackCallback.onFeedbackFailure();
                        }
                    }

                    // Left empty: the emitter above never signals completion, and onNext already
                    // disposes.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
