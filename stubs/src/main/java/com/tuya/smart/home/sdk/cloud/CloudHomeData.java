// Stand-in for the cloud SDK's device-and-group data facade: reads the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.api.IStandardConverter;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the SDK's device, group, room, home, product and schema lookups from the shared
 * in-memory cloud, holding the cloud's lock while it scans the device or group maps. A gateway's
 * sub-devices and a mesh's nodes are both found by scanning every device for a matching parent or
 * mesh id, leaving out the device whose own id matches. getSubDevList and queryDev hand their
 * callbacks to InMemoryCloud.main. A product's standard config is the newest record stored for it,
 * or else an empty config. Id-to-code conversion keeps a dp's id when the device schema has no
 * entry for it.
 */
public class CloudHomeData implements ITuyaHomeDataManager, IStandardConverter {
    public static final CloudHomeData INSTANCE = new CloudHomeData();
    private final InMemoryCloud cloud = InMemoryCloud.get();

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return cloud.device(devId);
    }


    @Override
    public Map<String, SchemaBean> getSchema(String devId) {
        DeviceBean d = cloud.device(devId);
        return d == null ? null : d.getSchemaMap();
    }

    /** The device's current value of one data point (by dp id), or null. */
    @Override
    public Object getDp(String devId, String dpId) {
        DeviceBean d = cloud.device(devId);
        return d == null || d.getDps() == null ? null : d.getDps().get(dpId);
    }

    @Override
    public DeviceRespBean getDevRespBean(String devId) {
        DeviceBean d = cloud.device(devId);
        if (d == null) {
            return null;
        }
        DeviceRespBean r = new DeviceRespBean();
        r.setDevId(d.getDevId());
        r.setName(d.getName());
        r.setProductId(d.getProductId());
        r.setDisplayOrder(d.getDisplayOrder());
        r.setDps(d.getDps());
        return r;
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return cloud.group(groupId);
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        return cloud.homeDevices(homeId);
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        return cloud.deviceRoom(devId);
    }

    @Override
    public List<RoomBean> getHomeRoomList(long homeId) {
        HomeBean home = cloud.home(homeId);
        return home == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(home.getRooms());
    }

    @Override
    public RoomBean getGroupRoomBean(long groupId) {
        return cloud.groupRoom(groupId);
    }

    @Override
    public com.tuya.smart.home.sdk.bean.HomeBean getHomeBean(long homeId) {
        return cloud.home(homeId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return productId == null ? null : cloud.product(productId);
    }

    /**
     * A product's standard (code-based) functions: those the cloud keeps for it ("standard.config:<productId>"),
     * else none.
     */
    @Override
    public ProductStandardConfig getStandardProductConfig(String productId) {
        List<com.alibaba.fastjson.JSONObject> kept = cloud.records("standard.config:" + productId);
        ProductStandardConfig c = kept.isEmpty() ? new ProductStandardConfig()
                : kept.get(kept.size() - 1).toJavaObject(ProductStandardConfig.class);
        c.productId = productId;
        return c;
    }

    @Override
    public IStandardConverter getStandardConverter() {
        return this;
    }

    @Override
    public Map<String, Object> convertIdToCodeMap(Map<String, Object> dps, String devId) {
        Map<String, Object> out = new LinkedHashMap<>();
        DeviceBean d = cloud.device(devId);
        if (d == null || dps == null) {
            return out;
        }
        for (Map.Entry<String, Object> e : dps.entrySet()) {
            SchemaBean s = d.getSchemaMap().get(e.getKey());
            out.put(s == null ? e.getKey() : s.getCode(), e.getValue());
        }
        return out;
    }

    /** The group's devices, or null for an unknown group. */
    @Override
    public List<DeviceBean> getGroupDeviceList(long groupId) {
        GroupBean g = cloud.group(groupId);
        return g == null ? null : g.getDeviceBeans();
    }

    /** There is no local network: no device is ever found on it. */
    @Override
    public void discoveredLanDevice(ITuyaSearchDeviceListener listener) {
    }

    @Override
    public void unRegisterDiscoveredLanDeviceListener(ITuyaSearchDeviceListener listener) {
    }

    @Override
    public DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        for (DeviceBean d : subDevices(gwId)) {
            if (nodeId != null && nodeId.equals(d.getNodeId())) {
                return d;
            }
        }
        return null;
    }

    @Override
    public void getSubDevList(String gwId, com.tuya.smart.sdk.api.ITuyaDataCallback<List<DeviceBean>> callback) {
        final List<DeviceBean> list = subDevices(gwId);
        InMemoryCloud.main(() -> callback.onSuccess(list));
    }

    @Override
    public void queryDev(String devId, com.tuya.smart.sdk.api.ITuyaDataCallback<DeviceBean> callback) {
        final DeviceBean d = cloud.device(devId);
        InMemoryCloud.main(() -> {
            if (d == null) {
                callback.onError(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND));
            } else {
                callback.onSuccess(d);
            }
        });
    }

    /** The nodes of a mesh network. */
    @Override
    public List<DeviceBean> getMeshDeviceList(String meshId) {
        List<DeviceBean> out = new java.util.ArrayList<>();
        synchronized (cloud) {
            for (DeviceBean d : cloud.devices.values()) {
                if (meshId != null && meshId.equals(d.getMeshId())) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    /** The devices under a gateway or mesh (its sub-devices, or the mesh's nodes). */
    @Override
    public List<DeviceBean> getSubDeviceBean(String id) {
        return subDevices(id);
    }

    /** The groups of a mesh network. */
    @Override
    public List<GroupBean> getMeshGroupList(String meshId) {
        List<GroupBean> out = new java.util.ArrayList<>();
        synchronized (cloud) {
            for (GroupBean g : cloud.groups.values()) {
                if (meshId != null && meshId.equals(g.getMeshId())) {
                    out.add(g);
                }
            }
        }
        return out;
    }

    /** The devices whose gateway (parent) or mesh is that id. */
    private List<DeviceBean> subDevices(String gwId) {
        List<DeviceBean> out = new java.util.ArrayList<>();
        synchronized (cloud) {
            for (DeviceBean d : cloud.devices.values()) {
                if (gwId != null && (gwId.equals(d.getParentDevId()) || gwId.equals(d.getMeshId())) && !gwId.equals(d.getDevId())) {
                    out.add(d);
                }
            }
        }
        return out;
    }
}
