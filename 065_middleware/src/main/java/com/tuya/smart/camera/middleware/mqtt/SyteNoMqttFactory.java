/*
 * Keeps one process-wide MQTT camera device manager: generateSyteNoMqtt creates an
 * MqttIPCCameraDeviceManager on its first successful call, and onDestroySyteNoCamera calls
 * onDestroy and clears the field.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.middleware.p2p.SyteNoCameraP2PFactory;

public class SyteNoMqttFactory {

    private SyteNoMqttFactory() {
    }
    private static volatile ITuyaMqttCameraDeviceManager mSyteNoMqtt = null;


    /**
     * devId is used only when the manager is built; later calls return the existing manager
     * whatever devId they pass, until onDestroySyteNoCamera clears it.
     */
    public static ITuyaMqttCameraDeviceManager generateSyteNoMqtt(String devId) {
        if (mSyteNoMqtt == null) {
            // The lock is SyteNoCameraP2PFactory.class, so creation waits on anything
            // synchronized on that class.
            synchronized (SyteNoCameraP2PFactory.class) {
                if (mSyteNoMqtt == null) {
                    try {
                        mSyteNoMqtt = new MqttIPCCameraDeviceManager(devId,SyteNoMqttFactory.class.getSimpleName());
                    } catch (Exception e) {
                        // A failing constructor is only printed and the field stays null, so this
                        // call returns null and the next call tries again.
                        e.printStackTrace();
                    }
                }
            }
        }
        return mSyteNoMqtt;
    }

    public static void onDestroySyteNoCamera() {
        if (mSyteNoMqtt != null) {
            mSyteNoMqtt.onDestroy();
            mSyteNoMqtt = null;
        }
    }
}
