// Stand-in for the cloud SDK's device facade: publishes data points to the in-memory cloud and relays its reports.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes each call for its device id to the shared InMemoryCloud: listeners are registered there,
 * and publishes and queries go through it, answering the callback before the device's report.
 * Saved properties are kept only in this object, so another CloudDevice for the same id does not
 * see them.
 */
public class CloudDevice implements ITuyaDevice {
    private final String devId;
    private final InMemoryCloud cloud = InMemoryCloud.get();
    private IDevListener devListener;
    private IDeviceListener deviceListener;
    private final Map<String, String> properties = new HashMap<>();

    public CloudDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        devListener = listener;
        if (listener != null) {
            cloud.addDevListener(devId, listener);
        }
    }

    @Override
    public void unRegisterDevListener() {
        if (devListener != null) {
            cloud.removeDevListener(devId, devListener);
            devListener = null;
        }
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        if (deviceListener != null) {
            cloud.removeDeviceListener(devId, deviceListener);
        }
        deviceListener = listener;
        if (listener != null) {
            cloud.addDeviceListener(devId, listener);
        }
    }

    /** The answer comes before the device's report of the new values, as a real device acknowledges first. */
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        String error = cloud.publishDps(devId, dps, () -> InMemoryCloud.done(null, callback));
        if (error != null) {
            InMemoryCloud.done(error, callback);
        }
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void publishCommands(Map<String, Object> dpCodes, IResultCallback callback) {
        String error = dpCodes == null ? InMemoryCloud.ERR_PARAM
                : cloud.publishCommands(devId, dpCodes, () -> InMemoryCloud.done(null, callback));
        if (error != null) {
            InMemoryCloud.done(error, callback);
        }
    }

    /** Asks the device for data points: it reports their current values to the listeners. */
    private void query(List<String> ids, IResultCallback callback) {
        DeviceBean d = cloud.device(devId);
        if (d == null) {
            InMemoryCloud.done(InMemoryCloud.ERR_NOT_FOUND, callback);
            return;
        }
        Map<String, Object> byId = new LinkedHashMap<>();
        Map<String, Object> byCode = new LinkedHashMap<>();
        synchronized (cloud) {
            for (String id : ids) {
                if (d.getDps().containsKey(id)) {
                    byId.put(id, d.getDps().get(id));
                    byCode.put(d.getSchemaMap().get(id).getCode(), d.getDps().get(id));
                }
            }
        }
        if (byId.isEmpty()) {
            InMemoryCloud.done(InMemoryCloud.ERR_PARAM, callback);
            return;
        }
        InMemoryCloud.done(null, callback);
        cloud.reportDps(devId, byId, byCode);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        List<String> ids = new ArrayList<>();
        ids.add(dpId);
        query(ids, callback);
    }

    @Override
    public void getDpList(List<String> dpIds, IResultCallback callback) {
        query(dpIds == null ? new ArrayList<>() : dpIds, callback);
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
        List<String> ids = new ArrayList<>();
        if (dpIds != null) {
            for (Integer i : dpIds) {
                ids.add(String.valueOf(i));
            }
        }
        query(ids, callback);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        InMemoryCloud.done(cloud.renameDevice(devId, name), callback);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        InMemoryCloud.done(cloud.removeDevice(devId), callback);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        InMemoryCloud.done(cloud.removeDevice(devId), callback);
    }

    /** No radio here: the signal is the store's record for the device, or an error when there is none. */
    @Override
    public void requestWifiSignal(WifiSignalListener listener) {
        final DeviceBean d = cloud.device(devId);
        if (listener != null) {
            InMemoryCloud.main(() -> {
                if (d == null) {
                    listener.onError(InMemoryCloud.ERR_NOT_FOUND, "no such device");
                } else if (!Boolean.TRUE.equals(d.getIsOnline())) {
                    listener.onError("DEVICE_OFFLINE", "device offline");
                } else {
                    listener.onSignalValueFind(properties.getOrDefault("signal", "-50"));
                }
            });
        }
    }

    /** The in-memory cloud keeps no history of data points, so statistics fail. */
    @Override
    public void getDataPointStat(DataPointTypeEnum type, long start, int number, String dpId,
                                 IGetDataPointStatCallback callback) {
        if (callback != null) {
            InMemoryCloud.main(() -> callback.onError(InMemoryCloud.ERR_NO_API, "no data-point history is kept"));
        }
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        if (cloud.device(devId) == null) {
            InMemoryCloud.done(InMemoryCloud.ERR_NOT_FOUND, callback);
            return;
        }
        properties.put(code, value);
        InMemoryCloud.done(null, callback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        final Map<String, String> copy = new HashMap<>(properties);
        final boolean known = cloud.device(devId) != null;
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (known) {
                    callback.onSuccess(copy);
                } else {
                    callback.onError(InMemoryCloud.ERR_NOT_FOUND, "no such device");
                }
            });
        }
    }

    @Override
    public void queryData(String path, IResultCallback callback) {
        InMemoryCloud.done(cloud.device(devId) == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) {
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {
    }

    @Override
    public void updateIcon(File file, IResultCallback callback) {
        DeviceBean d = cloud.device(devId);
        if (d != null && file != null && file.exists()) {
            d.setIconUrl(file.toURI().toString());
        }
        InMemoryCloud.done(d == null ? InMemoryCloud.ERR_NOT_FOUND : file == null || !file.exists() ? InMemoryCloud.ERR_PARAM : null,
                callback);
    }

    @Override
    public boolean isMqttConnect() {
        return true;
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
        registerDeviceListener(null);
    }
}
