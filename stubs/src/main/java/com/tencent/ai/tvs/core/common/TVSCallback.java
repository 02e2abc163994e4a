// Stand-in (voice service client): the answer of a call.
package com.tencent.ai.tvs.core.common;

public interface TVSCallback {
    void onSuccess();

    void onError(int code);
}
