/*
 * Callback for an operation's outcome: success carries a data string, and failure carries an
 * integer error code.
 */
package com.tuya.smart.ipc.debugtool.api;

public interface OperationDebugAPICallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
