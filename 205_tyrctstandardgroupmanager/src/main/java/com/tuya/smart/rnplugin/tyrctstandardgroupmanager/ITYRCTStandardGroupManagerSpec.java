/*
 * Declares the bridge contract for a device group: calls from JS that publish dp codes, count or
 * list the group's devices and switch the group-change subscription on or off, plus hooks that
 * emit dp-code, group-data and device add/remove events back to JS.
 */
package com.tuya.smart.rnplugin.tyrctstandardgroupmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTStandardGroupManagerSpec {
    void publishDpCodes(ReadableMap data, Callback successcallback, Callback errorcallback);

    void getDeviceNumWithDpCode(String dpCode, Callback successcallback);

    void getGroupDeviceNum(Callback successcallback);

    void subscribeGroupDataChange();

    void unsubscribeGroupDataChange();

    void getGroupDeviceList(Callback successcallback);

    void onDpCodeChange(ReadableMap data);

    void groupDataChange(ReadableMap data);

    void onDevicesAdd(ReadableArray data);

    void onDevicesRemove(ReadableArray data);
}
