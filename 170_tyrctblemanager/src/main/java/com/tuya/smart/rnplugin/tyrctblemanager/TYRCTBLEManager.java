/*
 * Bridges the home SDK's BLE manager to JavaScript. After JS subscribes a device id, each status
 * change the SDK reports is put into a map and emitted to JS as a bleConnectStatusChange device
 * event. The other calls unregister a device, queue a connect task, and return local online state
 * through a callback.
 */
package com.tuya.smart.rnplugin.tyrctblemanager;

import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

public class TYRCTBLEManager extends ReactContextBaseJavaModule implements ITYRCTBLEManagerSpec {

        public static final String NAME = "TYRCTBLEManager";

        public TYRCTBLEManager(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        @ReactMethod
        public void subscribeBleConnectStatus(String devId) {
          TuyaHomeSdk.getBleManager().registerDeviceConnectStatus(devId, new BleConnectStatusListener() {
              @Override
              public void onConnectStatusChanged(String devId, String status) {
                WritableMap params = Arguments.createMap();
                // The key is the device id itself, not a fixed field name, so device d1 changing
                // to status s reaches JS as {d1: s}.
                params.putString(devId, status);
                bleConnectStatusChange(params);
               }
          });

        }

      @Override
      @ReactMethod
      public void unsubscribeBleConnectStatus(String devId) {
        TuyaHomeSdk.getBleManager().unregisterDevcieConnectStatus(devId);
      }


        @Override
        @ReactMethod
        public void startConnectBleDevice(String devId) {
          List<String> devIds = new ArrayList<>();
          devIds.add(devId);
          // The SDK takes the ids as a JSON array string, so a single id d1 is wrapped in a list
          // and sent as ["d1"].
          TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(devIds));
        }

        @Override
        public void bleConnectStatusChange(ReadableMap params) {
          // The event is emitted only while a context is present; otherwise the status change is
          // dropped.
          if(null != getReactApplicationContext()) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("bleConnectStatusChange",params);
          }
        }

      @Override
      public String getName() {
        return NAME;
      }

      @Override
      @ReactMethod
      public void getBLEOnlineState(String devId, Callback callback) {
        boolean isBleOnline = TuyaHomeSdk.getBleManager().isBleLocalOnline(devId);
        // JS receives the result as one boolean argument, and the callback is invoked once, within
        // this call.
        callback.invoke(isBleOnline);
      }
}
