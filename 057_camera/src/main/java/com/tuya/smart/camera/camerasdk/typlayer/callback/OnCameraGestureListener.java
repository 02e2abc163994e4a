/*
 * Callback with one no-argument notification, onActionUp, that an implementer reacts to.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OnCameraGestureListener {
    void onActionUp();
}
