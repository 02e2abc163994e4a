/*
 * Keeps one process-wide camera object for the TUYA provider, created lazily and dropped on
 * destroy; the static generator and the instance destroy method share one static field.
 */
package com.tuya.smart.camera.camerasdk.typlayer;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.CameraStrategy;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

/**
 * 涂鸦摄像机生成管理
 */

public class TYCameraManager {
    /**
     * Null until generateTYCamera runs and again after onDestroyTYCamera.
     */
    private static ICameraP2P mCamera;

    private TYCameraManager() {
    }

    private static class TYCameraSingletonHolder {
        private static final TYCameraManager INSTANCE = new TYCameraManager();
    }

    public static final TYCameraManager getInstance() {
        return TYCameraManager.TYCameraSingletonHolder.INSTANCE;
    }

    /**
     * Asks CameraStrategy only when nothing is cached.
     */
    public static ICameraP2P generateTYCamera() {
        if (mCamera == null) {
            mCamera = CameraStrategy.getCamera(CameraSdkProvider.TUYA);
        }
        return mCamera;
    }

    public void onDestroyTYCamera() {
        if (mCamera != null) {
            mCamera.destroyCamera();
            // Cleared so the next generateTYCamera builds a new camera.
            mCamera = null;
        }
    }

}
