/*
 * Bridges JavaScript and the SDK's MQTT channel for the device whose panel is open. sendMqttData
 * sends a map to the device ID from getDeviceID and reports the outcome through the callbacks.
 * receiverMqttData registers one retain-channel listener per protocol and keeps it in
 * mqttListenerMap. That listener filters incoming messages by protocol and emits them as
 * "receiveMqttData" events. The module adds itself as a lifecycle listener in initialize, and on
 * host or instance destroy it unregisters every listener held in the map.
 */
package com.tuya.smart.rnplugin.tyrctmqttmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class TYRCTMqttManager extends ReactContextBaseJavaModule implements ITYRCTMqttManagerSpec, LifecycleEventListener {
    /**
     * Maps each protocol number to the listener registered for it, so a repeated subscription can
     * replace the old listener and teardown can reach all of them.
     */
    private volatile HashMap<Integer, ITuyaMqttRetainChannelListener> mqttListenerMap = new HashMap<>();
    private String mDeviceId;

    @ReactMethod
    @Override
    public void sendMqttData(int protocol, ReadableMap data, final Callback success, final Callback error) {
        // A null map sends nothing, and neither callback is invoked.
        if (data != null) {
            // Each callback fires at most once
            final int[] calls = {0, 0};
            // The map is converted to a HashMap and sent for the device from getDeviceID; the SDK
            // reports the outcome asynchronously through the IResultCallback.
            TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(getDeviceID(), data.toHashMap(),
                    protocol, new IResultCallback() {
                        @Override
                        public void onError(String code, String errorMsg) {
                            // Setting the flag after invoking means a later onError is dropped
                            // rather than calling the same callback again.
                            if (error != null && calls[1] == 0) {
                                error.invoke(TYRCTCommonUtil.toErrorResult(errorMsg));
                                calls[1] = 1;
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (success != null && calls[0] == 0) {
                                success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                                calls[0] = 1;
                            }
                        }
                    });
        }
    }

    @ReactMethod
    @Override
    public void receiverMqttData(final int protocol) {
        // Subscribing again to the same protocol first unregisters the previous listener, so one
        // listener per protocol stays registered.
        if (mqttListenerMap.containsKey(protocol)) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListenerMap.get(protocol));
            mqttListenerMap.remove(mqttListenerMap.remove(protocol));
        }
        ITuyaMqttRetainChannelListener mqttListener = new ITuyaMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {
                // Messages whose protocol differs from the subscribed one are ignored by this
                // listener.
                if (mqttMessageBean.getProtocol() == protocol) {
                    WritableMap result = Arguments.createMap();
                    result.putInt("protocol", mqttMessageBean.getProtocol());
                    // Only the nested "data" JSON object of the payload is passed on, converted to
                    // a WritableMap; for example, a protocol 5 message becomes {protocol: 5, data:
                    // {...}}.
                    result.putMap("data", TYRCTCommonUtil.parseToWritableMap(mqttMessageBean.getData().getJSONObject("data")));
                    receiveMqttData(result);
                }
            }
        };
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
        // Kept after registration so onHostDestroy can later unregister it.
        mqttListenerMap.put(protocol, mqttListener);
    }

    @Override
    public void receiveMqttData(ReadableMap data) {
        // Sends the map to JavaScript through the device event emitter under the event name
        // "receiveMqttData", which JS code subscribes to.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("receiveMqttData", data);
    }

    public String getDeviceID() {
        // The ID is read from the current activity on first use and cached. With no current
        // activity and nothing cached, an empty string is returned.
        if (mDeviceId == null && getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        } else if (mDeviceId == null) {
            return "";
        }
        return mDeviceId;
    }

    @Override
    public void initialize() {
        // Registering routes host lifecycle calls here; of those, only onHostDestroy does any
        // work.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().addLifecycleEventListener(this);
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "TYRCTMqttManager";
    }

    public TYRCTMqttManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Each stored listener is unregistered from the SDK channel.
        if (mqttListenerMap.size() > 0) {
            for (Map.Entry<Integer, ITuyaMqttRetainChannelListener> item : mqttListenerMap.entrySet()) {
                TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(item.getValue());
            }
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Teardown of the React instance runs the same unregistration as host destroy.
        onHostDestroy();
    }
}
