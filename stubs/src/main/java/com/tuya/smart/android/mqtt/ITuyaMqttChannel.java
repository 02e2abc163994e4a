// Stand-in for the cloud SDK's MQTT channel interface.
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttChannel {
    void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    /** Sends a message of the given protocol number to a device (e.g. 801, a camera's Wi-Fi requests). */
    void sendDeviceMqttMessage(String devId, java.util.Map<String, Object> data, int protocol, com.tuya.smart.sdk.api.IResultCallback callback);
}
