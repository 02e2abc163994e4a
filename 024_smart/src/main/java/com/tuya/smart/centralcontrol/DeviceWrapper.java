/*
 * Adapts a device id to the ITuyaDevice interface. It gets a device instance from the
 * ITuyaDevicePlugin service once, at construction, and forwards each interface call to it
 * unchanged, so callbacks and listeners reach that instance directly. The exception is updateIcon,
 * which is invoked reflectively and turns lookup and invocation failures into onError calls with
 * code "-1". The public deviceId lets subclasses and callers key further lookups on the same
 * device.
 */
package com.tuya.smart.centralcontrol;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public class DeviceWrapper implements ITuyaDevice {

    /**
     * Public and final so subclasses can use it after construction as the key for data-manager
     * lookups.
     */
    public final String deviceId;
    /**
     * Set only when the plugin service is found at construction. The forwarding methods below call
     * it without a check, so the plugin must be registered before a wrapper is built.
     */
    private ITuyaDevice device;

    public DeviceWrapper(String deviceId) {
        this.deviceId = deviceId;
        // The instance is created here once and reused for the wrapper's whole life. A fresh
        // device instance needs a new wrapper.
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin != null) {
            device = plugin.newDeviceInstance(deviceId);
        }
    }

    @Override
    public void removeDevice(IResultCallback iResultCallback) {
        device.removeDevice(iResultCallback);
    }

    @Override
    public void renameDevice(String s, IResultCallback iResultCallback) {
        device.renameDevice(s, iResultCallback);
    }

    @Override
    public void publishDps(String s, IResultCallback iResultCallback) {
        device.publishDps(s, iResultCallback);
    }

    @Override
    public boolean isMqttConnect() {
        return device.isMqttConnect();
    }

    @Override
    public void publishCommands(Map<String, Object> dpCodes, IResultCallback iResultCallback) {
        device.publishCommands(dpCodes, iResultCallback);
    }

    @Override
    public void registerDeviceListener(final IDeviceListener iDeviceListener) {
        device.registerDeviceListener(iDeviceListener);
    }

    /**
     * Overload that adds a publish mode. Each publishDps overload forwards to the matching
     * overload of the wrapped device.
     */
    @Override
    public void publishDps(String s, TYDevicePublishModeEnum tyDevicePublishModeEnum, IResultCallback iResultCallback) {
        device.publishDps(s, tyDevicePublishModeEnum, iResultCallback);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        device.registerDevListener(listener);
    }

    @Override
    public void unRegisterDevListener() {
        device.unRegisterDevListener();
    }

    @Override
    public void getDp(String dpId, IResultCallback iResultCallback) {
        device.getDp(dpId, iResultCallback);
    }

    @Override
    public void getDpList(List<String> dpList, IResultCallback iResultCallback) {
        device.getDpList(dpList, iResultCallback);
    }

    /**
     * update device icon
     * @param newIconFile File
     * @param callback IResultCallback
     */
    public void updateIcon(File newIconFile, IResultCallback callback) {
        // The method is looked up on the ITuyaDevice interface type. It is found only if that
        // interface, or one it extends, declares a public updateIcon(File, IResultCallback).
        try {
            // Resolved by reflection at call time; only a missing method reaches the callback as
            // "-1", "no such method.", a failure of the method itself as "-1" and its cause.
            ITuyaDevice.class.getMethod("updateIcon", File.class, IResultCallback.class).invoke(device, newIconFile, callback);
        } catch (NoSuchMethodException exception) {
            callback.onError("-1", "no such method.");
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            // Errors such as OutOfMemoryError are rethrown unwrapped rather than reported, so the
            // callback only ever sees exceptions.
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // String.valueOf gives the cause's toString, normally its class name and message, or
            // the text "null" when there is no cause.
            callback.onError("-1", String.valueOf(cause));
        } catch (IllegalAccessException exception) {
            // The message may be null, in which case the callback receives the text "null".
            callback.onError("-1", String.valueOf(exception.getMessage()));
        }
    }

    @Override
    public void resetFactory(IResultCallback iResultCallback) {
        device.resetFactory(iResultCallback);
    }

    /**
     * get device extra property
     * @param callback IPropertyCallback<Map>
     */
    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback){
        device.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback iResultCallback){
        device.saveDeviceProperty( code, value,  iResultCallback);
    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long timeStart, int timeType, String dpId, IGetDataPointStatCallback iGetDataPointStatCallback) {
        device.getDataPointStat(dataPointTypeEnum, timeStart, timeType, dpId, iGetDataPointStatCallback);
    }

    @Override
    public void queryData(String s, IResultCallback iResultCallback) {
        device.queryData(s, iResultCallback);
    }

    @Override
    public void onDestroy() {
        device.onDestroy();
    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener){
        device.requestWifiSignal(wifiSignalListener);
    }

    /**
     * 主动查询选定DP点的状态(异步）
     * @param dpsArray 要查询的DP点ID集合
     * @param iResultCallback 回调
     */
    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpsArray, IResultCallback iResultCallback) {
        device.getInitiativeQueryDpsInfoWithDpsArray(dpsArray,iResultCallback);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener){
        device.registerWarnMessageListener(iWarningMsgListener);
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) {
        device.registerUpgradeStatusListener(callback);
    }
}
