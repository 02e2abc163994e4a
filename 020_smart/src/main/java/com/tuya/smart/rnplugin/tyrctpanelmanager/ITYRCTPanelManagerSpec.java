/*
 * Declares the operations of the panel manager as signatures built from React Native bridge types.
 * Inputs arrive as ReadableMap, ReadableArray or String, and results go back through Callback
 * parameters, usually a success and failure pair, sometimes a single callback, and for some
 * methods none at all.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * Suppresses unused warnings for the declarations below.
 */
@SuppressWarnings("unused")
public interface ITYRCTPanelManagerSpec {

    /**
     * A single callback with no failure path, unlike most of the data calls that follow.
     */
    void getPanelInfo(Callback callback);
    void getDpDataFromDevice(ReadableMap dic, Callback successBlock, Callback failureBlock);
    void getDpsWithDevId(String devId, ReadableArray array, Callback successBlock, Callback failureBlock);
    void putDpData(ReadableMap dic, Callback successBlock, Callback failureBlock);
    /**
     * Success callback only, so callers receive no failure signal.
     */
    void getPanelNetType(ReadableMap params, Callback successBlock);
    void putMqttDpData(ReadableMap dic, Callback successBlock, Callback failureBlock);
    void putLocalDpData(ReadableMap dic, Callback successBlock, Callback failureBlock);
    /**
     * Success callback only, like getPanelNetType and getDevInfo.
     */
    void calculateWhiteModeColor(ReadableMap dic, Callback successBlock);
    void getDevInfo(ReadableMap params, Callback successBlock);
    void getDevProperty(Callback successBlock, Callback failureBlock);
    /**
     * No arguments and no callback, so the caller gets no result back; the same holds for
     * showDeviceMenu, gotoBlePermissions and the start and stop pairs below.
     */
    void gotoDeviceWifiNetworkMonitor();
    void deleteDeviceInfo(Callback successBlock, Callback failureBlock);
    void getDpDataFromMeshDevice(ReadableMap dic, Callback successBlock);
    void getMeshDeviceInfoByNodeId(ReadableMap dic, Callback successBlock, Callback failureBlock);
    void gotoBlePermissions();
    void getBleManagerState(Callback successBlock);
    /**
     * Takes the property and description as plain Strings rather than a ReadableMap.
     */
    void setDevProperty(String property, String desc, Callback successBlock, Callback failureBlock);
    void apiRequest(ReadableMap params, Callback successBlock, Callback failureBlock);
    void getSubDeviceList(ReadableMap params, Callback successBlock, Callback failureBlock);
    void getRoomsInCurrentHome(Callback successBlock, Callback failureBlock);
    void addDeviceToRoom(String devId, String roomId, Callback successBlock, Callback failureBlock);
    void removeSubDevice(ReadableMap params, Callback successBlock, Callback failureBlock);
    void renameSubDeviceName(ReadableMap params, Callback successBlock, Callback failureBlock);
    void apiRNRequest(ReadableMap params, Callback successBlock, Callback failureBlock);
    void showDeviceMenu();
    void goToAlarmListActivity(ReadableArray dpsArr);
    void gotoDpAlarm(ReadableMap params);
    void evilTransform(ReadableArray pointList, Callback callback);
    void calculationDistance(ReadableMap params, Callback callback);
    void updateLocation(ReadableMap params, Callback callback);
    void gcj02ToWgs84Location(ReadableMap params, Callback callback);
    /**
     * startListening and stopListening form a pair with no callbacks.
     */
    void startListening();
    void stopListening();
    void getBleRssi(Callback callback);
    void getDeviceList(Callback success, Callback failure);
    /**
     * Both AES methods take a String and return only through a success callback.
     */
    void aes128EncryptedStringWithPassword(String params, Callback successBlock);
    void aes128DecryptedStringWithPassword(String params, Callback successBlock);
    void postBleChannelCommand(String devId, Callback successBlock, Callback failureBlock);
    void activeSubDeviceWithGwId(String gwId, Callback successBlock, Callback failureBlock);
    /**
     * Unlike activeSubDeviceWithGwId, stopping takes only the gateway id and no callbacks.
     */
    void stopActiveSubDeviceWithGwId(String gwId);
    void pushToNextPageWithDeviceId(String devId);
    void getPlayStatus(ReadableMap params, Callback successBlock, Callback failureBlock);
    /**
     * A start and stop pair with no arguments and no callbacks.
     */
    void startConnectMqtt();
    void stopConnectMqtt();
    /**
     * From here to the end, each method takes a single ReadableMap and returns nothing through a
     * callback.
     */
    void deviceLocalStateChange(ReadableMap dic);
    void deviceStateChange(ReadableMap dic);
    void linkageTimeUpdate(ReadableMap dic);
    void deviceChanged(ReadableMap dic);
    void dpDataChange(ReadableMap dic);
    void subDevDpDataChange(ReadableMap params);
    void wifiSubDevDpDataChange(ReadableMap params);
    void bluetoothChange(ReadableMap dic);
    void speakerMqttEventData(ReadableMap dic);
    void subDevAddOrRemove(ReadableMap params);
    void subDevInfoUpdate(ReadableMap params);
    void activatorDidReceiveDevice(ReadableMap params);
}
