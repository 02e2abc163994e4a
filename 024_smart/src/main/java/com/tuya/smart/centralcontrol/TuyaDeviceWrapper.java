/*
 * Wraps one SDK device object, created from a device id, and passes each ITuyaDevice call straight
 * to it with the same arguments and callback. The caller builds the wrapper with an id, registers
 * listeners and publishes or reads data points through it, and finishes with onDestroy, which is
 * forwarded like the rest. The one extra method, updateIcon, finds its target by reflection and
 * reports any failure through its callback.
 */
package com.tuya.smart.centralcontrol;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class TuyaDeviceWrapper implements ITuyaDevice {

    /**
     * The SDK device every call is forwarded to; it is created once in the constructor and never
     * replaced, so one wrapper stays tied to one device.
     */
    private final ITuyaDevice tuyaDevice;
    /**
     * Holds the exact id given to the constructor, so callers can read which device this wraps
     * without asking the SDK.
     */
    public final String mDevId;

    /**
     * Each wrapper asks the SDK for a new device instance, so two wrappers with the same id hold
     * separate SDK objects.
     */
    public TuyaDeviceWrapper(final String id) {
        this.mDevId = id;
        this.tuyaDevice = TuyaHomeSdk.newDeviceInstance(id);
    }

    @Override
    public void removeDevice(IResultCallback iResultCallback) {
        tuyaDevice.removeDevice(iResultCallback);
    }

    @Override
    public void renameDevice(String name, IResultCallback iResultCallback) {
        tuyaDevice.renameDevice(name, iResultCallback);
    }

    @Override
    public void publishDps(String dps, IResultCallback iResultCallback) {
        tuyaDevice.publishDps(dps, iResultCallback);
    }

    @Override
    public void publishCommands(Map<String, Object> commands, IResultCallback iResultCallback) {
        tuyaDevice.publishCommands(commands, iResultCallback);
    }

    @Override
    public void registerDeviceListener(IDeviceListener iDeviceListener) {
        tuyaDevice.registerDeviceListener(iDeviceListener);
    }

    /**
     * Same as the two-argument publishDps, but also passes the publish mode the caller chose.
     */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum tyDevicePublishModeEnum, IResultCallback iResultCallback) {
        tuyaDevice.publishDps(dps, tyDevicePublishModeEnum, iResultCallback);
    }

    @Override
    public void registerDevListener(IDevListener iDevListener) {
        tuyaDevice.registerDevListener(iDevListener);
    }

    @Override
    public void unRegisterDevListener() {
        tuyaDevice.unRegisterDevListener();
    }

    @Override
    public void getDp(String dpId, IResultCallback iResultCallback) {
        tuyaDevice.getDp(dpId, iResultCallback);
    }

    @Override
    public void getDpList(List<String> dpIds, IResultCallback iResultCallback) {
        tuyaDevice.getDpList(dpIds, iResultCallback);
    }

    // Not available in every SDK version, so it is looked up reflectively.
    public void updateIcon(final File file, final IResultCallback callback) {
        try {
            // getMethod finds only a public method with exactly the parameter types File and
            // IResultCallback; a missing match throws NoSuchMethodException, which the catch below
            // handles.
            Method method = ITuyaDevice.class.getMethod("updateIcon", File.class, IResultCallback.class);
            method.invoke(tuyaDevice, file, callback);
        } catch (Throwable e) {
            callback.onError("-1", "no such method.");
        }
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        tuyaDevice.resetFactory(callback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        tuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        tuyaDevice.saveDeviceProperty(code, value, callback);
    }


    @Override
    public void getDataPointStat(DataPointTypeEnum dateType, long startTime, int number, String dpIds, IGetDataPointStatCallback dataCallback) {
        tuyaDevice.getDataPointStat(dateType, startTime, number, dpIds, dataCallback);
    }

    @Override
    public void queryData(final String requestId, final IResultCallback callback) {
        tuyaDevice.queryData(requestId, callback);
    }

    @Override
    public void onDestroy() {
        tuyaDevice.onDestroy();
    }

    @Override
    public void requestWifiSignal(final WifiSignalListener listener) {
        tuyaDevice.requestWifiSignal(listener);
    }

    /**
     * Unlike getDpList, this takes data point ids as integers.
     */
    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dps, IResultCallback callback) {
        tuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(dps, callback);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener) {
        tuyaDevice.registerWarnMessageListener(iWarningMsgListener);
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) {
        tuyaDevice.registerUpgradeStatusListener(callback);
    }

}
