// Stand-in for the cloud SDK's firmware upgrade of one device: the modules the in-memory cloud holds for it
// ("firmware:<devId>" records: type, typeDesc, currentVersion and, when one is offered, version, upgradeType 0 remind /
// 2 forced, desc, fileSize, url, md5...), and an upgrade the cloud pushes in steps while the device stays online.
package com.tuya.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class CloudOta implements ITuyaOta {
    /** Milliseconds between two progress steps of an upgrade. */
    public static final long STEP_MS = 1000;
    private static final int STEP = 25;

    private final InMemoryCloud cloud = InMemoryCloud.get();
    private final String devId;
    private IOtaListener listener;

    public CloudOta(String devId) {
        this.devId = devId;
    }

    /**
     * The modules of a device as the cloud answers them: status 2 upgrading, 1 a new version offered, else 0. A device
     * the cloud holds no record for runs its main module (type 0) at its firmware version, with nothing offered.
     */
    static <T extends UpgradeInfoBean> List<T> modules(InMemoryCloud c, String devId, Class<T> type) {
        List<T> out = new ArrayList<>();
        synchronized (c) {
            List<JSONObject> records = c.records("firmware:" + devId);
            DeviceBean d = c.device(devId);
            if (records.isEmpty() && d != null) {
                JSONObject main = new JSONObject();
                main.put("type", 0);
                main.put("typeDesc", "Main module");
                main.put("currentVersion", d.getVerSw());
                records = java.util.Collections.singletonList(main);
            }
            for (JSONObject m : records) {
                JSONObject o = new JSONObject(m);
                o.put("upgradeStatus", status(m));
                out.add(o.toJavaObject(type));
            }
        }
        return out;
    }

    static int status(JSONObject m) {
        if (m.getBooleanValue("upgrading")) {
            return 2;
        }
        String version = m.getString("version");
        return version != null && !version.equals(m.getString("currentVersion")) ? 1 : 0;
    }

    /** How long a firmware check takes to come back from the cloud (a network's round trip, longer than a frame). */
    public static final long ROUND_TRIP_MS = 300;

    @Override
    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        final boolean known = cloud.device(devId) != null;
        final List<UpgradeInfoBean> list = modules(cloud, devId, UpgradeInfoBean.class);
        new Handler(Looper.getMainLooper()).postDelayed(() -> InMemoryCloud.main(() -> {
            if (known) {
                callback.onSuccess(list);
            } else {
                callback.onFailure(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND));
            }
        }), ROUND_TRIP_MS);
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    /** Upgrades every offered module, one after the other. */
    @Override
    public void startOta() {
        List<JSONObject> offered = new ArrayList<>();
        synchronized (cloud) {
            for (JSONObject m : cloud.records("firmware:" + devId)) {
                if (status(m) == 1) {
                    m.put("upgrading", true);
                    m.put("progress", 0);
                    offered.add(m);
                }
            }
        }
        step(offered, 0);
    }

    private void step(final List<JSONObject> modules, final int progress) {
        if (modules.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            JSONObject m = modules.get(0);
            int type = m.getIntValue("type");
            DeviceBean d = cloud.device(devId);
            IOtaListener l = listener;
            if (d == null || !Boolean.TRUE.equals(d.getIsOnline())) {
                synchronized (cloud) {
                    for (JSONObject o : modules) {
                        o.remove("upgrading");
                    }
                }
                if (l != null) {
                    l.onFailure(type, "DEVICE_OFFLINE", InMemoryCloud.message("DEVICE_OFFLINE"));
                }
                return;
            }
            synchronized (cloud) {
                m.put("progress", progress);
                if (progress >= 100) {
                    m.put("currentVersion", m.getString("version"));
                    m.remove("upgrading");
                }
            }
            if (l != null) {
                l.onProgress(type, progress);
            }
            if (progress < 100) {
                step(modules, progress + STEP);
                return;
            }
            if (l != null) {
                l.onSuccess(type);
            }
            step(modules.subList(1, modules.size()), 0);
        }, STEP_MS);
    }

    @Override
    public void getAutoUpgradeSwitchState(final ITuyaDataCallback<Integer> callback) {
        final List<JSONObject> states = cloud.records("firmware.auto:" + devId);
        final int state = states.isEmpty() ? 0 : states.get(states.size() - 1).getIntValue("value");
        InMemoryCloud.main(() -> callback.onSuccess(state));
    }

    @Override
    public void changeAutoUpgradeSwitchState(int state, IResultCallback callback) {
        if (state != 0 && state != 1) {
            InMemoryCloud.done(InMemoryCloud.ERR_PARAM, callback);
            return;
        }
        JSONObject o = new JSONObject();
        o.put("value", state);
        cloud.records("firmware.auto:" + devId).add(o);
        InMemoryCloud.done(null, callback);
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
