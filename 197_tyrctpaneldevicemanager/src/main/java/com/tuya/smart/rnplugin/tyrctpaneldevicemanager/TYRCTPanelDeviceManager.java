/*
 * Exposes to React Native a lookup that reads a device's cached dp times from the Tuya home SDK
 * and returns the requested subset to JavaScript as a map through a callback.
 */
package com.tuya.smart.rnplugin.tyrctpaneldevicemanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class TYRCTPanelDeviceManager extends ReactContextBaseJavaModule implements ITYRCTPanelDeviceManagerSpec {

    public TYRCTPanelDeviceManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name.
        return "TYRCTPanelDeviceManager";
    }

    @Override
    @ReactMethod
    public void getDpsTimeWithDevId(String devId, ReadableArray dps, Callback callback) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        WritableMap map = Arguments.createMap();
        // If the device is unknown, or dps, the callback or the device's time map is null, the
        // loop is skipped and an empty map is still sent.
        if (deviceBean != null && callback != null && dps != null && deviceBean.getDpsTime() != null) {
            Map<String, Long> dpsTime = deviceBean.getDpsTime();
            for (int i = 0; i < dps.size(); i++) {
                try {
                    String dpKey = dps.getString(i);
                    if (dpsTime.containsKey(dpKey)) {
                        // The bridge map has no long type, so each Long time goes in as a double.
                        // Keys absent from dpsTime are left out: dps ["1","9"] with only "1" timed
                        // yields {"1": t}.
                        map.putDouble(dpKey, dpsTime.get(dpKey));
                    }
                } catch (Exception exception) {
                    // Entries that cannot be read are skipped
                }
            }
        }
        // The callback runs once even when nothing matched, so JavaScript still gets a reply.
        if (callback != null) {
            callback.invoke(map);
        }
    }
}
