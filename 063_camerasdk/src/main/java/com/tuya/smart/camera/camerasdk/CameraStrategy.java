/*
 * Returns a new TuyaCameraPlayer for TUYA and for every other provider value, while a null
 * provider throws NullPointerException at the enum switch.
 */
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.player.TuyaCameraPlayer;

public class CameraStrategy {

    public static ICameraP2P getCamera(CameraSdkProvider cameraSdkProvider) {

        switch (cameraSdkProvider) {
            case TUYA:
                return new TuyaCameraPlayer();

        }

        return new TuyaCameraPlayer();
    }
}
