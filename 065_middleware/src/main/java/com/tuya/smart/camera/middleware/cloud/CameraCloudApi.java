/*
 * Wraps the cloud-storage backend calls for one camera as RxJava Observables, plus one
 * callback-style call. Each Observable method builds an ApiParams from one of the API name fields
 * below and a version, posts its arguments, and sends the request with the inherited asyncRequest.
 * The request is built inside subscribe, so nothing is sent until someone subscribes, and each
 * subscription sends its own request. A success emits the parsed body once and then completes. A
 * failure emits an error whose message is one of the CameraCloudManager error strings, and that
 * class compares the message to choose a numeric code.
 */
package com.tuya.smart.camera.middleware.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * Extends Business to use its asyncRequest and asyncArrayList helpers. It also inherits the
 * onDestroy that CameraCloudManager calls when it tears down.
 */
public class CameraCloudApi extends Business {

    /**
     * The API names are public, non-final instance fields. Each request reads the field when it
     * builds its ApiParams, so reassigning a field changes every later call made on this instance.
     */
    public String API_CLOUD_STORAGE_SERVICED = "tuya.customer.user.instance.served.get";

    public String API_MEDIA_STORAGE_COUNT_INFO = "tuya.m.ipc.storage.info.day.count";

    public String API_MEDIA_SECRET_INFO = "tuya.m.ipc.storage.secret.get";

    public String API_GET_MEDIA_PREFIXS = "tuya.m.ipc.storage.prefixs.get";

    public String API_GET_STORAGE_TIMELINE = "tuya.m.ipc.storage.timeline.get";

    public String API_GET_STORAGE_TIMERANG = "tuya.m.ipc.storage.event.timerange.query";

    public String API_GET_STORAGE_AUTHORITY_GET = "tuya.m.ipc.storage.read.authority.get";

    public String API_CLOUD_STORAGE_URL_GET = "tuya.ia.app.domain.query";

    /**
     * get cloud storage url info
     */
    public void getCloudStorageUrl(final ResultListener<ArrayList<CloudUrlBean>> callBack) {
        // Unlike the methods below, this returns nothing. asyncArrayList parses the response into
        // a list of CloudUrlBean and passes it straight to callBack.
        ApiParams params = new ApiParams(API_CLOUD_STORAGE_URL_GET, "1.0");
        params.putPostData("bizCode", "cloud_camera_store");
        // Only this call and the served-status query mark the request as needing a session.
        params.setSessionRequire(true);
        asyncArrayList(params, CloudUrlBean.class, callBack);
    }

    /**
     * query cloud serviced status
     */
    public Observable queryCloudStorageServiced(final String uuid, final String productId) {
        // Built lazily with Observable.create. CameraCloudManager.initCameraCloud zips this source
        // with three other queries, so each zip subscription sends one request.
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> e) {
                ApiParams mApiParams = new ApiParams(API_CLOUD_STORAGE_SERVICED, "1.0");
                mApiParams.setSessionRequire(true);
                mApiParams.putPostData("clientId", productId);
                mApiParams.putPostData("instanceId", uuid);
                asyncRequest(mApiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // Every failure becomes ERROR_NO_SERVES, whatever the server said. The
                        // initCameraCloud error consumer maps that message to
                        // CloudUtils.NO_SERVES.
                        e.onError(new Throwable(CameraCloudManager.ERROR_NO_SERVES));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // Emits exactly one item and then completes, which is what Observable.zip
                        // needs to pair it with the other sources.
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * query cloud video count
     */
    public Observable queryCloudMediaCount(final String devId, final String timeZone) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> e) {
                // The day-count query posts the device id and the time zone string that the caller
                // passes. CameraCloudManager passes either the default zone ID or a value
                // converted by TimeZoneUtils.
                ApiParams mApiParams = new ApiParams(API_MEDIA_STORAGE_COUNT_INFO, "1.0");
                mApiParams.putPostData("devId", devId);
                mApiParams.putPostData("timeZone", timeZone);
                asyncRequest(mApiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                        // Failures here and in the queries below all carry ERROR_QUERY.
                        // initCameraCloud maps that message to CloudUtils.ERROR_QUERY_CODE.
                        e.onError(new Throwable(CameraCloudManager.ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONArray jsonArray, String s) {

                        // The JSONArray is emitted unchanged. Callers re-serialise it and parse it
                        // into CloudDayBean objects.
                        e.onNext(jsonArray);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * get cloud secret key
     */
    public Observable getCloudSecret(final String devId) {
        // Uses a raw ObservableOnSubscribe, so subscribers see the emitted JSONObject only as
        // Object and must cast it back, as CameraCloudManager does.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                ApiParams mApiParams = new ApiParams(API_MEDIA_SECRET_INFO, "1.0");
                mApiParams.putPostData("devId", devId);
                asyncRequest(mApiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onError(new Throwable(CameraCloudManager.ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // The body is expected to hold an encryptKey field. The managers read it
                        // with getString.
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * get cloud Prefix ids
     */
    public Observable getMediaPrefixs(final String devId, final String prefixs) {
        // Emits a String, not the JSONObject. onSuccess serialises the body with toJSONString, and
        // getTimeLineInfo forwards that text unchanged to getCloudConfigDataTags.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                ApiParams mApiParams = new ApiParams(API_GET_MEDIA_PREFIXS, "1.0");
                mApiParams.putPostData("devId", devId);
                // prefixs is sent as a JSON array string. getTimeLineInfo builds it with
                // JSON.toJSONString over the integer prefix list, so prefixes 3 and 7 are sent as
                // "[3,7]".
                mApiParams.putPostData("prefixs", prefixs);
                asyncRequest(mApiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onError(new Throwable(CameraCloudManager.ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onNext(jsonObject.toJSONString());
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * get for cloud timeLine
     */
    public Observable getCloudTimeLine(final String devId, final String timeGT,
                                final String timeLT) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> e) {
                // timeGT and timeLT are passed through as strings, with no check on their format
                // or order.
                ApiParams mApiParams = new ApiParams(API_GET_STORAGE_TIMELINE, "1.0");
                mApiParams.putPostData("devId", devId);
                mApiParams.putPostData("timeGT", timeGT);
                mApiParams.putPostData("timeLT", timeLT);
                asyncRequest(mApiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                        e.onError(new Throwable(CameraCloudManager.ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                        e.onNext(jsonArray);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * get for cloud timeRange
     */
    public Observable getTimeRange(final String devId, final String timeGT,
                            final String timeLT, int offset, int limit) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> e) {
                // This is the only query sent with version "2.0". offset and limit are posted as
                // ints and page through the results.
                ApiParams mApiParams = new ApiParams(API_GET_STORAGE_TIMERANG, "2.0");
                mApiParams.putPostData("devId", devId);
                mApiParams.putPostData("timeGT", timeGT);
                mApiParams.putPostData("timeLT", timeLT);
                mApiParams.putPostData("offset", offset);
                mApiParams.putPostData("limit", limit);
                asyncRequest(mApiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onError(new Throwable(CameraCloudManager.ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * get cloud authority
     */
    public Observable getAuthorityGet(final String devId) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> e) {
                // The authority response is emitted whole. The managers keep it only as a JSON
                // string.
                ApiParams mApiParams = new ApiParams(API_GET_STORAGE_AUTHORITY_GET, "1.0");
                mApiParams.putPostData("devId", devId);
                asyncRequest(mApiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onError(new Throwable(CameraCloudManager.ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }
}
