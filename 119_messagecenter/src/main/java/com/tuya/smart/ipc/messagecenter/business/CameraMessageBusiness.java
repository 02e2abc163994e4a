/*
 * Wraps four camera message-center server calls: fetching a page of motion messages, removing
 * messages by id, listing the days of a month that have alarms, and loading the message filter
 * tags. Each method builds ApiParams from an API name and version, adds its post data, and passes
 * them to the inherited asyncRequest or asyncArrayList, which report to a ResultListener. Only the
 * message-list call is wrapped in an RxJava Observable, so callers subscribe to it instead of
 * passing a listener.
 */
package com.tuya.smart.ipc.messagecenter.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class CameraMessageBusiness extends Business {

    private static final String API_GET_MSG_LIST_BY_JSON = "tuya.m.msg.list.by.json";
    //删除消息
    private static final String API_GET_MSG_REMOVE = "tuya.m.msg.remove";
    //报警返回天数
    private static final String API_MORE_MOTION_BY_MONTH = "tuya.m.msg.days.by.json";

    private static final String API_GET_MSG_SORT_TAG = "tuya.m.ipc.msg.sort.tag.get";

    /**
     * Emits the response once and then completes on success. A failed request ends the stream
     * with an error.
     */
    public Observable<JSONObject> getMotionMessageList(final String json) {
        // Nothing is sent until subscription, and each new subscription sends its own request.
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) {
                ApiParams apiParams = new ApiParams(API_GET_MSG_LIST_BY_JSON, "1.0");
                apiParams.putPostData("json", json);

                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // The disposed check stops an error from reaching a subscriber that has
                        // already left, for example after onDestroy.
                        if (!e.isDisposed()) {
                            e.onError(new Exception(s));
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // One onNext followed by onComplete, so subscribers see a single page per
                        // request.
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }

    public void deleteMotionMessageList(String messageIds, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_MSG_REMOVE, "1.0");
        // Of the four calls, only removal marks the request as needing a session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", messageIds);

        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void queryMotionDaysByMonth(String json, final ResultListener<JSONArray> jsonArrayResultListener) {
        // Uses version "2.0" of this API, while the other calls use "1.0".
        ApiParams apiParams = new ApiParams(API_MORE_MOTION_BY_MONTH, "2.0");
        apiParams.putPostData("json", json);
        asyncRequest(apiParams, JSONArray.class, jsonArrayResultListener);
    }

    public void queryCameraMessageClassify(String devId, final ResultListener<ArrayList<CameraMessageClassifyBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_MSG_SORT_TAG, "1.0");
        apiParams.putPostData("devId", devId);

        // asyncArrayList parses the response as a list of CameraMessageClassifyBean, not as a
        // single object.
        asyncArrayList(apiParams, CameraMessageClassifyBean.class, resultListener);
    }
}
