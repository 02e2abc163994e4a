/*
 * Callback reporting a free zoom as separate width and height scale factors.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OnRenderZoomListener {

    void onZoomFree(float widthScale, float heightScale);

}
