package com.tuya.smart.android.camera.sdk.api;

/**
 * Progress of a camera message download (ITuyaIPCMsg); no member is called in the tree.
 */
public interface ProgressCallback {
}
