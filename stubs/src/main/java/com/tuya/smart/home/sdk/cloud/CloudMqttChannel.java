// Stand-in for the cloud SDK's MQTT channel: keeps listeners; messages come from the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;


public class CloudMqttChannel implements com.tuya.smart.android.mqtt.ITuyaMqttChannel {
    public static final CloudMqttChannel INSTANCE = new CloudMqttChannel();
}
