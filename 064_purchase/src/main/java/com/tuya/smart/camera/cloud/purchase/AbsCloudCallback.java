/*
 * Callback base class; onError does nothing unless a subclass overrides it.
 */
package com.tuya.smart.camera.cloud.purchase;

public abstract class AbsCloudCallback {
    public void onError(String errorCode, String error) {
    }

}
