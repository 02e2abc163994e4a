/*
 * Holds one shared set of camera connections for the panel: a cloud camera, a P2P camera and an
 * MQTT device manager. Each is built lazily on its first create call and handed back unchanged on
 * later calls. destroyRNCameraManager tears down whichever exist and clears all three, so the next
 * create calls build fresh objects.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.middleware.p2p.ISyteNoCameraP2P;
import com.tuya.smart.camera.middleware.p2p.SyteNoCameraP2PFactory;

public final class RNTuyaCameraManager {

    private RNTuyaCameraManager() {
    }

    private static class RNTuyaCameraManagerHolder {
        /**
         * Initialized when the holder class is first loaded, which the JVM does once, on the first
         * getInstance call.
         */
        private static RNTuyaCameraManager instance = new RNTuyaCameraManager();
    }

    public static RNTuyaCameraManager getInstance() {
        return RNTuyaCameraManagerHolder.instance;
    }


    private ITYCloudCamera mSyteNoCameraCloud;
    private ISyteNoCameraP2P mSyteNoCamera;
    private ITuyaMqttCameraDeviceManager mMQTTCamera;

    public ITYCloudCamera createCloudCamera() {
        if (null == mSyteNoCameraCloud) {
            mSyteNoCameraCloud = new TYCloudCamera();
        }
        return mSyteNoCameraCloud;
    }

    /**
     * p2pType only matters for the first successful creation; if the factory throws, the error is
     * printed, null is returned and the next call tries again.
     */
    public ISyteNoCameraP2P createP2PCamera(int p2pType) {
        if (null == mSyteNoCamera) {
            try {
                mSyteNoCamera = SyteNoCameraP2PFactory.createCameraP2P(p2pType, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSyteNoCamera;
    }

    public ITuyaMqttCameraDeviceManager createMqttCamera(String devId) {
        if (null == mMQTTCamera) {
            // devId is used only when the manager is first built; later calls keep returning the
            // manager for the original device until destroy clears it.
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId,this);
        }
        return mMQTTCamera;
    }

    public void destroyRNCameraManager() {
        {
            if (null != mSyteNoCameraCloud) {
                mSyteNoCameraCloud.deinitCloudCamera();
            }
            if (null != mSyteNoCamera) {
                mSyteNoCamera.destroyP2P();
            }
            if (null != mMQTTCamera){
                mMQTTCamera.onDestroy();
            }
            mSyteNoCamera = null;
            mSyteNoCameraCloud = null;
            mMQTTCamera = null;
        }
    }

}
