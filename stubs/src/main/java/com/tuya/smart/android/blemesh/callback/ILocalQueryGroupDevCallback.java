// Stand-in for the cloud SDK's callback of a mesh local group query.
package com.tuya.smart.android.blemesh.callback;

import java.util.List;

public interface ILocalQueryGroupDevCallback {
    void onSuccess(List<String> nodeIds);

    void onError(String errorCode, String errorMsg);
}
