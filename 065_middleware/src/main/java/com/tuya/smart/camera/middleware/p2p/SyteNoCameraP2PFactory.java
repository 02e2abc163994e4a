package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

public class SyteNoCameraP2PFactory {
    private static volatile ICameraP2P mSyteNoCamera = null;

    private SyteNoCameraP2PFactory() {

    }

    /**
     * Double-checked locking on a volatile field builds one camera per process. If reflection
     * fails, null is returned and the next call tries again.
     */
    public static ICameraP2P generateSyteNoCamera(int sdkProvider) {
        if (mSyteNoCamera == null) {
            synchronized (SyteNoCameraP2PFactory.class) {
                if (mSyteNoCamera == null) {
                    try {
                        mSyteNoCamera = (ICameraP2P) CameraStrategy.getCamera(sdkProvider).getConstructor().newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mSyteNoCamera;
    }

    /**
     * A camera of the app's own panels (the middleware's internal kind): its connection is shared
     * per device and released when the screen that opened it goes away.
     */
    public static ISyteNoCameraP2P createCameraP2PInside(int sdkProvider, String devId) {
        return new InternalSyteNoCameraP2P(sdkProvider, devId);
    }

    /**
     * A camera for a panel outside the middleware (the RN camera panel), not tied to a screen: with
     * no device id the process-wide camera of the provider, else the device's shared one.
     */
    public static ISyteNoCameraP2P createCameraP2P(int sdkProvider, String devId) {
        return devId == null || devId.isEmpty() ? new SyteNoCameraP2P(sdkProvider) : new SyteNoCameraP2P(sdkProvider, devId);
    }

    /**
     * Lets the next call build a new camera, possibly for another provider.
     */
    public static void onDestroySyteNoCamera() {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.destroyP2P();
            mSyteNoCamera = null;
        }
    }
}
