/*
 * Static map from device id to MQTT camera controller, shared by every caller in the process;
 * getChild returns null for an id with no entry.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceController;

import java.util.HashMap;
import java.util.Map;

/**
 * MQTT 指令合集
 */
public class TuyaMqttCameraComposite {
    private static Map<String, ITuyaMqttCameraDeviceController> mqttCameraMaps = new HashMap<>();

    public static void add(String devId) {
    }

    public static void remove(String devId) {
        mqttCameraMaps.remove(devId);
    }

    public static ITuyaMqttCameraDeviceController getChild(String devId) {
        return mqttCameraMaps.get(devId);
    }
}
