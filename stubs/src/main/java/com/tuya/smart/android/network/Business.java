// Stand-in for the cloud SDK's request class: requests by API name are answered by the in-memory cloud.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private boolean cancelled;

    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        BusinessResponse response = InMemoryCloud.get().request(params);
        T value = response.isSuccess() ? convert(response.getResult(), type) : null;
        deliver(listener, response, value);
    }

    public void asyncRequest(ApiParams params, ResultListener<com.alibaba.fastjson.JSONObject> listener) {
        asyncRequest(params, com.alibaba.fastjson.JSONObject.class, listener);
    }

    /** As asyncRequest, with the result read from its field {@code key} when one is named. */
    public <T> void asyncRequest(ApiParams params, Class<T> type, String key, ResultListener<T> listener) {
        BusinessResponse response = InMemoryCloud.get().request(params);
        T value = null;
        if (response.isSuccess()) {
            String result = response.getResult();
            if (key != null && result != null) {
                Object field = JSON.parseObject(result).get(key);
                result = field == null ? null : JSON.toJSONString(field);
            }
            value = convert(result, type);
        }
        deliver(listener, response, value);
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        BusinessResponse response = InMemoryCloud.get().request(params);
        ArrayList<T> value = null;
        if (response.isSuccess()) {
            List<T> list = response.getResult() == null ? null : JSON.parseArray(response.getResult(), type);
            value = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        deliver(listener, response, value);
    }

    public <T> void asyncHashMap(ApiParams params, Class<T> type, ResultListener<Map<String, T>> listener) {
        BusinessResponse response = InMemoryCloud.get().request(params);
        Map<String, T> value = null;
        if (response.isSuccess()) {
            value = new HashMap<>();
            Map<String, Object> raw = response.getResult() == null ? null : JSON.parseObject(response.getResult());
            if (raw != null) {
                for (Map.Entry<String, Object> e : raw.entrySet()) {
                    value.put(e.getKey(), convert(JSON.toJSONString(e.getValue()), type));
                }
            }
        }
        deliver(listener, response, value);
    }

    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> type) {
        BusinessResponse response = InMemoryCloud.get().request(params);
        return new BusinessResult<>(response, response.isSuccess() ? convert(response.getResult(), type) : null);
    }

    /**
     * Answers a request that the SDK's own business classes make: the work reads or changes the in-memory
     * cloud and returns the result, or throws InMemoryCloud.Failure.
     */
    protected <T> void answer(String apiName, ResultListener<T> listener, Supplier<T> work) {
        BusinessResponse response;
        T value = null;
        try {
            value = work.get();
            response = BusinessResponse.ok(apiName, JSON.toJSONString(value));
        } catch (InMemoryCloud.Failure f) {
            response = BusinessResponse.fail(apiName, f.code, f.getMessage());
        }
        deliver(listener, response, value);
    }

    public void cancelAll() {
        cancelled = true;
    }

    public void onDestroy() {
        cancelAll();
    }

    private <T> void deliver(final ResultListener<T> listener, final BusinessResponse response, final T value) {
        if (listener == null) {
            return;
        }
        cancelled = false;
        InMemoryCloud.main(() -> {
            if (cancelled) {
                return;
            }
            if (response.isSuccess()) {
                listener.onSuccess(response, value, response.getApiName());
            } else {
                listener.onFailure(response, value, response.getApiName());
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(String result, Class<T> type) {
        if (result == null) {
            return null;
        }
        if (type == String.class) {
            Object parsed = JSON.parse(result);
            return (T) (parsed instanceof String ? parsed : result);
        }
        return JSON.parseObject(result, type);
    }
}
