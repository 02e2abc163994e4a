/*
 * Maps an integer SDK provider code to a camera implementation class loaded by name at runtime.
 */
package com.tuya.smart.camera.middleware.p2p;

public class CameraStrategy {

    /**
     * Codes 1 to 4 each pick one class; Class.forName throws ClassNotFoundException if that class
     * is absent from the classpath.
     */
    public static Class getCamera(int sdkprovider) throws ClassNotFoundException {
        Class cls;
        switch (sdkprovider) {
            case 1:
                cls = Class.forName("com.tuya.smart.camera.camerasdk.IPCTutkP2PCamera");
                break;
            case 2:
                cls = Class.forName("com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera");
                break;
            case 3:
                cls = Class.forName("com.tuya.smart.camera.ipccamerasdk.IPCTuyaStationP2PCamera");
                break;
            //支持全景
            case 4:
                cls = Class.forName("com.tuya.smart.ipc.fisheye.sdk.EapilCameraPlayer");
                break;
            // Any other code, such as 0 or 5, fails with an unchecked RuntimeException instead of
            // the declared exception.
            default:
                throw new RuntimeException("provider is not support!!!");
        }
        return cls;
    }


}
