/*
 * Turns a device id into a full ITuyaDevice by creating one SDK device instance in the constructor
 * and forwarding each overridden call to it unchanged, with the same arguments and callbacks.
 * updateIcon is the only method that adds behaviour. It looks up a method of that name on
 * ITuyaDevice by reflection each time it is called and reports any failure through the callback
 * instead of throwing. Subclasses inherit the public device id, so they can filter listener events
 * and address their own requests to the same device.
 */
package com.tuya.sdk.optimus.lock.manager;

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
     * The delegate is created once per wrapper and never reassigned. All forwarded calls and
     * listener registrations reach this single instance.
     */
    private final ITuyaDevice tuyaDevice;
    /**
     * Public so that TuyaLockDevice can compare it with the id reported in data-point events and
     * pass it to its server requests.
     */
    public final String mDevId;

    public TuyaDeviceWrapper(String devId) {
        this.mDevId = devId;
        // The delegate is built from the id alone. The id is also stored here because nothing in
        // this class reads it back from the delegate.
        this.tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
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
    public void publishCommands(Map<String, Object> map, IResultCallback iResultCallback) {
        tuyaDevice.publishCommands(map, iResultCallback);
    }

    @Override
    public void registerDeviceListener(IDeviceListener iDeviceListener) {
        tuyaDevice.registerDeviceListener(iDeviceListener);
    }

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
    public void getDpList(List<String> list, IResultCallback iResultCallback) {
        tuyaDevice.getDpList(list, iResultCallback);
    }

    @Override
    public void resetFactory(IResultCallback iResultCallback) {
        tuyaDevice.resetFactory(iResultCallback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iPropertyCallback) {
        tuyaDevice.getDeviceProperty(iPropertyCallback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback iResultCallback) {
        tuyaDevice.saveDeviceProperty(code, value, iResultCallback);
    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long start, int number, String dpId, IGetDataPointStatCallback IGetDataPointStatCallback) {
        tuyaDevice.getDataPointStat(dataPointTypeEnum, start, number, dpId, IGetDataPointStatCallback);
    }

    /**
     * This method is not marked as an override. It is resolved by name and parameter types on
     * ITuyaDevice at call time and then invoked on the delegate. Any Throwable is caught, whether
     * the lookup fails or the invoked call throws, and is reported as onError with code "-1". The
     * message says "no such method." even when the lookup succeeded and the call itself failed.
     */
    public void updateIcon(File file, IResultCallback iResultCallback) {
        try {
            Method method = ITuyaDevice.class.getMethod("updateIcon", new Class[]{File.class, IResultCallback.class});
            method.invoke(tuyaDevice, new Object[]{file, iResultCallback});
        } catch (Throwable throwable) {
            iResultCallback.onError("-1", "no such method.");
        }
    }

    @Override
    public void queryData(String path, IResultCallback callback) {
        tuyaDevice.queryData(path, callback);
    }

    @Override
    public void onDestroy() {
        tuyaDevice.onDestroy();
    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {
        tuyaDevice.requestWifiSignal(wifiSignalListener);
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dps, IResultCallback callback) {
        tuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(dps, callback);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {
        tuyaDevice.registerWarnMessageListener(listener);
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) {
        tuyaDevice.registerUpgradeStatusListener(callback);
    }
}
