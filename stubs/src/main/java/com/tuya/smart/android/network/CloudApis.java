// Stand-in for the cloud's API endpoints: the in-memory state behind the API names the app requests.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudApis {

    /** Client configuration the cloud hands out, e.g. "urlWhiteList" {include, exclude, banned}, "domainWhiteList". */
    private static final Map<String, Object> CONFIG = new HashMap<>();
    /** Business domains per bizCode: list of {key, appDomain}. */
    private static final Map<String, List<Map<String, String>>> DOMAINS = new HashMap<>();
    /** Web tokens issued per user id. */
    private static final Map<String, String> TOKENS = new HashMap<>();

    private CloudApis() {
    }

    public static void putConfig(String key, Object value) {
        CONFIG.put(key, value);
    }

    public static void putDomain(String bizCode, String key, String appDomain) {
        Map<String, String> domain = new HashMap<>();
        domain.put("key", key);
        domain.put("appDomain", appDomain);
        List<Map<String, String>> list = DOMAINS.get(bizCode);
        if (list == null) {
            list = new ArrayList<>();
            DOMAINS.put(bizCode, list);
        }
        list.add(domain);
    }

    public static String getIssuedToken(String uid) {
        return TOKENS.get(uid);
    }

    static final class Answer {
        final boolean success;
        final Object result;
        final String errorCode;
        final String errorMsg;

        Answer(boolean success, Object result, String errorCode, String errorMsg) {
            this.success = success;
            this.result = result;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    private static Answer ok(Object result) {
        return new Answer(true, result, null, null);
    }

    private static Answer fail(String code, String msg) {
        return new Answer(false, null, code, msg);
    }

    static synchronized Answer call(ApiParams params) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String api = params.getApiName();
        if (params.isSessionRequire() && user == null) {
            return fail("USER_SESSION_INVALID", "Not signed in");
        }
        if ("tuya.m.token.get".equals(api)) {
            if (user == null) {
                return fail("USER_SESSION_INVALID", "Not signed in");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(user.getUid(), token);
            JSONObject result = new JSONObject();
            result.put("token", token);
            return ok(result);
        }
        if ("tuya.m.client.url.conf.get".equals(api)) {
            Object whiteList = CONFIG.get("urlWhiteList");
            return whiteList == null ? ok(new JSONObject()) : ok(whiteList);
        }
        if ("tuya.m.client.conf.get".equals(api)) {
            JSONObject result = new JSONObject();
            if (CONFIG.containsKey("domainWhiteList")) {
                result.put("domainWhiteList", CONFIG.get("domainWhiteList"));
            }
            return ok(result);
        }
        if ("tuya.ia.app.domain.query".equals(api)) {
            Object bizCode = params.getPostData().get("bizCode");
            List<Map<String, String>> list = DOMAINS.get(String.valueOf(bizCode));
            return ok(list == null ? new ArrayList<>() : list);
        }
        return fail("API_NOT_FOUND", "Unknown API " + api);
    }
}
