/*
 * Reads a camera's SD card status through a new MQTT device manager built for the given device id,
 * and returns 5 as the fallback code. isSDcardEfficient treats any code other than 5 as usable.
 */
package com.tuya.smart.ipc.panelmore;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.ipc.panel.api.AbsCameraSDcardService;

public class CameraSdcardService extends AbsCameraSDcardService {

    @Override
    public int getSDcardStatus(String devId) {
        ITuyaMqttCameraDeviceManager mMQTTCamera = new MqttIPCCameraDeviceManager(devId, CameraSdcardService.this);
        if (mMQTTCamera.isSupportSDcardStatus()) {
            //SD卡状态
            Object object = mMQTTCamera.getSDCardStatusValue();

            if (object instanceof Integer) {
                int sdcardStatus = (Integer) object;
                return sdcardStatus;
            }
        }
        // Reached when the device does not support SD card status or the reported value is not an
        // Integer, so both cases give the same 5.
        return 5;
    }

    @Override
    public boolean isSDcardEfficient(String devId) {
        return getSDcardStatus(devId) != 5;
    }
}
