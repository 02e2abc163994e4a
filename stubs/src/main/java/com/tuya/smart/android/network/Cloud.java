// Stand-in for the cloud behind API-name requests: an in-memory store answering the APIs the app
// calls by name.
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;

import java.util.HashMap;
import java.util.Map;

public class Cloud {

    static class Answer {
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

    /** The newest app release the cloud offers, or null when none is published. */
    private static Map<String, Object> appRelease;

    /**
     * Publishes an app release for the version check API (tuya.m.app.version.upgrade).
     */
    public static synchronized void publishAppRelease(String version, String url, int upgradeLevel,
                                                      String title, String message) {
        Map<String, Object> release = new HashMap<>();
        release.put("version", version);
        release.put("url", url);
        release.put("upgradeLevel", upgradeLevel);
        release.put("title", title);
        release.put("message", message);
        appRelease = release;
    }

    public static synchronized void withdrawAppRelease() {
        appRelease = null;
    }

    static synchronized Answer answer(ApiParams params) {
        String api = params.getApiName();
        if ("tuya.m.app.version.upgrade".equals(api)) {
            // Android clients only; the client sends its version, region and type.
            if (!"android".equals(params.getPostData().get("clientType"))) {
                return new Answer(false, null, "PARAM_ILLEGAL", "unsupported client type");
            }
            return new Answer(true, appRelease == null ? null : new HashMap<>(appRelease), null, null);
        }
        return new Answer(false, null, "ILLEGAL_API", "unknown api " + api);
    }
}
