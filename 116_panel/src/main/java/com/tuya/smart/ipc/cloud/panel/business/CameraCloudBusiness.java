/*
 * Wraps cloud-storage HTTP APIs as RxJava Observables built with Observable.create. Each
 * subscription sends a new request through the inherited asyncRequest or asyncArrayList and, on
 * success, emits one item followed by completion. Failures arrive as onError with a plain
 * Throwable. Its message holds one of the two error-code constants, or the server's error message
 * for the two delete calls, so subscribers tell failures apart through getMessage(). Every
 * Observable is a raw type, so callers cast the item themselves to a JSONObject, JSONArray or
 * String, depending on the method. initRxJavaHander is separate from the requests and installs a
 * process-wide RxJava error handler.
 */
package com.tuya.smart.ipc.cloud.panel.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;

public class CameraCloudBusiness extends Business {
    /**
     * These values become the Throwable message in the query methods, and subscribers compare
     * getMessage() against them.
     */
    public static final String ERROR_QUERY = "100006";//查询失败
    public static final String ERROR_NO_SERVES = "100001";//没有购买套餐
    /**
     * API names are paired with a version in ApiParams: the timerange query and the read-authority
     * call use 2.0, and the others use 1.0.
     */
    private static final String API_CLOUD_STORAGE_SERVICED = "tuya.customer.user.instance.served.get";
    private static final String API_MEDIA_STORAGE_COUNT_INFO = "tuya.m.ipc.storage.info.day.count";
    private static final String API_MEDIA_SECRET_INFO = "tuya.m.ipc.storage.secret.get";
    private static final String API_GET_MEDIA_PREFIXS = "tuya.m.ipc.storage.prefixs.get";
    private static final String API_GET_STORAGE_TIMELINE = "tuya.m.ipc.storage.timeline.get";
    private static final String API_GET_STORAGE_TIMERANG = "tuya.m.ipc.storage.event.timerange.query";
    private static final String API_GET_STORAGE_AUTHORITY_GET = "tuya.m.ipc.storage.read.authority.get";
    private static final String API_CLOUD_DATA_DELETE = "tuya.m.storage.timerange.delete";
    private static final String API_CLOUD_DATA_DELETE_DAY = "tuya.m.storage.days.delete";

