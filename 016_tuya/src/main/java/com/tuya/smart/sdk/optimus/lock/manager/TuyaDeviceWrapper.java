/*
 * Implements ITuyaDevice by delegating to a device object that TuyaHomeSdk.newDeviceInstance
 * creates once, in the constructor, for the given device id. Apart from updateIcon, each
 * overridden method passes its arguments and callback straight through and returns the delegate's
 * result, adding no state or checks. updateIcon is the one extra method: it looks the call up by
 * reflection and turns lookup, access or invocation failures into callback errors with code "-1".
 * The device id stays readable through the public mDevId field.
 */
package com.tuya.smart.sdk.optimus.lock.manager;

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
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public class TuyaDeviceWrapper implements ITuyaDevice {

    /**
     * Delegate created in the constructor and never replaced; every forwarding method in this
     * class calls it.
     */
    private final ITuyaDevice tuyaDevice;
    /**
     * Kept only as a public copy of the id passed in; no method here reads it.
     */
    public final String mDevId;

    public TuyaDeviceWrapper(String devId) {
        this.mDevId = devId;
        // The delegate is bound to devId at construction, so one wrapper always talks to the same
        // device.
        this.tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        tuyaDevice.removeDevice(callback);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        tuyaDevice.renameDevice(name, callback);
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
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long start, int number, String dpId, IGetDataPointStatCallback iGetDataPointStatCallback) {
        tuyaDevice.getDataPointStat(dataPointTypeEnum, start, number, dpId, iGetDataPointStatCallback);
    }

    /**
     * Calls updateIcon reflectively, since not every SDK version declares it on ITuyaDevice.
     */
    public void updateIcon(File file, IResultCallback callback) {
        try {
            // getMethod finds only a public method with exactly the (File, IResultCallback)
            // signature declared on or inherited by ITuyaDevice; invoke then runs it on the
            // delegate, so the delegate's own implementation handles the call.
            ITuyaDevice.class.getMethod(
                    "updateIcon", File.class, IResultCallback.class)
                    .invoke(tuyaDevice, file, callback);
        } catch (NoSuchMethodException e) {
            // Reached when the interface lacks that method; the callback receives code "-1"
            // instead of the caller seeing an exception.
            callback.onError("-1", "no such method.");
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever updateIcon itself threw, so the cause is
            // unwrapped for reporting.
            Throwable cause = e.getCause();
            // Errors such as OutOfMemoryError are rethrown as they are rather than being turned
            // into a callback error.
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // Any other exception becomes its toString text, or "null" when the cause is absent,
            // since String.valueOf accepts null.
            callback.onError("-1", String.valueOf(cause));
        } catch (IllegalAccessException e) {
            // String.valueOf again turns a null message into the text "null".
            callback.onError("-1", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void queryData(String path, IResultCallback iResultCallback) {
        tuyaDevice.queryData(path, iResultCallback);
    }

    @Override
    public boolean isMqttConnect() {
        return tuyaDevice.isMqttConnect();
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
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> list, IResultCallback iResultCallback) {
        tuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(list, iResultCallback);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener) {
        tuyaDevice.registerWarnMessageListener(iWarningMsgListener);
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback iTuyaDeviceUpgradeStatusCallback) {
        tuyaDevice.registerUpgradeStatusListener(iTuyaDeviceUpgradeStatusCallback);
    }
}
