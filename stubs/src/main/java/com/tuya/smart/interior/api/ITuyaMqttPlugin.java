// Stand-in for the cloud SDK's MQTT plugin interface.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.mqtt.ITuyaMqttChannel;

public interface ITuyaMqttPlugin {
    ITuyaMqttChannel getMqttChannelInstance();
}
