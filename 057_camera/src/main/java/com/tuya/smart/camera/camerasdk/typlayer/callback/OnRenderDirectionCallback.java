/*
 * Callback with one no-argument method per direction (left, right, up, down) plus onCancel.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OnRenderDirectionCallback {

    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onCancel();
}
