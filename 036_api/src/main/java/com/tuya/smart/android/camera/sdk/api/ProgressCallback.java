package com.tuya.smart.android.camera.sdk.api;

/**
 * Progress of a camera message download (ITuyaIPCMsg): the file being written and its percentage.
 */
public interface ProgressCallback {
    void onProgress(String fileName, int progress);
}
