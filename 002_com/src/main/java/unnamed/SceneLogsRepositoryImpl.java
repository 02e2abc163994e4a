/*
 * Fetches scene execution logs and per-action log details from the SDK scene manager. Each
 * callback call is wrapped in an RxJava Observable that is subscribed on the io scheduler and
 * observed on the Android main thread. Each request stores its Disposable in a shared field and
 * disposes it on the first value or error. It clears that field only if the field still refers to
 * the same subscription, then converts the beans and reports to the caller's callback. Detail
 * results are also cached as JSON per action id in a preference store named "SCENE_LOG", which
 * getExceptionDetail reads back synchronously.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuya.smart.jsbridge.utils.SecuritySharePreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SceneLogsRepositoryImpl implements SceneLogsRepository {
    /**
     * Holds the latest log-list subscription; a newer request overwrites it, and it returns to
     * null when that request ends.
     */
    public Disposable logsSubscription;
    /**
     * Same role as logsSubscription, for detail requests.
     */
    public Disposable detailSubscription;
    /**
     * Used to open the "SCENE_LOG" preference store on every cache read and write.
     */
    public final Context context;

    public SceneLogsRepositoryImpl(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSceneLogs(final long homeId, final long startTime, final long endTime, final int pageNo, final String query, final long pageSize, final GetSceneLogsCallback callback) {
        // The SDK call runs only once subscribed, on an io thread; its result is delivered on the
        // main thread.
        Observable.create(new ObservableOnSubscribe<SceneLogResBean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<SceneLogResBean> emitter) throws Exception {
                        // Success emits one value and never completes, so the observer disposes
                        // itself on that first value.
                        TuyaHomeSdk.getSceneManagerInstance()
                                .getSceneLogs(homeId, startTime, endTime, pageNo, query, pageSize, new ITuyaResultCallback<SceneLogResBean>() {
                                    @Override
                                    public void onSuccess(SceneLogResBean sceneLogResBean) {
                                        emitter.onNext(sceneLogResBean);
                                    }

                                    @Override
                                    public void onError(String s, String s1) {
                                        emitter.onError(new Throwable());
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SceneLogResBean>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Exposes the in-flight request through the shared field.
                        logsSubscription = d;
                    }

                    @Override
                    public void onNext(SceneLogResBean sceneLogResBean) {
                        if (null != disposable && !disposable.isDisposed()) {
                            disposable.dispose();
                            // The identity check stops an older request that finishes late from
                            // clearing a newer request's subscription.
                            if (logsSubscription == disposable) logsSubscription = null;
                        }
                        if (callback != null) {
                            List logs = SceneLogConverter.toSceneLogs(sceneLogResBean);
                            callback.onSuccess(logs);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != disposable && !disposable.isDisposed()) {
                            disposable.dispose();
                            if (logsSubscription == disposable) logsSubscription = null;
                        }
                        if (callback != null) {
                            // The callback gets no error detail, only the failure signal.
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSceneLogDetails(final long scenId, final String actionId, final long startTime, final long endTime, final int pageNo, final GetSceneLogDetailsCallback callback) {
        Observable.create(new ObservableOnSubscribe<ArrayList<SceneLogDetailBean>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<ArrayList<SceneLogDetailBean>> emitter) throws Exception {
                        TuyaHomeSdk.getSceneManagerInstance()
                                .getSceneLogDetail(scenId, actionId, startTime, endTime, pageNo, new ITuyaResultCallback<ArrayList<SceneLogDetailBean>>() {
                                    @Override
                                    public void onSuccess(ArrayList<SceneLogDetailBean> sceneLogDetailBeans) {
                                        emitter.onNext(sceneLogDetailBeans);
                                    }

                                    @Override
                                    public void onError(String s, String s1) {
                                        // The error carries the SDK message, but the callback
                                        // still receives only onFailure.
                                        emitter.onError(new Throwable(s1));
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<SceneLogDetailBean>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Exposes the in-flight detail request through the shared field.
                        detailSubscription = d;
                    }

                    @Override
                    public void onNext(ArrayList<SceneLogDetailBean> sceneLogDetailBeans) {
                        if (null != disposable && !disposable.isDisposed()) {
                            disposable.dispose();
                            if (detailSubscription == disposable) detailSubscription = null;
                        }
                        if (callback != null) {
                            List details = SceneLogConverter.toSceneLogDetails(sceneLogDetailBeans);
                            callback.onSuccess(details);
                            // Caching happens only when a callback was given and the list is
                            // non-empty, and only after the caller is notified. Each bean's detail
                            // list is serialised and stored under its action id, replacing any
                            // earlier entry for that id.
                            if (sceneLogDetailBeans != null && sceneLogDetailBeans.size() > 0) {
                                for (SceneLogDetailBean sceneLogDetailBean : sceneLogDetailBeans) {
                                    List<SceneLogDetailBean.Detail> detail = sceneLogDetailBean.getDetail();
                                    String detailActionId = sceneLogDetailBean.getActionId();
                                    String result = JSON.toJSONString(detail);
                                    SecuritySharePreferencesUtil sharePreferencesUtil = new SecuritySharePreferencesUtil(context, "SCENE_LOG");
                                    sharePreferencesUtil.putStringValue(detailActionId, result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != disposable && !disposable.isDisposed()) {
                            disposable.dispose();
                            if (detailSubscription == disposable) detailSubscription = null;
                        }
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getExceptionDetail(String actionId, GetSceneExceptionDetailCallback callback) {
        // Works only from what getSceneLogDetails cached for this action id, so details must have
        // been fetched first for data to exist. No network call is made, and the callback runs
        // synchronously.
        SecuritySharePreferencesUtil sharePreferencesUtil = new SecuritySharePreferencesUtil(context, "SCENE_LOG");
        String sceneLogJsons = sharePreferencesUtil.getStringValue(actionId, "");
        List<SceneLogDetailBean.Detail> jsonDetails = JSON.parseArray(sceneLogJsons, SceneLogDetailBean.Detail.class);
        List details = SceneLogConverter.toExecExceptionDetails(jsonDetails);
        if (callback != null) {
            callback.onSuccess(details);
        }
    }


}
