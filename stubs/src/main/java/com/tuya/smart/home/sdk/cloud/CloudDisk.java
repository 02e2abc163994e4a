// Stand-in for the cloud's value-added services of a camera device and the disk storage of a recorder (NVR): a
// service bought for a device is its "serve:<type>:<devId>" record (serviceName, expireTime in ms; the disk, type
// "nvrStor", also capacity and usedCapacity in MB and deviceCount: the channels it records), and which of the
// device's cameras (its sub-devices) record to the disk.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

final class CloudDisk {
    private CloudDisk() {
    }

    /** The device's service of the type (its last record), or null when none was bought. */
    static JSONObject service(InMemoryCloud c, String type, String devId) {
        List<JSONObject> r = c.records("serve:" + type + ":" + devId);
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    /** A service's state: "non-existent" (never bought), "nonactivated" (expired) or "activated", with its end and name. */
    static JSONObject status(InMemoryCloud c, String type, String devId) {
        JSONObject disk = service(c, type, devId);
        JSONObject o = new JSONObject();
        long end = disk == null ? 0 : disk.getLongValue("expireTime");
        o.put("ServedStatus", disk == null ? "non-existent" : end > System.currentTimeMillis() ? "activated" : "nonactivated");
        o.put("ServedEnd", end);
        o.put("ServedName", disk == null ? "" : disk.getString("serviceName"));
        // the face page reads the state under this key
        o.put("serveStatus", o.get("ServedStatus"));
        return o;
    }

    private static JSONObject active(InMemoryCloud c, String devId) {
        JSONObject disk = service(c, "nvrStor", devId);
        if (disk == null || disk.getLongValue("expireTime") <= System.currentTimeMillis()) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no cloud disk service in force");
        }
        return disk;
    }

    static JSONObject capacity(InMemoryCloud c, String devId) {
        JSONObject disk = active(c, devId);
        JSONObject o = new JSONObject();
        o.put("serviceName", disk.getString("serviceName"));
        o.put("capacity", disk.getString("capacity"));
        o.put("usedCapacity", disk.getString("usedCapacity"));
        o.put("expireData", disk.getLongValue("expireTime"));
        return o;
    }

    /** The device's cameras (node id, name) and whether each records to the disk; the channels bought and used. */
    static JSONObject property(InMemoryCloud c, String devId) {
        JSONObject disk = active(c, devId);
        JSONArray list = new JSONArray();
        for (DeviceBean node : nodes(c, devId)) {
            JSONObject o = new JSONObject();
            o.put("nodeId", nodeId(node));
            o.put("nodeName", node.getName());
            o.put("openStatus", open(disk).contains(nodeId(node)));
            list.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("deviceCount", disk.getIntValue("deviceCount"));
        o.put("usedDeviceCount", open(disk).size());
        o.put("propertyList", list);
        return o;
    }

    /** Switches a camera's recording to the disk; one more than the channels bought is answered "DEVICE_OVERRUN". */
    static JSONObject setStatus(InMemoryCloud c, String devId, String nodeId, boolean openStatus) {
        JSONObject disk = active(c, devId);
        boolean known = false;
        for (DeviceBean node : nodes(c, devId)) {
            known |= nodeId(node).equals(nodeId);
        }
        if (!known) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such camera on the device");
        }
        JSONArray open = open(disk);
        JSONObject o = new JSONObject();
        if (!openStatus) {
            open.remove(nodeId);
        } else if (open.contains(nodeId)) {
            return o;
        } else if (open.size() >= disk.getIntValue("deviceCount")) {
            o.put("errorCode", "DEVICE_OVERRUN");
        } else {
            open.add(nodeId);
        }
        return o;
    }

    private static JSONArray open(JSONObject disk) {
        if (disk.getJSONArray("openNodes") == null) {
            disk.put("openNodes", new JSONArray());
        }
        return disk.getJSONArray("openNodes");
    }

    private static String nodeId(DeviceBean node) {
        return node.getNodeId() != null ? node.getNodeId() : node.getDevId();
    }

    private static List<DeviceBean> nodes(InMemoryCloud c, String devId) {
        List<DeviceBean> out = new ArrayList<>();
        synchronized (c) {
            for (DeviceBean d : c.devices.values()) {
                if (devId != null && devId.equals(d.getParentDevId())) {
                    out.add(d);
                }
            }
        }
        return out;
    }
}
