/*
 * Drives a device's offline warning settings through OfflineStatusRepository observables and
 * reports back through plain listener callbacks. Turning the warning off is a single set call.
 * Turning it on first fetches the warning text, then chains the set call and attaches that text to
 * the reported bean. Reading the current status and asking whether offline warning is supported
 * are single calls as well. Every observer keeps its Disposable in a field of its own and disposes
 * it on the first item or error, so each source is used as a one-shot request and anything emitted
 * afterwards is ignored.
 */
package com.tuya.smart.panel.base.interactor.impl;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.OffLineInteractor;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class OffLineInteractorImpl implements OffLineInteractor {

    private final String TAG = OffLineInteractorImpl.class.getSimpleName();
    private final OfflineStatusRepository mOfflineStatusRepository;
    /**
     * Holds the subscription of the enable chain (warn text, then set status) until its first item
     * or error.
     */
    private Disposable mDisposable;
    /**
     * Subscription of the disable path's direct set call.
     */
    private Disposable mUpdateOffLineStatusDisposable;
    /**
     * Subscription of the set call nested inside the enable chain, not of the warn text fetch.
     */
    private Disposable mGetOffLineWarnDisposable;
    /**
     * Subscriptions for the status read and the support check, each cleared once it delivers.
     */
    private Disposable mGetOffLineStatusDisposable;
    private Disposable mIsSupportOffLineDisposable;

    public OffLineInteractorImpl(OfflineStatusRepository offlineStatusRepository) {
        mOfflineStatusRepository = offlineStatusRepository;
    }

    @Override
    public void updateOfflineStatus(String hdId, final boolean status, final UpdateOfflineStatusListener updateOffLineStatusListener) {
        // A false status switches the warning off; this path fetches no warn text and subscribes
        // to the set call directly. No scheduler is applied here, so the listener runs on
        // whichever thread the repository's observable emits on.
        if (!status) {
            mOfflineStatusRepository.setOfflineStatus(hdId, status).subscribe(new Observer<Response<UpdateOffLineBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mUpdateOffLineStatusDisposable = d;

                }

                @Override
                public void onNext(Response<UpdateOffLineBean> updateOffLineBeanResponse) {
                    // Disposing on the first item treats the source as a single reply and clears
                    // the field for the next call.
                    if (null != mUpdateOffLineStatusDisposable && !mUpdateOffLineStatusDisposable.isDisposed()) {
                        mUpdateOffLineStatusDisposable.dispose();
                        mUpdateOffLineStatusDisposable = null;
                    }
                    if (null != updateOffLineStatusListener) {
                        if (updateOffLineBeanResponse.isSuccess()) {
                            updateOffLineStatusListener.onUpdateSuccess(updateOffLineBeanResponse.getData());
                        } else {
                            // Failure reports the opposite of the requested value; here status is
                            // false, so the listener gets true.
                            updateOffLineStatusListener.onUpdateFailure(!status);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (null != mUpdateOffLineStatusDisposable && !mUpdateOffLineStatusDisposable.isDisposed()) {
                        mUpdateOffLineStatusDisposable.dispose();
                        mUpdateOffLineStatusDisposable = null;
                    }
                    if (null != updateOffLineStatusListener) {
                        // A thrown error is reported the same way as a reply the server marked
                        // unsuccessful.
                        updateOffLineStatusListener.onUpdateFailure(!status);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Fetch the warn text first, then set the offline status and attach the text to the result
            Function<Response<String>, ObservableSource<Response<UpdateOffLineBean>>> function = new Function<Response<String>, ObservableSource<Response<UpdateOffLineBean>>>() {
                @Override
                public ObservableSource<Response<UpdateOffLineBean>> apply(final Response<String> getWarnTextResponse) throws Exception {
                    // Runs only after getOffLineWarnText emits; getWarnTextResponse is that first
                    // reply, and its success decides whether the set call happens at all.
                    return Single.create(new SingleOnSubscribe<Response<UpdateOffLineBean>>() {
                        @Override
                        public void subscribe(final SingleEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                            // The outgoing bean is built here rather than taken from the set
                            // call's reply, so the listener sees the requested status plus the
                            // fetched warn text, not whatever data the server returned for the
                            // set.
                            final Response<UpdateOffLineBean> updateStatusResponse = new Response<UpdateOffLineBean>();
                            final UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                            updateOffLineBean.setStatus(status);
                            if (getWarnTextResponse.isSuccess()) {
                                // The nested set call is subscribed inside the Single so that its
                                // reply can complete the emitter; nothing else completes it on
                                // this branch.
                                mOfflineStatusRepository.setOfflineStatus(hdId, status).subscribe(new Observer<Response<UpdateOffLineBean>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mGetOffLineWarnDisposable = d;
                                    }

                                    @Override
                                    public void onNext(Response<UpdateOffLineBean> updateOffLineBeanResponse) {
                                        if (null != mGetOffLineWarnDisposable && !mGetOffLineWarnDisposable.isDisposed()) {
                                            mGetOffLineWarnDisposable.dispose();
                                            mGetOffLineWarnDisposable = null;
                                        }
                                        // On success the emitted bean carries status true and the
                                        // text from the first reply, so both calls must succeed
                                        // before the listener hears success.
                                        if (updateOffLineBeanResponse.isSuccess()) {
                                            updateStatusResponse.setSuccess(true);
                                            String warnText = getWarnTextResponse.getData();
                                            updateOffLineBean.setWarnText(warnText);
                                            updateStatusResponse.setData(updateOffLineBean);
                                            emitter.onSuccess(updateStatusResponse);
                                        } else {
                                            updateStatusResponse.setSuccess(false);
                                            // A set call that the server rejects becomes an error
                                            // on the Single, which the outer observer turns into
                                            // onUpdateFailure(false).
                                            emitter.onError(new Throwable());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (null != mGetOffLineWarnDisposable && !mGetOffLineWarnDisposable.isDisposed()) {
                                            mGetOffLineWarnDisposable.dispose();
                                            mGetOffLineWarnDisposable = null;
                                        }
                                        // Errors from the set call pass through unchanged to the
                                        // outer observer.
                                        emitter.onError(e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            } else {
                                // Without a successful warn text reply, the set call is skipped
                                // entirely and the chain fails.
                                L.e(TAG, "Get warn text failure!");
                                updateStatusResponse.setSuccess(false);
                                emitter.onError(new Throwable());
                            }
                        }
                    }).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }
            };

            // Both the inner Single and this chain subscribe on the io scheduler and observe on
            // the Android main thread, so on this path the listener is called on the main thread.
            mOfflineStatusRepository.getOffLineWarnText().flatMap(function)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<UpdateOffLineBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }

                @Override
                public void onNext(Response<UpdateOffLineBean> updateOffLineBeanResponse) {
                    // Same one-shot disposal as the other observers; the Single inside the chain
                    // emits at most one item anyway.
                    if (null != mDisposable && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    if (null != updateOffLineStatusListener) {
                        if (updateOffLineBeanResponse.isSuccess()) {
                            updateOffLineStatusListener.onUpdateSuccess(updateOffLineBeanResponse.getData());
                        } else {
                            updateOffLineStatusListener.onUpdateFailure(!status);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (null != mDisposable && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    if (null != updateOffLineStatusListener) {
                        // Any failure in the chain arrives here as an error, whether it comes from
                        // the warn text fetch, an unsuccessful warn text reply or the set call;
                        // status is true, so the listener gets false.
                        updateOffLineStatusListener.onUpdateFailure(!status);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void getOffLineStatus(String hdId, final OffLineStatusCallback OffLineStatusCallback) {
        // No scheduler is applied, so the callback runs on the thread the repository's observable
        // emits on.
        mOfflineStatusRepository.getOfflineStatus(hdId).subscribe(new Observer<Response<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mGetOffLineStatusDisposable = d;

            }

            @Override
            public void onNext(Response<Boolean> booleanResponse) {
                if (null != mGetOffLineStatusDisposable && !mGetOffLineStatusDisposable.isDisposed()) {
                    mGetOffLineStatusDisposable.dispose();
                    mGetOffLineStatusDisposable = null;
                }
                if (null != OffLineStatusCallback) {
                    if (booleanResponse.isSuccess()) {
                        OffLineStatusCallback.offLineStatus(booleanResponse.getData());
                    } else {
                        // A failure reported by the server reads as status false. A thrown error
                        // is logged and also reads as status false.
                        OffLineStatusCallback.offLineStatus(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != mGetOffLineStatusDisposable && !mGetOffLineStatusDisposable.isDisposed()) {
                    mGetOffLineStatusDisposable.dispose();
                    mGetOffLineStatusDisposable = null;
                }
                L.e(TAG, "GetOffLineStatus from cloud error!");
                if (null != OffLineStatusCallback) {
                    OffLineStatusCallback.offLineStatus(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getIsSupportOffLine(String devId, final IsSupportOffLineCallback isSupportOffLineCallback) {

        // Unlike getOffLineStatus, the callback is invoked only for a non-null successful reply;
        // an unsuccessful reply, a null reply or an error leaves it uncalled, so callers get no
        // default value.
        mOfflineStatusRepository.getIsSupportOffLine(devId).subscribe(new Observer<Response<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mIsSupportOffLineDisposable = d;

            }

            @Override
            public void onNext(Response<Boolean> booleanResponse) {
                if (null != mIsSupportOffLineDisposable && !mIsSupportOffLineDisposable.isDisposed()) {
                    mIsSupportOffLineDisposable.dispose();
                    mIsSupportOffLineDisposable = null;
                }
                if (null != isSupportOffLineCallback) {
                    if (null != booleanResponse) {
                        if (booleanResponse.isSuccess()) {
                            isSupportOffLineCallback.isSupportOffLine(booleanResponse.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are neither logged nor reported; only the subscription is released.
                if (null != mIsSupportOffLineDisposable && !mIsSupportOffLineDisposable.isDisposed()) {
                    mIsSupportOffLineDisposable.dispose();
                    mIsSupportOffLineDisposable = null;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
