// Stand-in for the cloud SDK's MQTT channel: keeps listeners; the in-memory cloud pushes messages to them.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudMqttChannel implements ITuyaMqttChannel {
    public static final CloudMqttChannel INSTANCE = new CloudMqttChannel();
    private final List<ITuyaMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    /** Delivers a message of the given protocol number to every listener on the main thread. */
    public void push(int protocol, JSONObject data) {
        final MqttMessageBean bean = new MqttMessageBean();
        bean.setProtocol(protocol);
        bean.setData(data);
        for (final ITuyaMqttRetainChannelListener l : listeners) {
            InMemoryCloud.main(() -> l.onMessageReceived(bean));
        }
    }

    /**
     * A message to a device: a camera of the cloud answers its Wi-Fi requests (protocol 801, CloudCamera);
     * any other device, or one that is offline, fails.
     */
    @Override
    public void sendDeviceMqttMessage(String devId, java.util.Map<String, Object> data, int protocol, com.tuya.smart.sdk.api.IResultCallback callback) {
        String error = CloudCamera.INSTANCE.receive(devId, new JSONObject(data), protocol);
        InMemoryCloud.done(error, callback);
    }
}
