// Stand-in for the cloud SDK's message facade: the signed-in user's messages (alarms grouped by their
// source, home messages, notices) and do-not-disturb periods, kept in the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Serves messages and do-not-disturb periods from per-user records in the in-memory cloud, where
 * the SDK asks its servers. Callbacks are answered on the main thread with the result or the
 * failure's code and text, such as not signed in, bad parameter or not found.
 */
public class CloudMessage {
    public static final CloudMessage INSTANCE = new CloudMessage();

    private final InMemoryCloud cloud = InMemoryCloud.get();

    /** Answers a typed callback on the main thread with the work's result, or its failure. */
    static <T> void answer(ITuyaDataCallback<T> callback, Supplier<T> work) {
        T result;
        try {
            result = work.get();
        } catch (InMemoryCloud.Failure f) {
            if (callback != null) {
                InMemoryCloud.main(() -> callback.onError(f.code, f.getMessage()));
            }
            return;
        }
        if (callback != null) {
            final T r = result;
            InMemoryCloud.main(() -> callback.onSuccess(r));
        }
    }

    /** The signed-in user's messages, newest first (fails when nobody is signed in). */
    static List<JSONObject> mine(InMemoryCloud c) {
        synchronized (c) {
            if (c.getUser() == null) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_LOGIN, "not signed in");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : c.messages()) {
                if (c.getUser().getUid().equals(m.getString("uid"))) {
                    out.add(m);
                }
            }
            out.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("time"))
                    .thenComparingLong(m -> Long.parseLong(m.getString("id"))).reversed());
            return out;
        }
    }

    /** The signed-in user's settings (push switches, do-not-disturb), one record per user. */
    static JSONObject settings(InMemoryCloud c) {
        synchronized (c) {
            if (c.getUser() == null) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_LOGIN, "not signed in");
            }
            List<JSONObject> list = c.records("settings:" + c.getUser().getUid());
            if (list.isEmpty()) {
                list.add(new JSONObject());
            }
            return list.get(0);
        }
    }

    private static MessageListBean page(List<JSONObject> all, int offset, int limit) {
        MessageListBean page = new MessageListBean();
        List<MessageBean> datas = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < all.size() && datas.size() < limit; i++) {
            datas.add(JSON.toJavaObject(all.get(i), MessageBean.class));
        }
        page.setDatas(datas);
        page.setTotalCount(all.size());
        return page;
    }

    /**
     * A page of one list. Alarms come one per source (its newest alarm, unread while any of its alarms is);
     * home messages and notices are marked read once listed.
     */
    public void getMessageListByMsgType(int offset, int limit, MessageType type, ITuyaDataCallback<MessageListBean> callback) {
        answer(callback, () -> {
            synchronized (cloud) {
                List<JSONObject> list = new ArrayList<>();
                if (type == MessageType.MSG_REPORT) {
                    Map<String, JSONObject> groups = new LinkedHashMap<>();
                    for (JSONObject m : mine(cloud)) {
                        if (m.getIntValue("msgType") == 1) {
                            JSONObject g = groups.get(m.getString("msgSrcId"));
                            if (g == null) {
                                groups.put(m.getString("msgSrcId"), (JSONObject) m.clone());
                            } else if (m.getBooleanValue("hasNotRead")) {
                                g.put("hasNotRead", true);
                            }
                        }
                    }
                    list.addAll(groups.values());
                    return page(list, offset, limit);
                }
                for (JSONObject m : mine(cloud)) {
                    if (m.getIntValue("msgType") == type.getType()) {
                        list.add(m);
                    }
                }
                MessageListBean page = page(list, offset, limit);
                for (MessageBean b : page.getDatas()) {
                    read(cloud, type.getType(), b.getId());
                }
                return page;
            }
        });
    }

    /** A page of the alarms of one source, newest first. */
    public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, boolean unused,
                                         ITuyaDataCallback<MessageListBean> callback) {
        answer(callback, () -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : mine(cloud)) {
                if (m.getIntValue("msgType") == type.getType() && String.valueOf(msgSrcId).equals(m.getString("msgSrcId"))) {
                    list.add(m);
                }
            }
            return page(list, offset, limit);
        });
    }

    /** Removes messages of a type (any type when negative) by id, or (alarms) every alarm of the given sources; ids comma-separated. */
    static boolean remove(InMemoryCloud c, int msgType, String ids, String msgSrcIds) {
        synchronized (c) {
            List<String> idList = split(ids);
            List<String> srcList = split(msgSrcIds);
            if (idList.isEmpty() && srcList.isEmpty()) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "nothing to remove");
            }
            List<JSONObject> gone = new ArrayList<>();
            for (JSONObject m : mine(c)) {
                if ((msgType < 0 || m.getIntValue("msgType") == msgType)
                        && (idList.contains(m.getString("id")) || srcList.contains(m.getString("msgSrcId")))) {
                    gone.add(m);
                }
            }
            c.messages().removeAll(gone);
            return !gone.isEmpty();
        }
    }

    /** Marks messages read by id; for alarms the whole source of each message. */
    static boolean read(InMemoryCloud c, int msgType, String ids) {
        synchronized (c) {
            List<String> idList = split(ids);
            List<String> sources = new ArrayList<>();
            for (JSONObject m : mine(c)) {
                if (msgType == 1 && idList.contains(m.getString("id"))) {
                    sources.add(m.getString("msgSrcId"));
                }
            }
            for (JSONObject m : mine(c)) {
                if ((msgType < 0 || m.getIntValue("msgType") == msgType)
                        && (idList.contains(m.getString("id")) || sources.contains(m.getString("msgSrcId")))) {
                    m.put("hasNotRead", false);
                }
            }
            return true;
        }
    }

    static boolean readAll(InMemoryCloud c, int msgType) {
        synchronized (c) {
            for (JSONObject m : mine(c)) {
                if (m.getIntValue("msgType") == msgType) {
                    m.put("hasNotRead", false);
                }
            }
            return true;
        }
    }

    /** Which lists hold unread messages: alarm, family, notification. */
    static JSONObject hasNew(InMemoryCloud c) {
        JSONObject o = new JSONObject();
        o.put("alarm", false);
        o.put("family", false);
        o.put("notification", false);
        String[] keys = {"alarm", "family", "notification"};
        for (JSONObject m : mine(c)) {
            int t = m.getIntValue("msgType");
            if (m.getBooleanValue("hasNotRead") && t >= 1 && t <= 3) {
                o.put(keys[t - 1], true);
            }
        }
        return o;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String p : s.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    public void cancelAll() {
    }

    // ---------------------------------------------------------------- do not disturb

    private List<JSONObject> periods() {
        synchronized (cloud) {
            settings(cloud);
            return cloud.records("dnd:" + cloud.getUser().getUid());
        }
    }

    /**
     * Checks and stores a period: times "HH:mm" (an end before the start runs into the next day), seven
     * repeat flags, and the devices as {"allDevIds": bool, "devIds": [...]}.
     */
    private static void fill(JSONObject period, String startTime, String endTime, String devIds, String loops) {
        if (!isTime(startTime) || !isTime(endTime) || loops == null || !loops.matches("[01]{7}")) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "bad period");
        }
        JSONObject devices;
        try {
            devices = JSON.parseObject(devIds);
        } catch (RuntimeException e) {
            devices = null;
        }
        if (devices == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "bad devices");
        }
        JSONArray ids = devices.getJSONArray("devIds");
        boolean all = devices.getBooleanValue("allDevIds");
        if (!all && (ids == null || ids.isEmpty())) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "no devices");
        }
        period.put("startTime", startTime);
        period.put("endTime", endTime);
        period.put("loops", loops);
        period.put("allDevIds", all);
        period.put("devIds", all || ids == null ? "[]" : ids.toJSONString());
    }

    private static boolean isTime(String t) {
        return t != null && t.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    private JSONObject period(long id) {
        for (JSONObject p : periods()) {
            if (p.getLongValue("id") == id) {
                return p;
            }
        }
        throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such period");
    }

    public void getDNDList(ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback) {
        answer(callback, () -> {
            ArrayList<DeviceAlarmNotDisturbVO> out = new ArrayList<>();
            synchronized (cloud) {
                for (JSONObject p : periods()) {
                    out.add(JSON.toJavaObject(p, DeviceAlarmNotDisturbVO.class));
                }
            }
            return out;
        });
    }

    public void addDNDWithStartTime(String startTime, String endTime, String devIds, String loops, ITuyaDataCallback<Long> callback) {
        answer(callback, () -> {
            synchronized (cloud) {
                JSONObject p = new JSONObject();
                fill(p, startTime, endTime, devIds, loops);
                p.put("id", cloud.newId());
                periods().add(p);
                return p.getLong("id");
            }
        });
    }

    public void modifyDNDWithTimerId(long id, String startTime, String endTime, String devIds, String loops,
                                     ITuyaDataCallback<Boolean> callback) {
        answer(callback, () -> {
            synchronized (cloud) {
                JSONObject p = period(id);
                JSONObject changed = (JSONObject) p.clone();
                fill(changed, startTime, endTime, devIds, loops);
                p.putAll(changed);
                return Boolean.TRUE;
            }
        });
    }

    public void removeDNDWithTimerId(long id, ITuyaDataCallback<Boolean> callback) {
        answer(callback, () -> {
            synchronized (cloud) {
                return periods().remove(period(id));
            }
        });
    }

    public void getDeviceDNDSetting(ITuyaDataCallback<Boolean> callback) {
        answer(callback, () -> settings(cloud).getBooleanValue("dnd"));
    }

    public void setDeviceDNDSetting(boolean open, ITuyaDataCallback<Boolean> callback) {
        answer(callback, () -> {
            settings(cloud).put("dnd", open);
            return Boolean.TRUE;
        });
    }

    /** The devices a period can cover: the user's homes, each with its devices. */
    public void getDNDDeviceList(ITuyaDataCallback<ArrayList<NodisturbDevicesBean>> callback) {
        answer(callback, () -> {
            ArrayList<NodisturbDevicesBean> out = new ArrayList<>();
            settings(cloud);
            for (HomeBean home : cloud.homeList()) {
                NodisturbDevicesBean place = new NodisturbDevicesBean();
                place.setLocationName(home.getName());
                for (DeviceBean d : cloud.homeDevices(home.getHomeId())) {
                    NodisturbDevicesBean.DeviceBean dev = new NodisturbDevicesBean.DeviceBean();
                    dev.setDevId(d.getDevId());
                    dev.setDeviceName(d.getName());
                    dev.setDeviceIcon(d.getIconUrl());
                    place.getDevices().add(dev);
                }
                if (!place.getDevices().isEmpty()) {
                    out.add(place);
                }
            }
            return out;
        });
    }

}
