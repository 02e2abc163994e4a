// Stand-in for the cloud SDK's MQTT channel interface.
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttChannel {
    void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);
}
