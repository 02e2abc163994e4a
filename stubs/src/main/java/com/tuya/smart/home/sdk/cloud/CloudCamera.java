// Stand-in for the cloud's cameras (devices of category "sp") and for the camera MQTT facade: the P2P
// config a client fetches before it connects (the session-init / config API names), the camera itself once
// reached (its sessions, clarity, preview, mute, talk and recording state, its AP hotspot, its Wi-Fi, its memory
// points), and the camera MQTT channel (a camera answers a 302 P2P offer with an answer; 308 messages are acknowledged).
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

public final class CloudCamera implements ITuyaHomeCamera {
    public static final CloudCamera INSTANCE = new CloudCamera();
    public static final String CATEGORY = "sp";
    /** Clarity codes a camera takes: standard, high, super high (0xFFFF is audio only). */
    static final List<Integer> CLARITIES = Arrays.asList(2, 4, 8, 0xFFFF);

    public static boolean isClarity(int clarity) {
        return CLARITIES.contains(clarity);
    }

    /** A camera's own state. */
    public static final class Camera {
        public final String devId;
        public final String p2pId;
        final String password;
        public int clarity = 4;
        /** The recordings on its memory card, {start, end} in seconds, oldest first. */
        public final List<int[]> recordings = new CopyOnWriteArrayList<>();

        Camera(String devId) {
            this.devId = devId;
            this.p2pId = "p2p-" + devId;
            this.password = Long.toHexString(Double.doubleToLongBits(Math.random()));
        }

        /** The picture size the camera sends at its clarity: {width, height}, or null for audio only. */
        public int[] frameSize() {
            switch (clarity) {
                case 2:
                    return new int[]{640, 360};
                case 8:
                    return new int[]{1920, 1080};
                case 4:
                    return new int[]{1280, 720};
                default:
                    return null;
            }
        }
    }

    /** A client's session to a camera: one per client (the client's camera object). */
    public static final class Session {
        public final int id;
        public final Camera camera;
        public boolean previewing;
        public boolean talking;
        public boolean mute = true;
        /** The file being recorded to, or null. */
        public String recording;
        /** The memory-card piece played back, {start, end, position} in seconds, or null. */
        public int[] playback;
        public boolean playbackPaused;

        Session(int id, Camera camera) {
            this.id = id;
            this.camera = camera;
        }
    }

    private final InMemoryCloud cloud = InMemoryCloud.get();
    private final AtomicInteger sessionIds = new AtomicInteger();
    private final Map<String, Camera> cameras = new HashMap<>();
    private final Map<Integer, Session> sessions = new HashMap<>();
    private final List<ITuyaGetBeanCallback<String>> p2pListeners = new CopyOnWriteArrayList<>();
    private final List<ITuyaGetBeanCallback<String>> lanListeners = new CopyOnWriteArrayList<>();
    private final List<ITuyaGetBeanCallback<String>> listeners308 = new CopyOnWriteArrayList<>();
    private final List<ITuyaGetBeanCallback<com.tuya.smart.android.camera.api.bean.CameraPushDataBean>> pushListeners = new CopyOnWriteArrayList<>();

    private CloudCamera() {
    }

    /** The camera behind an id (its device id or its P2P id); null unless a camera device of the cloud. */
    public synchronized Camera camera(String id) {
        if (id == null) {
            return null;
        }
        String devId = id.startsWith("p2p-") ? id.substring(4) : id;
        DeviceBean d = cloud.device(devId);
        if (d == null || !CATEGORY.equals(d.getCategory())) {
            return null;
        }
        return cameras.computeIfAbsent(devId, Camera::new);
    }

    public boolean isOnline(Camera camera) {
        DeviceBean d = cloud.device(camera.devId);
        return d != null && Boolean.TRUE.equals(d.getIsOnline());
    }

    /** A recording of the camera's memory card, from start to end (seconds). */
    public void addRecording(String devId, int start, int end) {
        Camera c = camera(devId);
        if (c == null || end <= start) {
            throw new IllegalArgumentException("not a camera or no length");
        }
        c.recordings.add(new int[]{start, end});
        c.recordings.sort((a, b) -> Integer.compare(a[0], b[0]));
    }

