// Stand-in for the cloud's switch linkage: multi-control groups ("multi.control" records) and sync sets of devices
// ("sync.set" records); a switch that changes makes the linked switches follow it.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class CloudLinks {

    private CloudLinks() {
    }

    static Object answer(InMemoryCloud c, String api, Map<String, Object> d, long gid) {
        synchronized (c) {
            switch (api) {
                case "tuya.m.linkage.multi.control.list": {
                    JSONObject out = new JSONObject();
                    out.put("multiGroup", groupOf(c, str(d, "devId"), Integer.parseInt(str(d, "dpId"))));
                    out.put("parentRules", new JSONArray());
                    return out;
                }
                case "tuya.m.linkage.dev.list": {
                    JSONArray out = new JSONArray();
                    for (DeviceBean dev : c.homeDevices(Long.parseLong(str(d, "gid")))) {
                        if (!switches(dev).isEmpty()) {
                            JSONObject o = new JSONObject();
                            o.put("devId", dev.getDevId());
                            o.put("name", dev.getName());
                            o.put("iconUrl", dev.getIconUrl());
                            o.put("productId", dev.getProductId());
                            o.put("inRule", true);
                            out.add(o);
                        }
                    }
                    return out;
                }
                case "tuya.m.linkage.device.multi.datapoint":
                    return datapoints(c, str(d, "devId"));
                case "tuya.m.linkage.multi.query.i18n": {
                    JSONArray out = new JSONArray();
                    DeviceBean dev = device(c, str(d, "devId"));
                    for (SchemaBean s : dev.getSchemaMap().values()) {
                        JSONObject o = new JSONObject();
                        o.put("dpId", s.getId());
                        o.put("name", dev.getDpName() != null && dev.getDpName().get(s.getId()) != null ? dev.getDpName().get(s.getId()) : s.getName());
                        out.add(o);
                    }
                    return out;
                }
                case "tuya.m.linkage.multi.control.save":
                    return save(c, JSON.parseObject(str(d, "groupExpr")));
                case "tuya.m.linkage.multi.control.enable":
                case "tuya.m.linkage.multi.control.disable": {
                    JSONObject group = group(c, Long.parseLong(str(d, "multiControlId")));
                    group.put("enabled", api.endsWith("enable"));
                    return "true";
                }
                case "tuya.m.linkage.dev.sync.query":
                    return linked(c, str(d, "devId"));
                case "tuya.m.linkage.dev.sync.list":
                    return linkable(c, gid, str(d, "devId"));
                case "tuya.m.linkage.dev.sync.save":
                    return saveLinks(c, str(d, "devId"), str(d, "entityIds"));
                case "tuya.m.linkage.dev.sync.del":
                    return unlink(c, str(d, "devIds"));
                case "tuya.m.linkage.dev.sync.dp.query":
                    return dpInfo(c, str(d, "devId"), str(d, "entityId"));
                case "tuya.m.linkage.dev.sync.dp.save": {
                    JSONObject set = setOf(c, str(d, "devId"));
                    if (set == null) {
                        throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "the devices are not linked");
                    }
                    set.getJSONObject("dpMaps").put(str(d, "devId") + "|" + str(d, "entityId"), JSON.parseObject(str(d, "dpJSON")));
                    return Boolean.TRUE;
                }
                case "tuya.m.linkage.sync.group.list":
                    return syncGroups(c, gid, str(d, "devId"));
                case "tuya.m.linkage.sync.group.update":
                    return updateSyncGroup(c, str(d, "opType"), Long.parseLong(str(d, "mcsgId")), Long.parseLong(str(d, "attachMcsgId")));
                default:
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NO_API, "the in-memory cloud does not answer " + api);
            }
        }
    }

    private static String str(Map<String, Object> d, String k) {
        Object v = d.get(k);
        return v == null ? null : String.valueOf(v);
    }

    private static DeviceBean device(InMemoryCloud c, String devId) {
        DeviceBean dev = c.device(devId);
        if (dev == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such device");
        }
        return dev;
    }

    /** A device's switch data points (bool, code switch_N / sub_switch_N). */
    private static List<SchemaBean> switches(DeviceBean dev) {
        List<SchemaBean> out = new ArrayList<>();
        for (SchemaBean s : dev.getSchemaMap().values()) {
            if ("bool".equals(s.getSchemaType()) && s.getCode() != null && s.getCode().matches("(sub_)?switch_\\d+")) {
                out.add(s);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- multi-control groups

    private static JSONObject group(InMemoryCloud c, long id) {
        for (JSONObject g : c.records("multi.control")) {
            if (g.getLongValue("id") == id) {
                return g;
            }
        }
        throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such multi-control group");
    }

    private static JSONObject groupOf(InMemoryCloud c, String devId, int dpId) {
        for (JSONObject g : c.records("multi.control")) {
            for (Object o : g.getJSONArray("groupDetail")) {
                JSONObject m = (JSONObject) o;
                if (devId.equals(m.getString("devId")) && dpId == m.getIntValue("dpId")) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Saves a group from the app's expression: new (id 0) or changed; without switches the group
     * is gone. A switch belongs to one group only.
     */
    private static JSONObject save(InMemoryCloud c, JSONObject expr) {
        long id = expr.getLongValue("id");
        JSONArray detail = expr.getJSONArray("groupDetailBeans");
        if (id != 0 && (detail == null || detail.size() < 2)) {
            JSONObject gone = group(c, id);
            c.records("multi.control").remove(gone);
            gone.put("groupDetail", new JSONArray());
            return gone;
        }
        if (detail == null || detail.size() < 2) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "a multi-control group needs two switches");
        }
        JSONObject g = id == 0 ? new JSONObject() : group(c, id);
        if (id == 0) {
            g.put("id", c.newId());
            g.put("enabled", true);
            g.put("groupDetail", new JSONArray());
            c.records("multi.control").add(g);
        }
        JSONArray members = new JSONArray();
        for (Object o : detail) {
            JSONObject in = (JSONObject) o;
            DeviceBean dev = device(c, in.getString("devId"));
            JSONObject other = groupOf(c, dev.getDevId(), in.getIntValue("dpId"));
            if (other != null && other != g) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_EXISTS, "the switch is in another multi-control group");
            }
            JSONObject m = new JSONObject();
            m.put("id", in.getLongValue("id") == 0 ? c.newId() : in.getLongValue("id"));
            m.put("devId", dev.getDevId());
            m.put("dpId", in.getIntValue("dpId"));
            m.put("dpName", in.getString("switchName"));
            members.add(m);
        }
        g.put("groupName", expr.getString("groupName"));
        g.put("groupType", expr.getIntValue("groupType"));
        g.put("groupDetail", members);
        return g;
    }

    private static JSONObject datapoints(InMemoryCloud c, String devId) {
        DeviceBean dev = device(c, devId);
        JSONArray groups = new JSONArray();
        for (JSONObject g : c.records("multi.control")) {
            JSONArray mine = new JSONArray();
            for (Object o : g.getJSONArray("groupDetail")) {
                if (devId.equals(((JSONObject) o).getString("devId"))) {
                    mine.add(o);
                }
            }
            if (!mine.isEmpty()) {
                JSONObject entry = new JSONObject();
                entry.put("groupName", g.getString("groupName"));
                entry.put("groupDetail", mine);
                groups.add(entry);
            }
        }
        JSONArray points = new JSONArray();
        for (SchemaBean s : switches(dev)) {
            JSONObject p = new JSONObject();
            p.put("dpId", Integer.parseInt(s.getId()));
            p.put("code", s.getCode());
            p.put("name", s.getName());
            points.add(p);
        }
        JSONObject out = new JSONObject();
        out.put("mcGroups", groups);
        out.put("parentRules", new JSONArray());
        out.put("datapoints", points);
        return out;
    }

    // ---------------------------------------------------------------- sync sets

    private static JSONObject setOf(InMemoryCloud c, String devId) {
        for (JSONObject s : c.records("sync.set")) {
            if (s.getJSONArray("members").contains(devId)) {
                return s;
            }
        }
        return null;
    }

    private static JSONObject set(InMemoryCloud c, long id) {
        for (JSONObject s : c.records("sync.set")) {
            if (s.getLongValue("id") == id) {
                return s;
            }
        }
        throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such sync group");
    }

    private static JSONObject newSet(InMemoryCloud c, String main, List<String> members) {
        JSONObject s = new JSONObject();
        s.put("id", c.newId());
        s.put("main", main);
        s.put("members", new JSONArray(new ArrayList<>(members)));
        s.put("dpMaps", new JSONObject());
        c.records("sync.set").add(s);
        return s;
    }

    /** The devices linked with devId (its set but itself), each naming the set's main device. */
    private static JSONArray linked(InMemoryCloud c, String devId) {
        JSONArray out = new JSONArray();
        JSONObject s = setOf(c, devId);
        if (s != null) {
            for (Object m : s.getJSONArray("members")) {
                if (!devId.equals(m)) {
                    JSONObject o = new JSONObject();
                    o.put("devId", m);
                    o.put("relate", true);
                    o.put("parentId", s.getString("main"));
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** The home's other switch devices, marked when already linked with devId. */
    private static JSONArray linkable(InMemoryCloud c, long homeId, String devId) {
        JSONObject s = setOf(c, devId);
        JSONArray out = new JSONArray();
        for (DeviceBean dev : c.homeDevices(homeId)) {
            if (!dev.getDevId().equals(devId) && !switches(dev).isEmpty()) {
                JSONObject o = new JSONObject();
                o.put("devId", dev.getDevId());
                o.put("relate", s != null && s.getJSONArray("members").contains(dev.getDevId()));
                out.add(o);
            }
        }
        return out;
    }

    /** devId and the chosen devices become one set headed by devId (each leaves its old set). */
    private static Boolean saveLinks(InMemoryCloud c, String devId, String entityIds) {
        List<String> members = new ArrayList<>();
        members.add(devId);
        if (entityIds != null && !entityIds.isEmpty()) {
            members.addAll(Arrays.asList(entityIds.split(",")));
        }
        for (String m : members) {
            device(c, m);
            leave(c, m);
        }
        if (members.size() > 1) {
            newSet(c, devId, members);
        }
        return Boolean.TRUE;
    }

    private static void leave(InMemoryCloud c, String devId) {
        JSONObject s = setOf(c, devId);
        if (s == null) {
            return;
        }
        s.getJSONArray("members").remove(devId);
        if (devId.equals(s.getString("main")) || s.getJSONArray("members").size() < 2) {
            c.records("sync.set").remove(s);
        }
    }

    /** The device leaves its set; the main device leaving ends the set. */
    private static Boolean unlink(InMemoryCloud c, String devId) {
        if (setOf(c, devId) == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "the device is not linked");
        }
        leave(c, devId);
        return Boolean.TRUE;
    }

    private static JSONObject dpInfo(InMemoryCloud c, String mainId, String linkId) {
        JSONObject out = new JSONObject();
        out.put("dpIds", ids(switches(device(c, mainId))));
        out.put("subDpIds", ids(switches(device(c, linkId))));
        JSONObject s = setOf(c, mainId);
        JSONObject map = s == null ? null : s.getJSONObject("dpMaps").getJSONObject(mainId + "|" + linkId);
        out.put("dpIdMap", map == null ? "{}" : map.toJSONString());
        return out;
    }

    private static String ids(List<SchemaBean> list) {
        StringBuilder b = new StringBuilder();
        for (SchemaBean s : list) {
            b.append(b.length() == 0 ? "" : ",").append(s.getId());
        }
        return b.toString();
    }

    /** The home's sync sets for a device: sets of two or more as groups, single devices as a list. */
    private static JSONObject syncGroups(InMemoryCloud c, long homeId, String devId) {
        JSONArray groups = new JSONArray();
        JSONArray singles = new JSONArray();
        List<JSONObject> seen = new ArrayList<>();
        for (DeviceBean dev : c.homeDevices(homeId)) {
            if (switches(dev).isEmpty()) {
                continue;
            }
            JSONObject s = setOf(c, dev.getDevId());
            if (s == null) {
                s = newSet(c, dev.getDevId(), Arrays.asList(dev.getDevId()));
            }
            if (seen.contains(s)) {
                continue;
            }
            seen.add(s);
            JSONArray infos = new JSONArray();
            for (Object m : s.getJSONArray("members")) {
                DeviceBean member = c.device((String) m);
                JSONObject info = new JSONObject();
                info.put("mcsgId", s.getLongValue("id"));
                info.put("devId", m);
                info.put("name", member == null ? "" : member.getName());
                info.put("iconUrl", member == null ? null : member.getIconUrl());
                info.put("currentDev", m.equals(devId));
                infos.add(info);
            }
            if (infos.size() > 1) {
                JSONObject g = new JSONObject();
                g.put("mcsgId", s.getLongValue("id"));
                g.put("currentDev", s.getJSONArray("members").contains(devId));
                g.put("allOthersFamily", false);
                g.put("groupDetail", infos);
                groups.add(g);
            } else {
                singles.add(infos.get(0));
            }
        }
        JSONObject out = new JSONObject();
        out.put("mcGroups", groups);
        out.put("deviceList", singles);
        return out;
    }

    /** "merge": set mcsgId joins set attachMcsgId; "remove": set mcsgId falls apart. */
    private static Boolean updateSyncGroup(InMemoryCloud c, String opType, long mcsgId, long attachMcsgId) {
        JSONObject from = set(c, mcsgId);
        if ("merge".equals(opType)) {
            JSONObject into = set(c, attachMcsgId);
            if (into != from) {
                into.getJSONArray("members").addAll(from.getJSONArray("members"));
                c.records("sync.set").remove(from);
            }
        } else if ("remove".equals(opType)) {
            c.records("sync.set").remove(from);
        } else {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "unknown opType " + opType);
        }
        return Boolean.TRUE;
    }

    // ---------------------------------------------------------------- following

    /**
     * The switches linked with the ones that changed take the same value: the other switches of an
     * enabled multi-control group, and the matching switches of the devices synced with this one.
     */
    static void follow(InMemoryCloud c, String devId, Map<String, Object> changed) {
        List<String[]> followers = new ArrayList<>();
        synchronized (c) {
            for (JSONObject g : c.records("multi.control")) {
                if (!g.getBooleanValue("enabled")) {
                    continue;
                }
                for (Map.Entry<String, Object> e : changed.entrySet()) {
                    if (!(e.getValue() instanceof Boolean) || groupOf(c, devId, Integer.parseInt(e.getKey())) != g) {
                        continue;
                    }
                    for (Object o : g.getJSONArray("groupDetail")) {
                        JSONObject m = (JSONObject) o;
                        if (!(devId.equals(m.getString("devId")) && e.getKey().equals(m.getString("dpId")))) {
                            followers.add(new String[]{m.getString("devId"), m.getString("dpId"), String.valueOf(e.getValue())});
                        }
                    }
                }
            }
            JSONObject s = setOf(c, devId);
            if (s != null) {
                for (Object o : s.getJSONArray("members")) {
                    String other = (String) o;
                    if (other.equals(devId)) {
                        continue;
                    }
                    JSONObject map = s.getJSONObject("dpMaps").getJSONObject(devId + "|" + other);
                    JSONObject back = s.getJSONObject("dpMaps").getJSONObject(other + "|" + devId);
                    for (Map.Entry<String, Object> e : changed.entrySet()) {
                        String dp = map != null ? map.getString(e.getKey()) : back != null ? key(back, e.getKey()) : e.getKey();
                        if (dp != null && e.getValue() instanceof Boolean) {
                            followers.add(new String[]{other, dp, String.valueOf(e.getValue())});
                        }
                    }
                }
            }
        }
        for (String[] f : followers) {
            DeviceBean dev = c.device(f[0]);
            Boolean value = Boolean.valueOf(f[2]);
            SchemaBean schema = dev == null ? null : dev.getSchemaMap().get(f[1]);
            if (schema != null && "bool".equals(schema.getSchemaType()) && Boolean.TRUE.equals(dev.getIsOnline())
                    && !value.equals(dev.getDps().get(f[1]))) {
                c.deviceReport(f[0], "{\"" + f[1] + "\":" + value + "}");
            }
        }
    }

    private static String key(JSONObject map, String value) {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (value.equals(String.valueOf(e.getValue()))) {
                return e.getKey();
            }
        }
        return null;
    }
}
