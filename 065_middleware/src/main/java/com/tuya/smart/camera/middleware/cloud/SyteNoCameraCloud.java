/*
 * Keeps one process-wide ITYCloudCamera, created lazily by generateSyteNoCameraCloud and torn down
 * by onDestroySyteNoCamera, after which the next generate call builds a new TYCloudCamera.
 */
package com.tuya.smart.camera.middleware.cloud;

import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;

public class SyteNoCameraCloud {

    private SyteNoCameraCloud() {
    }

    /**
     * volatile so the unlocked null check sees an instance fully created under the class lock.
     */
    private static volatile ITYCloudCamera mSyteNoCamera = null;

    public static ITYCloudCamera generateSyteNoCameraCloud() {
        if (mSyteNoCamera == null) {
            synchronized (SyteNoCameraCloud.class) {
                if (mSyteNoCamera == null) {
                    mSyteNoCamera = new TYCloudCamera();
                }
            }
        }
        return mSyteNoCamera;
    }

    public static void onDestroySyteNoCamera() {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.deinitCloudCamera();
            mSyteNoCamera = null;
        }
    }
}
