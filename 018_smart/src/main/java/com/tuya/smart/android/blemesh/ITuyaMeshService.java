/*
 * One call sends a raw byte array, tagged with bizId and means, to devIds through gwdId locally,
 * and reports to IResultCallback.
 */
package com.tuya.smart.android.blemesh;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaMeshService {
    void passThroughByLocal(String gwdId, String devIds, int bizId, int means, byte[] data, IResultCallback callback);
}
