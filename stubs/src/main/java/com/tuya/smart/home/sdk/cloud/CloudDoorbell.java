// Stand-in for the cloud's doorbell-to-lock links: which door locks of a doorbell's home it may open,
// binding and unbinding them (kept as "doorbell.lock:<devId>" records), and the remote unlock, which a
// lock the doorbell is not bound to refuses; an unlock is kept as an "unlock:<lockId>" record.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CloudDoorbell {
    /** Product categories of door locks. */
    static final List<String> LOCK_CATEGORIES = Arrays.asList("ms", "jtmspro");

    private CloudDoorbell() {
    }

    private static DeviceBean doorbell(InMemoryCloud c, String devId) {
        DeviceBean d = c.device(devId);
        if (d == null || !CloudCamera.CATEGORY.equals(d.getCategory())) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "not a doorbell");
        }
        return d;
    }

    private static JSONObject lock(DeviceBean d) {
        JSONObject o = new JSONObject();
        o.put("id", d.getDevId());
        o.put("name", d.getName());
        return o;
    }

    private static List<JSONObject> bound(InMemoryCloud c, String devId) {
        return c.records("doorbell.lock:" + devId);
    }

    private static boolean isBound(InMemoryCloud c, String devId, String lockId) {
        for (JSONObject o : bound(c, devId)) {
            if (lockId.equals(o.getString("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The locks of the doorbell's home it is not bound to yet. */
    static List<JSONObject> bindable(InMemoryCloud c, String devId) {
        doorbell(c, devId);
        List<JSONObject> out = new ArrayList<>();
        Long home = c.deviceHome.get(devId);
        if (home == null) {
            return out;
        }
        for (DeviceBean d : c.homeDevices(home)) {
            if (LOCK_CATEGORIES.contains(d.getCategory()) && !isBound(c, devId, d.getDevId())) {
                out.add(lock(d));
            }
        }
        return out;
    }

    static List<JSONObject> boundList(InMemoryCloud c, String devId) {
        doorbell(c, devId);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : bound(c, devId)) {
            DeviceBean d = c.device(o.getString("id"));
            if (d != null) {
                out.add(lock(d));
            }
        }
        return out;
    }

    /** Binds the locks (comma-separated ids); each must be a bindable lock. */
    static Boolean bind(InMemoryCloud c, String devId, String lockIds) {
        List<JSONObject> can = bindable(c, devId);
        List<String> ids = Arrays.asList(String.valueOf(lockIds).split(","));
        for (String id : ids) {
            if (can.stream().noneMatch(o -> id.equals(o.getString("id")))) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "not a lock this doorbell may bind");
            }
        }
        for (String id : ids) {
            JSONObject o = new JSONObject();
            o.put("id", id);
            bound(c, devId).add(o);
        }
        return Boolean.TRUE;
    }

    static Boolean unbind(InMemoryCloud c, String devId, String lockIds) {
        doorbell(c, devId);
        List<String> ids = Arrays.asList(String.valueOf(lockIds).split(","));
        if (!bound(c, devId).removeIf(o -> ids.contains(o.getString("id")))) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "not bound");
        }
        return Boolean.TRUE;
    }

    /** Opens a bound lock that is online; anything else is refused. */
    static Boolean unlock(InMemoryCloud c, String devId, String lockId) {
        doorbell(c, devId);
        if (lockId == null || !isBound(c, devId, lockId)) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NO_PERMISSION, "the lock is not bound to this doorbell");
        }
        DeviceBean lock = c.device(lockId);
        if (lock == null || !Boolean.TRUE.equals(lock.getIsOnline())) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "the lock is offline");
        }
        JSONObject o = new JSONObject();
        o.put("srcDevId", devId);
        o.put("time", System.currentTimeMillis());
        c.records("unlock:" + lockId).add(o);
        return Boolean.TRUE;
    }
}
