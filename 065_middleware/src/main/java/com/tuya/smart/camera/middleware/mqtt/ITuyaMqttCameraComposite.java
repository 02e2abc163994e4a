/*
 * Declares lookup of MQTT camera controllers keyed by device id string, with add, remove and
 * getChild.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceController;

public interface ITuyaMqttCameraComposite {
    void add(String devId);
    void remove(String devId);
    ITuyaMqttCameraDeviceController getChild(String devId);

}
