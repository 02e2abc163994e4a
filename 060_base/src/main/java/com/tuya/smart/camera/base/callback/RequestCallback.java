/*
 * Reports either an untyped success result or a failure code with a message.
 */
package com.tuya.smart.camera.base.callback;

public interface RequestCallback {
    void onSuccess(Object result);
    void onFailure(String code,String error);
}
