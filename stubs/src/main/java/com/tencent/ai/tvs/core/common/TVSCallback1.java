// Stand-in (voice service client): the answer of a call that returns a value.
package com.tencent.ai.tvs.core.common;

public interface TVSCallback1<T> {
    void onSuccess(T value);

    void onError(int code);
}
