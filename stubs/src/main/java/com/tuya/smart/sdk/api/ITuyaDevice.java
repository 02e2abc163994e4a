// Stand-in for the cloud SDK's device interface.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void registerDeviceListener(IDeviceListener listener);

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void publishCommands(Map<String, Object> dpCodes, IResultCallback callback);

    void getDp(String dpId, IResultCallback callback);

    void getDpList(List<String> dpIds, IResultCallback callback);

    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void getDataPointStat(DataPointTypeEnum type, long start, int number, String dpId, IGetDataPointStatCallback callback);

    void saveDeviceProperty(String code, String value, IResultCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void queryData(String path, IResultCallback callback);

    void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback);

    void registerWarnMessageListener(IWarningMsgListener listener);

    void updateIcon(File file, IResultCallback callback);

    /**
     * Always true in this stub, whatever the link, whereas the SDK reports whether the device's
     * MQTT connection is actually up.
     */
    default boolean isMqttConnect() {
        return true;
    }

    void onDestroy();
}