    /**
     * Replaces the global RxJavaPlugins error handler for the whole process. That handler receives
     * errors RxJava could not deliver, such as an onError after the subscriber was disposed.
     * Calling this again replaces the previous handler.
     */
    public void initRxJavaHander() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable e) {
                // RxJava wraps such errors in UndeliverableException, so the cause is unwrapped
                // first to classify the underlying failure.
                Throwable realThrowable = e;
                if (realThrowable instanceof UndeliverableException) {
                    realThrowable = realThrowable.getCause();
                }
                
                // IOException and InterruptedException are dropped. NullPointerException,
                // IllegalArgumentException and IllegalStateException are forwarded to the current
                // thread's uncaught exception handler. Any other type matches no branch and is
                // ignored.
                if(realThrowable instanceof IOException || realThrowable instanceof InterruptedException){
                    // ignored
                } else if(realThrowable instanceof NullPointerException || realThrowable instanceof IllegalArgumentException){
                    Thread currentThread = Thread.currentThread();
                    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, realThrowable);
                } else if(realThrowable instanceof IllegalStateException){
                    Thread currentThread = Thread.currentThread();
                    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, realThrowable);
                }
            }
        });
    }

    /**
     * 请求是否已订购存储业务
     */
    public Observable queryCloudStorageServiced(final String uuid, final String pid) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) {
                // Only this request requires a session. It sends pid as clientId and uuid as
                // instanceId.
                ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_SERVICED, "1.0");
                apiParams.setSessionRequire(true);
                apiParams.putPostData("clientId", pid);
                apiParams.putPostData("instanceId", uuid);

                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject data, String error) {
                        // The server code SERVED_NOT_EXISTED maps to ERROR_NO_SERVES and any other
                        // failure maps to ERROR_QUERY, letting subscribers tell this case apart
                        // from a generic failure.
                        if (businessResponse.getErrorCode().equals("SERVED_NOT_EXISTED")) {
                            e.onError(new Throwable(ERROR_NO_SERVES));
                        } else {
                            e.onError(new Throwable(ERROR_QUERY));
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject data, String error) {
                        // onNext followed by onComplete means a successful subscription yields
                        // exactly one item, the parsed JSONObject.
                        e.onNext(data);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 请求日历统计情况
     */
    public Observable queryCloudMediaCount(final String devId, final String timeZone) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> e) {
                // The calendar count request carries only the device id and the timeZone string,
                // passed on unchanged.
                ApiParams apiParams = new ApiParams(API_MEDIA_STORAGE_COUNT_INFO, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeZone", timeZone);

                asyncRequest(apiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONArray data, String error) {
                        e.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONArray data, String error) {
                        e.onNext(data);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 请求获取云存储秘钥
     */
    public Observable getCloudSecret(final String devId) {
        // Raw ObservableOnSubscribe: the emitted item is the server's JSONObject, typed only as
        // Object to subscribers.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter e) {
                ApiParams apiParams = new ApiParams(API_MEDIA_SECRET_INFO, "1.0");
                apiParams.putPostData("devId", devId);

                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject data, String error) {
                        e.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject data, String error) {
                        e.onNext(data);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 请求媒体资源前缀
     */
    public Observable getMediaPrefixs(final String devId, final String prefixs) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) {
                ApiParams apiParams = new ApiParams(API_GET_MEDIA_PREFIXS, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("prefixs", prefixs);

                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject data, String error) {
                        e.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject data, String error) {
                        // The response object is serialized back to a JSON string, so subscribers
                        // receive text and must parse it again.
                        e.onNext(data.toJSONString());
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 按时间区间查询时间轴信息
     */
    public Observable getCloudTimeLine(final String devId, final String timeGT, final String timeLT) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> e) {
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMELINE, "1.0");
                // Both bounds are forwarded as the strings the caller gives, with no conversion or
                // checking here.
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);

                asyncRequest(apiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONArray data, String error) {
                        e.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONArray data, String error) {
                        e.onNext(data);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 分页查询时间区间内的事件信息
     */
    public Observable getTimeRange(final String devId, final String timeGT, final String timeLT, final int offset, final int limit) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) {
                // Version 2.0 pages through events with offset and limit. For example, offset 0
                // and limit 30 returns the first page, and offset 30 and limit 30 the next.
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMERANG, "2.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                apiParams.putPostData("offset", offset);
                apiParams.putPostData("limit", limit);

                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject data, String error) {
                        e.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject data, String error) {
                        e.onNext(data);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 请求存储读取权限
     */
    public Observable getAuthorityGet(final String devId, final String buckets) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) {
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_AUTHORITY_GET, "2.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("buckets", buckets);

                // asyncArrayList parses the response as a list of String rather than a single JSON
                // object.
                asyncArrayList(apiParams, String.class, new ResultListener<ArrayList<String>>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<String> data, String error) {
                        e.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<String> data, String error) {
                        // The list is emitted through ArrayList.toString(), which gives text like
                        // "[a, b]" with comma-space separators and unquoted items, not JSON.
                        e.onNext(data.toString());
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 根据时间区间删除所选视频
     */
    public Observable deleteCloudData(final String devId, final long timeGT, final long timeLT, final String timeZone) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter e) {
                ApiParams apiParams = new ApiParams(API_CLOUD_DATA_DELETE, "1.0");
                apiParams.putPostData("devId", devId);
                // Here the bounds are sent as longs, unlike the string bounds of the query
                // methods, and the caller's zone goes as appTimeZone.
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                apiParams.putPostData("appTimeZone", timeZone);

                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject data, String error) {
                        // The failure carries the server's error message rather than an error-code
                        // constant, so comparing it with ERROR_QUERY will not match.
                        e.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject data, String error) {
                        e.onNext(data);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 根据天删除视频
     */
    public Observable deleteCloudDataByDay(final String devId, final long timeGT, final long timeLT, final String timeZone) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter e) {
                // Same parameters, single emission and error handling as deleteCloudData, but sent
                // to the day-deletion API.
                ApiParams apiParams = new ApiParams(API_CLOUD_DATA_DELETE_DAY, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                apiParams.putPostData("appTimeZone", timeZone);

                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject data, String error) {
                        e.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject data, String error) {
                        e.onNext(data);
                        e.onComplete();
                    }
                });
            }
        });
    }
}
