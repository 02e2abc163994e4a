/*
 * Wraps the offline-warning requests of PanelMoreBusiness as RxJava Observables that carry a
 * Response. Each method sends its request on subscription, on the io scheduler, and delivers one
 * value or error on the Android main thread; none calls onComplete. Failures take two forms:
 * getIsSupportOffLine, getOffLineWarnText and a failed getOfflineStatus request call onError,
 * while setOfflineStatus and an empty getOfflineStatus list emit a Response with success false.
 * One PanelMoreBusiness instance serves all calls, so onDestory or onDestroy ends them together.
 */
package com.tuya.smart.panel.base.data;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.base.bean.OffLineStatusBean;
import com.tuya.smart.panel.base.bean.OffLineWarnText;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OfflineStatusRepositoryImpl implements OfflineStatusRepository {
    /**
     * Created in the constructor and shared by every Observable this repository returns, so
     * destroying it affects all of them.
     */
    private final PanelMoreBusiness mPanelMoreBusiness;
    private static final String TAG = OfflineStatusRepositoryImpl.class.getSimpleName();
    public OfflineStatusRepositoryImpl() {
        mPanelMoreBusiness = new PanelMoreBusiness();
    }

    @Override
    public Observable<Response<Boolean>> getIsSupportOffLine(final String hdId) {
        // Nothing is requested until subscription, and each subscriber triggers its own request.
        return Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> e) throws Exception {

                mPanelMoreBusiness.getIsSupportOffLine(hdId, new Business.ResultListener<IsSupportOffLineBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String s) {
                        e.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String s) {
                        // Both the response flag and a non-null bean are required; otherwise the
                        // subscriber gets a bare Throwable with no error details.
                        if (businessResponse.getSuccess() && isSupportOffLineBean != null) {
                            Response<Boolean> offlineWarnResponse = new Response<>();
                            offlineWarnResponse.setSuccess(true);
                            // Only the bean's offline reminder flag is passed on.
                            offlineWarnResponse.setData(isSupportOffLineBean.isOfflineReminder());
                            e.onNext(offlineWarnResponse);
                        } else {
                            e.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public  Observable<Response<String>> getOffLineWarnText()
    {
        return Observable.create(new ObservableOnSubscribe<Response<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<String>> emmiter) throws Exception {
                mPanelMoreBusiness.getOffLineWarnText(new Business.ResultListener<OffLineWarnText>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String s) {
                        if (businessResponse.getSuccess() && offLineWarnText != null) {
                            Response<String> offlineWarnResponse = new Response<>();
                            offlineWarnResponse.setSuccess(true);
                            // Only the offline switch reminder text from the client configuration
                            // is passed on.
                            offlineWarnResponse.setData(offLineWarnText.getOfflineSwitchRemind());
                            emmiter.onNext(offlineWarnResponse);
                        } else {
                            emmiter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

    }


    @Override
    public Observable<Response<UpdateOffLineBean>> setOfflineStatus(final String hdId, final boolean enable) {
        return Observable.create(new ObservableOnSubscribe<Response<UpdateOffLineBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                mPanelMoreBusiness.uploadOffLineWarnStatus(hdId, enable, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean offLineStatusBeen, String s) {
                        // Here a failed request is logged with its error code and message and
                        // emitted as a Response with success false, not as onError, so subscribers
                        // must check the success flag.
                        L.e(TAG, "Request error   " + businessResponse.getErrorCode() + ":" + businessResponse.getErrorMsg());
                        Response<UpdateOffLineBean> updateStatusResponse = new Response<>();
                        updateStatusResponse.setSuccess(false);
                        emitter.onNext(updateStatusResponse);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        Response<UpdateOffLineBean> updateStatusResponse = new Response<>();
                        // On success the Response echoes the requested enable value in
                        // UpdateOffLineBean rather than reading a state back from the server;
                        // false from the server gives success false with no data.
                        if (aBoolean) {
                            updateStatusResponse.setSuccess(true);
                            UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                            updateOffLineBean.setStatus(enable);
                            updateStatusResponse.setData(updateOffLineBean);
                        } else {
                            updateStatusResponse.setSuccess(false);
                        }
                        emitter.onNext(updateStatusResponse);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public void onDestory() {
        // Calls cancelAll before onDestroy on the shared business object; onDestroy below skips
        // cancelAll.
        if (mPanelMoreBusiness != null) {
            mPanelMoreBusiness.cancelAll();
            mPanelMoreBusiness.onDestroy();
        }
    }

    @Override
    public Observable<Response<Boolean>> getOfflineStatus(final String hdId) {
        return Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> emmier) throws Exception {

                // The Response starts as successful and is set to false only when the list is null
                // or empty.
                final Response<Boolean> offlineStatusResponse =new Response<>();
                offlineStatusResponse.setSuccess(true);
                mPanelMoreBusiness.getOffLineWarnStatus(hdId, new Business.ResultListener<ArrayList<OffLineStatusBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineStatusBeans, String s) {
                        emmier.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineStatusBeans, String s) {
                        if (offLineStatusBeans != null && offLineStatusBeans.size() > 0) {
                            // Only the first OffLineStatusBean is read: a list with entries
                            // [enabled, disabled] yields true.
                            OffLineStatusBean offLineStatusBean = offLineStatusBeans.get(0);
                            boolean isEnable = offLineStatusBean.isEnabled();
                            offlineStatusResponse.setData(isEnable);
                        }else{
                            offlineStatusResponse.setSuccess(false);
                        }
                        emmier.onNext(offlineStatusResponse);


                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Unlike onDestory, this calls only onDestroy on the business object, not cancelAll.
     */
    public void onDestroy(){
        mPanelMoreBusiness.onDestroy();
    }


}
