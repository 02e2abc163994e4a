package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * @devnote：创建Camera辅助类
 */
public class SyteNoCameraFactory {
    private static volatile ISyteNoCamera mSyteNoCamera;

    private SyteNoCameraFactory() {
    }

    /**
     * Returns null for a null device. Otherwise the first camera created is returned on every
     * later call, even for another provider or device, until onDestroySyteNoCamera runs.
     */
    public static ISyteNoCamera generateSyteNoCamera(CameraSdkProvider sdkProvider, DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        if (mSyteNoCamera == null) {
            // The second check inside the lock stops two threads from both creating a camera;
            // volatile makes the new instance visible to other threads.
            synchronized (SyteNoCameraFactory.class) {
                if (mSyteNoCamera == null) {
                    mSyteNoCamera = new TuyaCamera(sdkProvider, deviceBean);
                }
            }
        }
        return mSyteNoCamera;
    }

    public static void onDestroySyteNoCamera() {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.onDestroy();
            mSyteNoCamera = null;
        }
    }
}
