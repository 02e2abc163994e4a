// Stand-in (voice service client): the voice service's skill requests; it knows which speakers are bound to an
// account (LoginProxy.bindPushDevice) and answers "get_bind_state" from that.
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.core.common.TVSCallback1;

import java.util.HashSet;
import java.util.Set;

public class TVSTSKM {
    /** Error code of a request the service does not know. */
    public static final int ERR_UNKNOWN_INTENT = -1;

    private static final Set<String> BOUND = new HashSet<>();

    public static synchronized void bind(String productId, String dsn) {
        BOUND.add(productId + "/" + dsn);
    }

    public static void requestTSKMUniAccess(String productId, String dsn, Object account, String domain, String intent,
                                            String body, TVSCallback1<String> callback) {
        if (!"get_bind_state".equals(intent)) {
            callback.onError(ERR_UNKNOWN_INTENT);
            return;
        }
        boolean bound;
        synchronized (TVSTSKM.class) {
            bound = BOUND.contains(productId + "/" + dsn);
        }
        callback.onSuccess(bound ? "{\"error\":{\"code\":\"0\"}}" : "{\"error\":{\"code\":\"1\",\"message\":\"not bound\"}}");
    }
}
