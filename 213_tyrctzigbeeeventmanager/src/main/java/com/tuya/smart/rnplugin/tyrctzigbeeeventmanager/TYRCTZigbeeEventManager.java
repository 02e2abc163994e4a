/*
 * Bridges Zigbee config-data notifications from the SDK event bus to JavaScript as a
 * "zigbeeConfigDataChange" device event. JavaScript calls subscribe to register this module on the
 * bus and unsubscribe to remove it. onEvent then emits the event without the model's contents.
 * Host destruction and bridge teardown both unregister, so the bus drops the module when React
 * Native shuts down.
 */
package com.tuya.smart.rnplugin.tyrctzigbeeeventmanager;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panel.base.event.ZigbeeConfigData;

public class TYRCTZigbeeEventManager extends ReactContextBaseJavaModule implements ITYRCTZigbeeEventManagerSpec, LifecycleEventListener {

  @Override
  @ReactMethod
  public void subscribeZigbeeConfigData() {
    TuyaSmartSdk.getEventBus().register(this);
  }

  @Override
  @ReactMethod
  public void unsubscribeZigbeeConfigData() {
    TuyaSmartSdk.getEventBus().unregister(this);
  }

  @Override
  public void zigbeeConfigDataChange(ReadableMap data) {
    // Emits only while a React context exists; data may be null, as onEvent passes it.
    if (getReactApplicationContext() != null) {
            getReactApplicationContext()
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("zigbeeConfigDataChange", data);
    }
  }

  public static final String NAME = "TYRCTZigbeeEventManager";

  public TYRCTZigbeeEventManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public void initialize() {
    if (getReactApplicationContext() != null){
      // Listening to host lifecycle lets onHostDestroy unregister from the event bus.
      getReactApplicationContext().addLifecycleEventListener(this);
    }
  }

  public void onEvent(ZigbeeConfigData model){
    // The received model is discarded, so JavaScript listeners get an event with no payload.
    zigbeeConfigDataChange(null);
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {
    unsubscribeZigbeeConfigData();
  }

  @Override
  public void onCatalystInstanceDestroy() {
    unsubscribeZigbeeConfigData();
  }
}
