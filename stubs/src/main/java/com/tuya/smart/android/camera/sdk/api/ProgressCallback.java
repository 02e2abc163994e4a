// Stand-in for the camera SDK's transfer progress callback.
package com.tuya.smart.android.camera.sdk.api;

public interface ProgressCallback {
    void onProgress(int progress);
}
