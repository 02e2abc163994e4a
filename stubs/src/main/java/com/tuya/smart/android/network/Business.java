// Stand-in for the cloud SDK's request class: requests by API name are answered by the in-memory cloud (CloudApis), on the main thread.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse businessResponse, T t, String apiName);

        void onSuccess(BusinessResponse businessResponse, T t, String apiName);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public void asyncRequest(ApiParams params, ResultListener<JSONObject> listener) {
        request(params, listener, JSONObject.class, false);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, String key, ResultListener<T> listener) {
        request(params, listener, clazz, false);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, listener, clazz, true);
    }

    /**
     * Answers at once on the calling thread; an API the cloud does not know fails with
     * ILLEGAL_API.
     */
    protected <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        Cloud.Answer answer = Cloud.answer(params);
        if (!answer.success) {
            return new BusinessResult<>(new BusinessResponse(false, answer.errorCode, answer.errorMsg), null);
        }
        T result = answer.result == null ? null : JSON.parseObject(JSON.toJSONString(answer.result), clazz);
        return new BusinessResult<>(new BusinessResponse(true, null, null), result);
    }

    /**
     * Pending answers of this business are dropped.
     */
    public void onDestroy() {
        destroyed = true;
    }

    @SuppressWarnings("unchecked")
    private <T> void request(final ApiParams params, final ResultListener listener, final Class<T> clazz, final boolean list) {
        final CloudApis.Answer answer = CloudApis.call(params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                String api = params.getApiName();
                if (!answer.success) {
                    listener.onFailure(new BusinessResponse(false, answer.errorCode, answer.errorMsg, api), null, api);
                    return;
                }
                Object result;
                if (list) {
                    result = new ArrayList<>(JSON.parseArray(JSON.toJSONString(answer.result), clazz));
                } else if (clazz == String.class) {
                    result = answer.result instanceof String ? answer.result : JSON.toJSONString(answer.result);
                } else {
                    result = JSON.parseObject(JSON.toJSONString(answer.result), clazz);
                }
                listener.onSuccess(new BusinessResponse(true, null, null, api), result, api);
            }
        });
    }
}
