// Stand-in for the cloud SDK's gateway handle: the in-memory cloud has no gateway traffic of its own, so a
// registered listener hears nothing until the store reports sub-device changes. Also the cloud's gateway migration
// (CloudApi's tuya.m.transfer.gw names): a gateway's sub-devices move to another gateway of its home in stages, each
// pushed to the app over MQTT 68; a gateway that is offline can't take them, and the run fails at its first stage.
package com.tuya.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudGateway implements ITuyaGateway {
    private final String gwId;
    private ISubDevListener listener;

    public CloudGateway(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    public ISubDevListener getListener() {
        return listener;
    }

    @Override
    public void registerSubDevListener(ISubDevListener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterSubDevListener() {
        listener = null;
    }

    @Override
    public void getSubDevList(com.tuya.smart.sdk.api.ITuyaDataCallback<java.util.List<com.tuya.smart.sdk.bean.DeviceBean>> callback) {
        com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getSubDevList(gwId, callback);
    }

    /** The stages of a migration, a second apart; the sub-devices are on the new gateway at the last. */
    private static final String[] STAGES = {"DEVICE_CONFIG_INIT", "DEVICE_DATA_INIT", "OS_CONFIG_INIT", "FINISH"};

    private static boolean isGateway(DeviceBean d) {
        return d.getCategory() != null && d.getCategory().startsWith("wg");
    }

    /** The gateways of the home, other than the one named. */
    private static List<DeviceBean> otherGateways(InMemoryCloud c, long homeId, String gwId) {
        List<DeviceBean> out = new ArrayList<>();
        for (DeviceBean d : c.homeDevices(homeId)) {
            if (isGateway(d) && !d.getDevId().equals(gwId)) {
                out.add(d);
            }
        }
        return out;
    }

    static Object answer(InMemoryCloud c, String api, Map<String, Object> d, long homeId) {
        String gwId = (String) d.get("gwId");
        switch (api) {
            case "tuya.m.transfer.gw.enable": {
                DeviceBean gw = c.device(gwId);
                return gw != null && isGateway(gw);
            }
            case "tuya.m.transfer.gw.enable.list": {
                List<String> out = new ArrayList<>();
                for (DeviceBean gw : otherGateways(c, homeId, gwId)) {
                    out.add(gw.getDevId());
                }
                return out;
            }
            case "tuya.m.transfer.gw.status": {
                List<JSONObject> runs = c.records("transfer.gw:" + gwId);
                if (runs.isEmpty()) {
                    JSONObject none = new JSONObject();
                    none.put("transferStatus", "NONE");
                    return none;
                }
                return runs.get(runs.size() - 1);
            }
            default:
                return migrate(c, homeId, (String) d.get("sourcesGwId"), (String) d.get("snOrGwId"));
        }
    }

    /** Starts moving the source gateway's sub-devices to the gateway of the home whose id or code (uuid) is given. */
    private static JSONObject migrate(InMemoryCloud c, long homeId, String sourceId, String target) {
        DeviceBean source = c.device(sourceId);
        DeviceBean to = null;
        for (DeviceBean gw : otherGateways(c, homeId, sourceId)) {
            if (gw.getDevId().equals(target) || target != null && target.equals(gw.getUuid())) {
                to = gw;
            }
        }
        if (source == null || !isGateway(source) || to == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "no such gateway in the home: " + target);
        }
        final JSONObject run = new JSONObject();
        run.put("sourceGwId", sourceId);
        run.put("targetGwId", to.getDevId());
        run.put("transferStatus", STAGES[0]);
        c.records("transfer.gw:" + sourceId).add(run);
        final DeviceBean newGw = to;
        String[] stages = Boolean.TRUE.equals(to.getIsOnline()) ? STAGES : new String[]{STAGES[0], "FAILED"};
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < stages.length; i++) {
            final String stage = stages[i];
            handler.postDelayed(() -> {
                if ("FINISH".equals(stage)) {
                    synchronized (c) {
                        for (DeviceBean sub : c.devices.values()) {
                            if (sourceId.equals(sub.getParentDevId())) {
                                sub.setParentDevId(newGw.getDevId());
                            }
                            if (sourceId.equals(sub.getMeshId())) {
                                sub.setMeshId(newGw.getDevId());
                            }
                        }
                    }
                }
                if ("FAILED".equals(stage)) {
                    run.put("failedCode", "M_GW_DEVICE_CONFIG_INIT_FAIL");
                }
                run.put("transferStatus", stage);
                JSONObject data = (JSONObject) run.clone();
                data.put("targetGwName", newGw.getName());
                data.put("currentTimeMillis", System.currentTimeMillis());
                JSONObject message = new JSONObject();
                message.put("data", data);
                CloudMqttChannel.INSTANCE.push(68, message);
            }, 1000L * (i + 1));
        }
        return run;
    }
}
