// Stand-in for the cloud itself: one in-memory store behind the SDK facades. Requests by API name are
// answered from it by the registered API handlers; the data they read and change lives here.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudStore {

    /** Answers one API: returns the result (bean, map, list, value) or throws CloudError. */
    public interface Api {
        Object answer(CloudStore cloud, Map<String, Object> postData) throws CloudError;
    }

    public static final class CloudError extends Exception {
        public final String code;

        public CloudError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final CloudStore INSTANCE = new CloudStore();

    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    /** Named tables of the cloud's data, e.g. "iconfont" or "lock.temppwd". */
    private final Map<String, Map<String, Object>> tables = new ConcurrentHashMap<>();

    private CloudStore() {
        CloudApis.register(this);
    }

    public static CloudStore getInstance() {
        return INSTANCE;
    }

    public void registerApi(String apiName, Api api) {
        apis.put(apiName, api);
    }

    /** A table of the store (created empty on first use). */
    public Map<String, Object> table(String name) {
        Map<String, Object> table = tables.get(name);
        if (table == null) {
            table = new ConcurrentHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    /** Forgets all data (the API handlers stay). */
    public void clear() {
        tables.clear();
    }

    /** Whether an API of that name is registered here. */
    public boolean answers(String apiName) {
        return apis.containsKey(apiName);
    }

    public BusinessResponse request(ApiParams params) {
        String name = params.getApiName();
        Api api = apis.get(name);
        if (api == null) {
            return BusinessResponse.fail(name, "API_NOT_FOUND", "no such api: " + name);
        }
        try {
            return BusinessResponse.ok(name, JSON.toJSONString(api.answer(this, new HashMap<>(params.getPostData()))));
        } catch (CloudError e) {
            return BusinessResponse.fail(name, e.code, e.getMessage());
        }
    }
}
