// Stand-in for the SDK's cloud request base: requests go to the in-memory cloud (CloudStore) by API
// name; results are parsed into the requested type and delivered on the main thread.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;

    protected <T> void asyncRequest(ApiParams params, final Class<T> type, final ResultListener<T> listener) {
        final BusinessResponse response = CloudStore.getInstance().request(params);
        deliver(response, response.isSuccess() ? convert(response.getResult(), type) : null, listener);
    }

    protected <T> void asyncArrayList(ApiParams params, final Class<T> type, final ResultListener<ArrayList<T>> listener) {
        final BusinessResponse response = CloudStore.getInstance().request(params);
        ArrayList<T> list = null;
        if (response.isSuccess() && response.getResult() != null) {
            List<T> parsed = JSON.parseArray(JSON.toJSONString(response.getResult()), type);
            list = parsed == null ? new ArrayList<T>() : new ArrayList<>(parsed);
        }
        deliver(response, list, listener);
    }

    protected <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> type) {
        BusinessResponse response = CloudStore.getInstance().request(params);
        return new BusinessResult<>(response, response.isSuccess() ? convert(response.getResult(), type) : null);
    }

    private <T> void deliver(final BusinessResponse response, final T result, final ResultListener<T> listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, result, response.getApiName());
                } else {
                    listener.onFailure(response, result, response.getApiName());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return (T) value;
        }
        if (type == String.class) {
            return (T) String.valueOf(value);
        }
        return JSON.parseObject(JSON.toJSONString(value), type);
    }

    /** Drops the results of requests still on their way. */
    public void cancelAll() {
        canceled = true;
    }

    public void onDestroy() {
        cancelAll();
    }
}