    /** The camera's time zone (its device's, else the phone's): memory-card days are its days. */
    public java.util.TimeZone timeZone(Camera camera) {
        DeviceBean d = cloud.device(camera.devId);
        return d == null || d.getTimezoneId() == null ? java.util.TimeZone.getDefault() : java.util.TimeZone.getTimeZone(d.getTimezoneId());
    }

    /** The clients' sessions to the camera now. */
    public synchronized List<Session> sessions(Camera camera) {
        List<Session> found = new java.util.ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.camera == camera) {
                found.add(s);
            }
        }
        return found;
    }

    /** Whether a client talks to the camera now. */
    public synchronized boolean isTalking(Camera camera) {
        for (Session s : sessions(camera)) {
            if (s.talking) {
                return true;
            }
        }
        return false;
    }

    /** The connection config a client gets for a camera (P2P 3.0: the device id connects, the config is the token). */
    JSONObject config(String devId) {
        Camera c = camera(devId);
        if (c == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "not a camera");
        }
        JSONObject p2pConfig = new JSONObject();
        p2pConfig.put("initStr", "init-" + c.p2pId);
        p2pConfig.put("p2pKey", c.p2pId.substring(4, Math.min(c.p2pId.length(), 12)));
        p2pConfig.put("ices", new JSONArray());
        JSONObject audio = new JSONObject();
        audio.put("callMode", Arrays.asList(1));
        audio.put("hardwareCapability", Arrays.asList(1));
        JSONObject o = new JSONObject();
        o.put("id", c.devId);
        o.put("p2pId", c.p2pId);
        o.put("password", c.password);
        o.put("p2pSpecifiedType", 4);
        o.put("p2pPolicy", 1);
        o.put("p2pConfig", p2pConfig);
        o.put("audioAttributes", audio);
        o.put("vedioClarity", c.clarity);
        o.put("videoNum", 2);
        return o;
    }

    /** Opens the client's session to the camera; a client already connected to it keeps its session. */
    public synchronized Session connect(int client, Camera camera) {
        Session s = sessions.get(client);
        if (s == null || s.camera != camera) {
            s = new Session(sessionIds.incrementAndGet(), camera);
            sessions.put(client, s);
        }
        return s;
    }

    public synchronized Session session(int client) {
        return sessions.get(client);
    }

    /** Closes the client's session; returns it, or null when there was none. */
    public synchronized Session disconnect(int client) {
        return sessions.remove(client);
    }

    // ---------------------------------------------------------------- the camera MQTT channel

    /** The camera's answer to a P2P 302 offer sent to it, or null when the message is no offer. */
    static String answer(String devId, JSONObject message) {
        JSONObject header = message.getJSONObject("header");
        if (header == null || !"offer".equals(header.getString("type"))) {
            return null;
        }
        JSONObject h = new JSONObject();
        h.put("type", "answer");
        h.put("from", devId);
        h.put("to", header.getString("from"));
        h.put("sessionid", header.get("sessionid"));
        JSONObject a = new JSONObject();
        a.put("header", h);
        return a.toJSONString();
    }

    private void receive(String devId, JSONObject data, int protocol, List<ITuyaGetBeanCallback<String>> replyTo,
                         IResultCallback callback) {
        Camera c = camera(devId);
        if (c == null || !isOnline(c)) {
            InMemoryCloud.done(c == null ? InMemoryCloud.ERR_NOT_FOUND : "DEVICE_OFFLINE", callback);
            return;
        }
        InMemoryCloud.done(null, callback);
        final String reply = protocol == 302 ? answer(devId, data) : null;
        if (reply != null) {
            for (final ITuyaGetBeanCallback<String> l : replyTo) {
                InMemoryCloud.main(() -> l.onResult(reply));
            }
        }
    }

    @Override
    public void publish(String devId, String pv, String localKey, JSONObject data, int protocol, IResultCallback callback) {
        receive(devId, data, protocol, p2pListeners, callback);
    }

    @Override
    public void publish(String devId, String pv, String localKey, JSONObject data, int protocol) {
        receive(devId, data, protocol, p2pListeners, null);
    }

    @Override
    public void lan302Publish(String devId, JSONObject data, IResultCallback callback) {
        receive(devId, data, 302, lanListeners, callback);
    }

    private static <T> void add(List<T> list, T listener) {
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Removes the listener; null (as the callers pass) removes them all. */
    private static <T> void remove(List<T> list, T listener) {
        if (listener == null) {
            list.clear();
        } else {
            list.remove(listener);
        }
    }

    @Override
    public void registerCameraP2P302Listener(ITuyaGetBeanCallback<String> listener) {
        add(p2pListeners, listener);
    }

    @Override
    public void unRegisterCameraP2P302Listener(ITuyaGetBeanCallback<String> listener) {
        remove(p2pListeners, listener);
    }

    @Override
    public void registerHardwareP2P302Listener(ITuyaGetBeanCallback<String> listener) {
        add(lanListeners, listener);
    }

    @Override
    public void unregisterHardwareP2P302Listener(ITuyaGetBeanCallback<String> listener) {
        remove(lanListeners, listener);
    }

    @Override
    public void registerCamera308Listener(ITuyaGetBeanCallback<String> listener) {
        add(listeners308, listener);
    }

    @Override
    public void unRegisterCamera308Listener(ITuyaGetBeanCallback<String> listener) {
        remove(listeners308, listener);
    }

    @Override
    public void registerCameraPushListener(ITuyaGetBeanCallback<com.tuya.smart.android.camera.api.bean.CameraPushDataBean> listener) {
        add(pushListeners, listener);
    }

    @Override
    public void unRegisterCameraPushListener(ITuyaGetBeanCallback<com.tuya.smart.android.camera.api.bean.CameraPushDataBean> listener) {
        remove(pushListeners, listener);
    }

    /**
     * A camera's event (a doorbell press, an alarm) as the cloud pushes it (MQTT 43) to the signed-in
     * user's app: the device must be in the store; nodeId names a sub-device under a gateway.
     */
    public void pushEvent(String devId, String nodeId, String etype, String msgId) {
        if (cloud.device(devId) == null || !cloud.isLogin()) {
            return;
        }
        com.tuya.smart.android.camera.api.bean.CameraPushDataBean bean = new com.tuya.smart.android.camera.api.bean.CameraPushDataBean(
                devId, etype, msgId, nodeId, (int) (System.currentTimeMillis() / 1000L));
        for (ITuyaGetBeanCallback<com.tuya.smart.android.camera.api.bean.CameraPushDataBean> l : pushListeners) {
            InMemoryCloud.main(() -> l.onResult(bean));
        }
    }

    @Override
    public boolean isMqttRealConnect() {
        return cloud.isLogin();
    }

    /**
     * A sleeping camera wakes on the message to "m/w/" + its device id that carries the CRC32 of its local key
     * (four bytes, high byte first): it sets its wireless_awake data point and reports it. Other messages are dropped.
     */
    @Override
    public void publishWirelessWake(String topic, byte[] value) {
        Camera c = topic != null && topic.startsWith("m/w/") ? camera(topic.substring(4)) : null;
        DeviceBean d = c == null ? null : cloud.device(c.devId);
        if (d == null || d.getLocalKey() == null || value == null || value.length != 4) {
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(d.getLocalKey().getBytes());
        if (ByteBuffer.wrap(value).getInt() == (int) crc.getValue() && d.getSchemaMap() != null) {
            for (SchemaBean s : d.getSchemaMap().values()) {
                if ("wireless_awake".equals(s.getCode())) {
                    cloud.deviceReport(c.devId, "{\"" + s.getId() + "\":true}");
                }
            }
        }
    }

    // ---------------------------------------------------------------- AP (direct hotspot) mode

    /** The camera's data point of the given code in its schema, or null. */
    static String dpId(DeviceBean d, String code) {
        if (d.getSchemaMap() != null) {
            for (SchemaBean s : d.getSchemaMap().values()) {
                if (code.equals(s.getCode())) {
                    return s.getId();
                }
            }
        }
        return null;
    }

    /**
     * A camera told over its ipc_ap_switch point ({"ap_enable": 1 or 0, "ap_ssid", "ap_pwd"}) to start or stop its
     * hotspot does so and answers on that point with {"ap_enable", "errcode"}: a start needs a name and a password,
     * a stop needs a running hotspot; else errcode 1. Its ipc_ap_mode point ({"is_ap", "apssid"}) keeps the state
     * (kept, not reported: the app asks for it). Called by the cloud with the published points, before they are
     * reported; rewrites the switch point's report to the answer.
     */
    static void apSwitch(DeviceBean d, Map<String, Object> applied, Map<String, Object> byCode) {
        String switchId = dpId(d, "ipc_ap_switch");
        String modeId = dpId(d, "ipc_ap_mode");
        if (switchId == null || modeId == null || !CATEGORY.equals(d.getCategory()) || !applied.containsKey(switchId)) {
            return;
        }
        JSONObject req = JSONObject.parseObject(String.valueOf(applied.get(switchId)));
        Object modeValue = d.getDps().get(modeId);
        JSONObject mode = modeValue == null || String.valueOf(modeValue).isEmpty() ? new JSONObject()
                : JSONObject.parseObject(String.valueOf(modeValue));
        int enable = req.getIntValue("ap_enable");
        String ssid = req.getString("ap_ssid");
        boolean ok = enable == 1 ? ssid != null && !ssid.isEmpty() && req.getString("ap_pwd") != null
                && !req.getString("ap_pwd").isEmpty() : mode.getIntValue("is_ap") == 1;
        if (ok) {
            mode.put("is_ap", enable);
            if (enable == 1) {
                mode.put("apssid", ssid);
            }
            d.getDps().put(modeId, mode.toJSONString());
        }
        JSONObject answer = new JSONObject();
        answer.put("ap_enable", enable);
        answer.put("errcode", ok ? 0 : 1);
        d.getDps().put(switchId, answer.toJSONString());
        applied.put(switchId, answer.toJSONString());
        byCode.put("ipc_ap_switch", answer.toJSONString());
    }

    // ---------------------------------------------------------------- memory (collection) points

    /** The most memory points a camera keeps. */
    static final int MEMORY_POINTS = 6;

    /**
     * A PTZ camera told over its memory_point_set point ({"type", "data"}) to add a named point where it looks
     * (1, {"name"}), delete points (2, {"sets": [{"mpId"}]}) or turn to a point (3, {"mpId"}) does so, keeping its
     * points in the cloud ("memory.point:" + devId records of id, mpId, name; the one it was turned to is marked
     * "current"; the app lists them by API), and answers on that point with {"type", "data": {"error"}}: 0 done,
     * 1 no such point or no name, 10001 when it already keeps six. Called like apSwitch; rewrites the point's report
     * to the answer.
     */
    static void memoryPoint(InMemoryCloud c, DeviceBean d, Map<String, Object> applied, Map<String, Object> byCode) {
        String id = dpId(d, "memory_point_set");
        if (id == null || !CATEGORY.equals(d.getCategory()) || !applied.containsKey(id)) {
            return;
        }
        JSONObject req = JSONObject.parseObject(String.valueOf(applied.get(id)));
        JSONObject data = req.getJSONObject("data") == null ? new JSONObject() : req.getJSONObject("data");
        List<JSONObject> points = c.records("memory.point:" + d.getDevId());
        int error = 1;
        if (req.getIntValue("type") == 1 && points.size() >= MEMORY_POINTS) {
            error = 10001;
        } else if (req.getIntValue("type") == 1 && data.getString("name") != null && !data.getString("name").isEmpty()) {
            int mpId = 1;
            for (JSONObject p : points) {
                mpId = Math.max(mpId, p.getIntValue("mpId") + 1);
            }
            JSONObject point = new JSONObject();
            point.put("id", d.getDevId() + "-mp" + mpId);
            point.put("mpId", String.valueOf(mpId));
            point.put("name", data.getString("name"));
            points.add(point);
            error = 0;
        } else if (req.getIntValue("type") == 2 && data.getJSONArray("sets") != null) {
            List<String> gone = new ArrayList<>();
            for (int i = 0; i < data.getJSONArray("sets").size(); i++) {
                gone.add(data.getJSONArray("sets").getJSONObject(i).getString("mpId"));
            }
            error = points.removeIf(p -> gone.contains(p.getString("mpId"))) ? 0 : 1;
        } else if (req.getIntValue("type") == 3) {
            for (JSONObject p : points) {
                p.put("current", p.getString("mpId").equals(data.getString("mpId")));
                error = p.getBooleanValue("current") ? 0 : error;
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("type", req.getIntValue("type"));
        JSONObject result = new JSONObject();
        result.put("error", error);
        answer.put("data", result);
        d.getDps().put(id, answer.toJSONString());
        applied.put(id, answer.toJSONString());
        byCode.put("memory_point_set", answer.toJSONString());
    }

    // ---------------------------------------------------------------- Wi-Fi of a camera (MQTT 801)

    /**
     * The Wi-Fi networks a camera sees: records "wifi:<devId>" with ssid, signal (0-100) and password; the
     * one marked "current" is the network it is on.
     */
    static List<JSONObject> networks(String devId) {
        return InMemoryCloud.get().records("wifi:" + devId);
    }

    /**
     * A request a camera gets over MQTT; it answers on protocol 801 through the MQTT channel: its Wi-Fi
     * list, its current network, or the outcome of joining a network (resCode 1 joined, 2 refused: no
     * such network or a wrong password, decrypted with the local key and the request's id). Returns the
     * error code when the message can't reach it.
     */
    String receive(String devId, JSONObject message, int protocol) {
        DeviceBean d = cloud.device(devId);
        Camera c = camera(devId);
        if (c == null || protocol != 801) {
            return InMemoryCloud.ERR_NOT_FOUND;
        }
        if (!isOnline(c)) {
            return "DEVICE_OFFLINE";
        }
        JSONObject req = message.getJSONObject("data");
        String type = message.getString("reqType");
        JSONObject reply = new JSONObject();
        reply.put("devId", devId);
        if ("wifiList".equals(type)) {
            JSONArray list = new JSONArray();
            for (JSONObject n : networks(devId)) {
                JSONObject o = new JSONObject();
                o.put("ssid", n.getString("ssid"));
                o.put("signal", n.getIntValue("signal"));
                list.add(o);
            }
            reply.put("list", list);
        } else if ("wifiInfo".equals(type)) {
            for (JSONObject n : networks(devId)) {
                if (n.getBooleanValue("current")) {
                    reply.put("ssid", n.getString("ssid"));
                    reply.put("signal", n.getIntValue("signal"));
                }
            }
        } else if ("wifiConnect".equals(type)) {
            JSONObject target = null;
            for (JSONObject n : networks(devId)) {
                if (n.getString("ssid").equals(req.getString("ssid"))) {
                    target = n;
                }
            }
            String pwd = decrypt(req.getString("pwd"), message.getString("tId"), d.getLocalKey(), req.getString("iv"));
            boolean joined = target != null && String.valueOf(target.getString("password")).equals(pwd);
            if (joined) {
                for (JSONObject n : networks(devId)) {
                    n.put("current", n == target);
                }
            }
            reply.put("resCode", joined ? 1 : 2);
        } else {
            return InMemoryCloud.ERR_PARAM;
        }
        JSONObject inner = new JSONObject();
        inner.put("respType", type);
        inner.put("data", reply);
        JSONObject data = new JSONObject();
        data.put("data", inner);
        CloudMqttChannel.INSTANCE.push(801, data);
        return null;
    }

    /** The camera's side of the app's password cipher (AES-128-CBC, key MD5(localKey + tId)); null when it doesn't decrypt. */
    private static String decrypt(String base64, String tId, String localKey, String iv) {
        try {
            byte[] key = java.security.MessageDigest.getInstance("MD5").digest((localKey + tId).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(iv.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
