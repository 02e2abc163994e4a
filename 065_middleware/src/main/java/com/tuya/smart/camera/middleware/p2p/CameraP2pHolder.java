/*
 * Pairs one P2P camera, built by reflection for a category, with a user count that
 * CameraP2pManager reads when it decides on teardown.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

public class CameraP2pHolder {

    public static final String TAG = CameraP2pHolder.class.getName();

    public ICameraP2P cameraP2P;

    public int userNum;

    public CameraP2pHolder(int category) {
        try {
            // Calls the public no-argument constructor of the class found for the category; if the
            // lookup or the call throws, cameraP2P stays null, and the manager then builds a fresh
            // holder on its next get.
            cameraP2P = (ICameraP2P) CameraStrategy.getCamera(category).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "generateCamera failed, provider: " + category);
        }
    }

    public ICameraP2P getCameraP2P() {
        return cameraP2P;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setCameraP2P(ICameraP2P cameraP2P) {
        this.cameraP2P = cameraP2P;
    }
}
