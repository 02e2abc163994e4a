// Stand-in for the cloud SDK's activator facade (TuyaHomeSdk.getActivatorInstance) and the devices around the phone:
// a device the user put in pairing mode waits here until a pairing run of its kind reaches it; it then joins the
// home of the run's token in the in-memory cloud. A run that no device answers ends with the timeout error.
package com.tuya.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator;
import com.tuya.smart.home.sdk.api.ITuyaLightningSearchListener;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;
import com.tuya.smart.sdk.api.ISyteNoCameraActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaDevActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class CloudActivator {
    public static final CloudActivator INSTANCE = new CloudActivator();

    /** Kinds of device waiting: how each pairs. */
    public static final String WIFI = "wifi";
    public static final String CAMERA = "camera";
    public static final String ZIGBEE = "zigbee";
    public static final String GATEWAY = "gateway";
    public static final String CELLULAR = "cellular";
    public static final String LAN = "lan";
    /** A single-BLE device, and a Wi-Fi device that takes its network over BLE: both advertise to a BLE scan. */
    public static final String BLE = "ble";
    public static final String BLE_WIFI = "ble_wifi";

    /** Seconds a device takes to hear the run, then to register with the cloud. */
    static final long FIND_MS = 2000;
    static final long BIND_MS = 3000;

    /** A device in pairing mode near the phone (or, for CELLULAR, one whose code the user holds). */
    static final class Waiting {
        final String uuid;
        final String kind;
        final String productId;
        final String name;
        /** The Wi-Fi router in the device's reach (null: any network the run names works). */
        String routerSsid;
        String routerPassword;

        Waiting(String uuid, String kind, String productId, String name) {
            this.uuid = uuid;
            this.kind = kind;
            this.productId = productId;
            this.name = name;
        }

        /** How joining the run's network goes: null when it can, else the device's error code (2 no such router, 3 wrong password). */
        String routerError(ActivatorSettings<?> s) {
            if (routerSsid == null) {
                return null;
            }
            if (!routerSsid.equals(s.ssid)) {
                return "2";
            }
            return routerPassword.equals(s.password == null ? "" : s.password) ? null : "3";
        }
    }

    private final List<Waiting> waiting = new ArrayList<>();
    /** The devices that joined with each token, in the order they joined. */
    private final java.util.Map<String, List<String>> joinedByToken = new java.util.HashMap<>();
    private Handler handler;

    private CloudActivator() {
    }

    /** The user resets a device into pairing mode; returns the code printed on it (its uuid). */
    public synchronized String putInPairingMode(String kind, String productId, String name) {
        String uuid = "uu" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
        waiting.add(new Waiting(uuid, kind, productId, name));
        return uuid;
    }

    /**
     * A Wi-Fi device in pairing mode whose only reachable router is the one named: it joins a run that hands it that
     * network and password; otherwise, over its own hotspot (AP mode) it reports why, while a broadcast (EZ mode) never
     * gets it online.
     */
    public synchronized String putInPairingMode(String kind, String productId, String name, String routerSsid, String routerPassword) {
        String uuid = putInPairingMode(kind, productId, name);
        Waiting w = find(uuid);
        w.routerSsid = routerSsid;
        w.routerPassword = routerPassword == null ? "" : routerPassword;
        return uuid;
    }

    public synchronized void clearPairingMode() {
        waiting.clear();
    }

    synchronized Waiting find(String uuid) {
        for (Waiting w : waiting) {
            if (w.uuid.equals(uuid)) {
                return w;
            }
        }
        return null;
    }

    synchronized List<Waiting> ofKind(String kind) {
        List<Waiting> out = new ArrayList<>();
        for (Waiting w : waiting) {
            if (w.kind.equals(kind)) {
                out.add(w);
            }
        }
        return out;
    }

    /** The device joins the token's home; it leaves pairing mode. Null when the cloud does not know the token. */
    DeviceBean join(Waiting w, String token, String parentDevId) {
        CloudPairing.defineProducts(InMemoryCloud.get());
        DeviceBean d = InMemoryCloud.get().activate(token, w.name, w.productId);
        if (d != null) {
            d.setUuid(w.uuid);
            d.setParentDevId(parentDevId);
            d.setZigBeeSubDev(parentDevId != null);
            if (CloudCamera.CATEGORY.equals(d.getCategory())) {
                // an online camera reports its state: not in AP mode, its hotspot named after it, its battery full
                InMemoryCloud.get().deviceReport(d.getDevId(), new JSONObject().fluentPut("145", 100).fluentPut("231",
                        new JSONObject().fluentPut("is_ap", 0).fluentPut("apssid", w.name).toJSONString()).toJSONString());
            }
            synchronized (this) {
                waiting.remove(w);
                joinedByToken.computeIfAbsent(token, k -> new ArrayList<>()).add(d.getDevId());
            }
        }
        return d;
    }

    /** The ids of the devices that joined with the token. */
    synchronized List<String> joinedWith(String token) {
        return new ArrayList<>(joinedByToken.getOrDefault(token, new ArrayList<>()));
    }

    /** A pairing token for the home: the cloud remembers which home it belongs to. */
    String token(long homeId) {
        InMemoryCloud c = InMemoryCloud.get();
        if (!c.isLogin()) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_LOGIN, "not signed in");
        }
        if (c.home(homeId) == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such home");
        }
        return c.newActivatorToken(homeId);
    }

    synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // ------------------------------------------------------------------ the SDK facade

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        String token;
        try {
            token = token(homeId);
        } catch (InMemoryCloud.Failure f) {
            InMemoryCloud.main(() -> callback.onFailure(f.code, f.getMessage()));
            return;
        }
        InMemoryCloud.main(() -> callback.onSuccess(token));
    }

    /** AP mode: the phone joined one device's hotspot, so one device hears the run. */
    public ITuyaActivator newActivator(ActivatorBuilder b) {
        return new Run(b, WIFI, false, false);
    }

    /** EZ mode: every Wi-Fi device in pairing mode hears the broadcast. */
    public ITuyaActivator newMultiActivator(ActivatorBuilder b) {
        return new Run(b, WIFI, true, false);
    }

    public ITuyaActivator newEZWifiConfigDevActivator(ActivatorBuilder b) {
        return new Run(b, WIFI, true, false);
    }

    public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder b) {
        return new Run(b, CAMERA, false, false);
    }

    /** Binds the device whose code was scanned (any kind, looked up by its uuid). */
    public ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder b) {
        return new Run(b, null, false, false);
    }

    public ITuyaActivator newGwActivator(TuyaGwActivatorBuilder b) {
        return new Run(b, GATEWAY, false, false);
    }

    public ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder b) {
        return new Run(b, LAN, true, false);
    }

    public ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder b) {
        return new Run(b, LAN, true, false);
    }

    public GwActivator newTuyaGwActivator() {
        return new GwActivator();
    }

    public ITuyaLightningActivator newLightningActivator() {
        return new Lightning();
    }

    /** A gateway's helpers: the sub-device pairing run and the search for wired gateways on the local network. */
    public final class GwActivator {
        /** Sub-devices (Zigbee) in pairing mode join through the gateway, into the gateway's home. */
        public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder b) {
            return new Run(b, ZIGBEE, true, true);
        }

        public ITuyaGwSearcher newSearcher() {
            return new GwSearcher();
        }
    }

    /** Reports each wired gateway waiting on the local network once. */
    final class GwSearcher implements ITuyaGwSearcher {
        private IGwSearchListener listener;

        @Override
        public void registerGwSearchListener(IGwSearchListener l) {
            listener = l;
            handler().postDelayed(() -> {
                for (Waiting w : ofKind(GATEWAY)) {
                    if (listener != null) {
                        HgwBean bean = new HgwBean();
                        bean.setGwId(w.uuid);
                        bean.setProductKey(w.productId);
                        bean.setIp("192.168.1." + (2 + Math.abs(w.uuid.hashCode() % 250)));
                        listener.onDevFind(bean);
                    }
                }
            }, FIND_MS);
        }

        @Override
        public void unRegisterGwSearchListener() {
            listener = null;
        }
    }

    /**
     * One pairing run: after a moment the devices of its kind that hear it report themselves ("device_find"), then
     * register with the cloud using the run's token ("device_bind_success", success). With none, the timeout error.
     */
    final class Run implements ITuyaActivator, ITuyaCameraDevActivator {
        final ActivatorSettings<?> s;
        final String kind;
        final boolean all;
        final boolean viaGateway;
        final List<Runnable> pending = new ArrayList<>();
        boolean running;
        int joined;

        Run(ActivatorSettings<?> s, String kind, boolean all, boolean viaGateway) {
            this.s = s;
            this.kind = kind;
            this.all = all;
            this.viaGateway = viaGateway;
        }

        private void later(long ms, Runnable r) {
            pending.add(r);
            handler().postDelayed(r, ms);
        }

        @Override
        public void start() {
            if (running) {
                return;
            }
            running = true;
            joined = 0;
            String token = s.token;
            String parent = null;
            List<Waiting> hear = new ArrayList<>();
            try {
                if (viaGateway) {
                    DeviceBean gw = InMemoryCloud.get().device(s.devId);
                    if (gw == null) {
                        fail("PARAM_ILLEGAL", "no such gateway");
                        return;
                    }
                    parent = gw.getDevId();
                    Long gwHome;
                    synchronized (InMemoryCloud.get()) {
                        gwHome = InMemoryCloud.get().deviceHome.get(parent);
                    }
                    token = token(gwHome == null ? 0 : gwHome);
                } else if (kind == null) {
                    token = token(s.homeId);
                }
            } catch (InMemoryCloud.Failure f) {
                fail(f.code, f.getMessage());
                return;
            }
            if (kind == null) {
                Waiting w = find(s.uuid);
                if (w != null) {
                    hear.add(w);
                }
            } else if (GATEWAY.equals(kind)) {
                Waiting w = s.hgwBean == null ? null : find(s.hgwBean.getGwId());
                if (w != null && GATEWAY.equals(w.kind)) {
                    hear.add(w);
                }
            } else if (LAN.equals(kind)) {
                for (Waiting w : ofKind(LAN)) {
                    if (s.devIds != null && s.devIds.contains(w.uuid)) {
                        hear.add(w);
                    }
                }
            } else {
                hear.addAll(ofKind(kind));
                if (!all && hear.size() > 1) {
                    hear.subList(1, hear.size()).clear();
                }
            }
            final String runToken = token;
            final String parentId = parent;
            for (final Waiting w : hear) {
                final String routerError = w.routerError(s);
                if (routerError != null && all) {
                    continue;
                }
                later(FIND_MS, () -> step("device_find", w.uuid));
                if (routerError != null) {
                    later(BIND_MS, () -> {
                        fail(routerError, "the device could not join the router");
                        finish();
                    });
                    continue;
                }
                later(BIND_MS, () -> {
                    DeviceBean d = join(w, runToken, parentId);
                    if (d != null) {
                        joined++;
                        step("device_bind_success", d);
                        success(d);
                        if (!all) {
                            finish();
                        }
                    }
                });
            }
            later(s.timeOut * 1000, () -> {
                if (joined == 0) {
                    fail("1006", "no device answered the pairing token in time");
                }
                finish();
            });
        }

        private void finish() {
            for (Runnable r : pending) {
                handler().removeCallbacks(r);
            }
            pending.clear();
            running = false;
        }

        private void step(String step, Object data) {
            if (s.listener instanceof ISyteNoActivatorListener) {
                ((ISyteNoActivatorListener) s.listener).onStep(step, data);
            }
        }

        private void success(DeviceBean d) {
            if (s.listener instanceof ISyteNoActivatorListener) {
                ((ISyteNoActivatorListener) s.listener).onActiveSuccess(d);
            } else if (s.listener instanceof ISyteNoCameraActivatorListener) {
                ((ISyteNoCameraActivatorListener) s.listener).onActiveSuccess(d);
            }
        }

        private void fail(String code, String msg) {
            running = false;
            Object l = s.listener;
            InMemoryCloud.main(() -> {
                if (l instanceof ISyteNoActivatorListener) {
                    ((ISyteNoActivatorListener) l).onError(code, msg);
                } else if (l instanceof ISyteNoCameraActivatorListener) {
                    ((ISyteNoCameraActivatorListener) l).onError(code, msg);
                }
            });
        }

        @Override
        public void stop() {
            finish();
        }

        @Override
        public void onDestroy() {
            finish();
        }

        /** The text of the QR code the camera reads: the Wi-Fi name, its password and the pairing token. */
        @Override
        public void createQRCode() {
            JSONObject o = new JSONObject(true);
            o.put("s", s.ssid);
            o.put("p", s.password);
            o.put("t", s.token);
            final String text = o.toJSONString();
            InMemoryCloud.main(() -> {
                if (s.listener instanceof ISyteNoCameraActivatorListener) {
                    ((ISyteNoCameraActivatorListener) s.listener).onQRCodeSuccess(text);
                }
            });
        }
    }

    /**
     * Lightning pairing: devices of the home relay a search; a waiting LAN device near one of them is found, then
     * joins the home with the run's token.
     */
    final class Lightning implements ITuyaLightningActivator {
        private final List<Runnable> pending = new ArrayList<>();
        private ITuyaLightningSearchListener searchListener;

        @Override
        public void startSearch(List<String> uuids, long interval, long activeTimeout, ITuyaLightningSearchListener listener) {
            searchListener = listener;
            final String server = uuids == null || uuids.isEmpty() ? null : uuids.get(0);
            if (server == null || InMemoryCloud.get().device(server) == null) {
                return;
            }
            Runnable r = () -> {
                for (Waiting w : ofKind(LAN)) {
                    if (searchListener != null) {
                        LightningSearchBean bean = new LightningSearchBean();
                        bean.setUuid(w.uuid);
                        bean.setServerId(server);
                        bean.setProductId(w.productId);
                        searchListener.onFound(bean);
                    }
                }
            };
            pending.add(r);
            handler().postDelayed(r, FIND_MS);
        }

        @Override
        public void stopSearch() {
            searchListener = null;
            for (Runnable r : pending) {
                handler().removeCallbacks(r);
            }
            pending.clear();
        }

        @Override
        public void cancel(List<LightningSearchBean> datas) {
            // The found devices stay in pairing mode; nothing was activated yet.
        }

        @Override
        public void startActive(TuyaLightningDevActivatorBuilder b) {
            final ITuyaDevActivatorListener l = b.getListener();
            List<Waiting> hear = new ArrayList<>();
            if (b.getLightningSearchBeanList() != null) {
                for (LightningSearchBean bean : b.getLightningSearchBeanList()) {
                    Waiting w = bean == null ? null : find(bean.getUuid());
                    if (w != null) {
                        hear.add(w);
                    }
                }
            }
            final int[] joined = {0};
            for (final Waiting w : hear) {
                Runnable r = () -> {
                    DeviceBean d = join(w, b.getToken(), null);
                    if (d != null) {
                        joined[0]++;
                        l.onActiveSuccess(d);
                    }
                };
                pending.add(r);
                handler().postDelayed(r, BIND_MS);
            }
            Runnable timeout = () -> {
                if (joined[0] == 0) {
                    l.onError("1006", "no device answered the pairing token in time");
                }
                stopActive();
            };
            pending.add(timeout);
            handler().postDelayed(timeout, b.getTimeOut() * 1000);
        }

        @Override
        public void stopActive() {
            stopSearch();
        }
    }
}
