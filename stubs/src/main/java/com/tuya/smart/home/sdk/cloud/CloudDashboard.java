// Stand-in for the cloud's home dashboard and weather: indoor values read from the home's devices, the weather from "weather" records.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CloudDashboard {

    /** Indoor values a device can report: data-point code, dashboard field, unit. */
    private static final String[][] FIELDS = {
            {"temp_current", "temp", "℃"},
            {"humidity_value", "humidity", "%"},
    };

    private CloudDashboard() {
    }

    /**
     * The home's indoor values, in the home's dashboard order, at most limit (0: all). Temperatures
     * are in the unit asked for (tempUnit 2: Fahrenheit), else in the user's.
     */
    static JSONArray list(InMemoryCloud c, long homeId, int limit, Map<String, Object> options) {
        int tempUnit = options != null && options.get("tempUnit") != null ? Integer.parseInt(String.valueOf(options.get("tempUnit")))
                : c.getUser() == null ? 1 : c.getUser().getTempUnit();
        List<JSONObject> items = new ArrayList<>();
        for (DeviceBean d : c.homeDevices(homeId)) {
            for (SchemaBean s : d.getSchemaMap().values()) {
                for (String[] f : FIELDS) {
                    Object raw = d.getDps().get(s.getId());
                    if (!f[0].equals(s.getCode()) || !(raw instanceof Number)) {
                        continue;
                    }
                    JSONObject property = JSON.parseObject(s.getProperty());
                    BigDecimal value = new BigDecimal(((Number) raw).longValue()).movePointLeft(property.getIntValue("scale"));
                    String unit = f[2];
                    if ("temp".equals(f[1]) && tempUnit == 2) {
                        value = value.multiply(new BigDecimal(9)).divide(new BigDecimal(5)).add(new BigDecimal(32));
                        unit = "℉";
                    }
                    RoomBean room = c.deviceRoom(d.getDevId());
                    JSONObject item = new JSONObject();
                    item.put("id", String.valueOf(Math.abs((d.getDevId() + ":" + f[1]).hashCode())));
                    item.put("fieldName", f[1]);
                    item.put("name", d.getName());
                    item.put("roomName", room == null ? "" : room.getName());
                    item.put("value", value.setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
                    item.put("unit", unit);
                    item.put("show", "temp".equals(f[1]));
                    items.add(item);
                }
            }
        }
        List<JSONObject> order = c.records("dashboard.sort");
        if (!order.isEmpty()) {
            final List<Object> ids = order.get(order.size() - 1).getJSONArray("ids");
            items.sort((a, b) -> place(ids, a) - place(ids, b));
        }
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            if (limit <= 0 || out.size() < limit) {
                out.add(item);
            }
        }
        return out;
    }

    private static int place(List<Object> ids, JSONObject item) {
        for (int i = 0; i < ids.size(); i++) {
            if (String.valueOf(ids.get(i)).equals(item.getString("id"))) {
                return i;
            }
        }
        return ids.size();
    }

    /** Keeps the dashboard order (ids of the values; an id names one value of one device). */
    static Boolean sort(InMemoryCloud c, Object ids) {
        JSONObject order = new JSONObject();
        order.put("ids", JSON.parseArray(JSON.toJSONString(ids)));
        c.records("dashboard.sort").add(order);
        return Boolean.TRUE;
    }

    /** The units a field can be shown in: label → value sent back. */
    static JSONObject units(String fieldName) {
        JSONObject map = new JSONObject(new java.util.LinkedHashMap<>());
        if ("temp".equals(fieldName)) {
            map.put("℃", "1");
            map.put("℉", "2");
        }
        JSONObject unit = new JSONObject();
        unit.put("map", map);
        return unit;
    }

    /** The weather record nearest the place (within a degree); none there is an error. */
    static JSONObject weather(InMemoryCloud c, double lon, double lat) {
        JSONObject best = null;
        double bestDistance = 1;
        for (JSONObject w : c.records("weather")) {
            double distance = Math.hypot(w.getDoubleValue("lon") - lon, w.getDoubleValue("lat") - lat);
            if (distance <= bestDistance) {
                best = w;
                bestDistance = distance;
            }
        }
        if (best == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no weather for this place");
        }
        return best;
    }
}
