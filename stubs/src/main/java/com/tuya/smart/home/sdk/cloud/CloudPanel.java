// Stand-in for the cloud's device-detail APIs the device "more" menus ask by name: a device's network details,
// its icon and the product's default icons, sharing, the offline reminder, Zigbee controller groups and panel
// UI packages, read from and written to the in-memory cloud (per-device values are records of the store).
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

final class CloudPanel {

    private CloudPanel() {
    }

    private static String str(Map<String, Object> d, String k) {
        Object v = d.get(k);
        return v == null ? null : String.valueOf(v);
    }

    private static DeviceBean device(InMemoryCloud c, String devId) {
        DeviceBean dev = c.device(devId);
        if (dev == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND));
        }
        return dev;
    }

    private static JSONObject last(List<JSONObject> records) {
        return records.isEmpty() ? new JSONObject() : records.get(records.size() - 1);
    }

    /** Whether the signed-in user administers the home the device is in. */
    private static boolean isAdminOfDevice(InMemoryCloud c, String devId) {
        Long homeId;
        synchronized (c) {
            homeId = c.deviceHome.get(devId);
        }
        return homeId != null && c.isAdminOf(homeId);
    }

    /** The APIs answered here; null for any other name. */
    static Object answer(InMemoryCloud c, String api, Map<String, Object> d) {
        switch (api) {
            // a device's network details as it last reported them ("device.net:<devId>": ip, mac,
            // devStrength, meta)
            case "tuya.m.device.get":
            case "tuya.m.device.sub.get": {
                DeviceBean dev = device(c, str(d, "devId"));
                JSONObject info = new JSONObject();
                info.put("meta", new JSONObject());
                info.putAll(last(c.records("device.net:" + dev.getDevId())));
                info.put("devId", dev.getDevId());
                info.put("name", dev.getName());
                return info;
            }
            // the default icons of a product ("product.images:<productId>" records: tag, urlList)
            case "tuya.m.product.default.image.list":
                return new JSONArray(new java.util.ArrayList<Object>(c.records("product.images:" + str(d, "productId"))));
            // whether the device shows its product's icon (no icon of its own, "device.icon:<devId>")
            case "tuya.m.device.info.get": {
                DeviceBean dev = device(c, str(d, "devId"));
                JSONObject o = new JSONObject();
                o.put("defaultIcon", c.records("device.icon:" + dev.getDevId()).isEmpty());
                return o;
            }
            case "tuya.m.device.icon.reset": {
                DeviceBean dev = device(c, str(d, "devId"));
                List<JSONObject> own = c.records("device.icon:" + dev.getDevId());
                String original = own.isEmpty() ? dev.getIconUrl() : own.get(0).getString("original");
                own.clear();
                dev.setIconUrl(original);
                JSONObject o = new JSONObject();
                o.put("newIcon", original);
                return o;
            }
            // a new name and/or icon (the key of a picture uploaded to CloudStorage) of a device; answers the icon's url
            case "tuya.m.device.update": {
                DeviceBean dev = device(c, str(d, "devId"));
                if (d.containsKey("name")) {
                    String error = c.renameDevice(dev.getDevId(), str(d, "name"));
                    if (error != null) {
                        throw new InMemoryCloud.Failure(error, InMemoryCloud.message(error));
                    }
                }
                if (d.containsKey("icon")) {
                    List<JSONObject> own = c.records("device.icon:" + dev.getDevId());
                    if (own.isEmpty()) {
                        JSONObject o = new JSONObject();
                        o.put("original", dev.getIconUrl());
                        own.add(o);
                    }
                    dev.setIconUrl(CloudStorage.url(str(d, "icon")));
                }
                return dev.getIconUrl();
            }
            // how many shares of the device the user may still give (0: sharing is not offered)
            case "tuya.m.share.resources.permit": {
                DeviceBean dev = device(c, str(d, "bizId"));
                return !Boolean.TRUE.equals(dev.getIsShare()) && isAdminOfDevice(c, dev.getDevId()) ? 1 : 0;
            }
            // who shared a device or group with the user ("share.from:<resId>": name, mobile, shareName)
            case "tuya.m.sharing.sharer.resowner.find":
                return last(c.records("share.from:" + str(d, "resId")));
            // the offline reminder: offered to the devices with Wi-Fi, on or off per device ("offline.warn:<devId>")
            case "tuya.m.linkage.dynamic.configuration": {
                DeviceBean dev = device(c, str(d, "entityId"));
                JSONObject o = new JSONObject();
                o.put("offlineReminder", dev.getProductBean() != null && dev.getProductBean().hasWifi());
                return o;
            }
            case "tuya.m.linkage.quick.function.list": {
                DeviceBean dev = device(c, str(d, "devId"));
                JSONObject o = new JSONObject();
                o.put("enabled", last(c.records("offline.warn:" + dev.getDevId())).getBooleanValue("enabled"));
                JSONArray list = new JSONArray();
                list.add(o);
                return list;
            }
            case "tuya.m.linkage.quick.function.switch": {
                DeviceBean dev = device(c, str(d, "devId"));
                JSONObject o = new JSONObject();
                o.put("enabled", Boolean.parseBoolean(str(d, "enable")));
                c.records("offline.warn:" + dev.getDevId()).add(o);
                return Boolean.TRUE;
            }
            // a Zigbee controller's candidates: the devices of its gateway (mesh) in its home of the category,
            // checked when it controls them
            case "tuya.m.device.group.dev.list": {
                DeviceBean controller = device(c, str(d, "devId"));
                DeviceBean gateway = c.device(controller.getMeshId());
                List<String> related = c.groupRelations(controller.getDevId());
                Long homeId;
                synchronized (c) {
                    homeId = c.deviceHome.get(controller.getDevId());
                }
                JSONArray list = new JSONArray();
                for (DeviceBean dev : homeId == null ? new java.util.ArrayList<DeviceBean>() : c.homeDevices(homeId)) {
                    String category = str(d, "categoryCode");
                    if (controller.getMeshId() != null && controller.getMeshId().equals(dev.getMeshId())
                            && (category == null || category.equals(dev.getCategory()))) {
                        JSONObject o = new JSONObject();
                        o.put("devId", dev.getDevId());
                        o.put("productId", dev.getProductId());
                        o.put("checked", related.contains(dev.getDevId()));
                        o.put("devOnline", Boolean.TRUE.equals(dev.getIsOnline()));
                        o.put("gwOnline", gateway != null && Boolean.TRUE.equals(gateway.getIsOnline()));
                        list.add(o);
                    }
                }
                return list;
            }
            case "tuya.m.device.group.relations.save": {
                DeviceBean controller = device(c, str(d, "devId"));
                List<String> related = c.groupRelations(controller.getDevId());
                Object ids = d.get("devIds");
                synchronized (c) {
                    related.clear();
                    if (ids instanceof List) {
                        for (Object id : (List<?>) ids) {
                            related.add(String.valueOf(id));
                        }
                    }
                }
                return Boolean.TRUE;
            }
            // a panel UI package ("ui.package" records: uiId "name_version", url)
            case "s.m.ui.upgrade":
                for (JSONObject o : c.records("ui.package")) {
                    if (o.getString("uiId").equals(str(d, "uiId"))) {
                        return o;
                    }
                }
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no package of the panel " + str(d, "uiId"));
            default:
                return null;
        }
    }
}
