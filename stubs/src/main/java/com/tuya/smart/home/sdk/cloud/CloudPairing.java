// Stand-in for the cloud's pairing endpoints: the catalogue of products the "add device" screens list (categories, the
// ways each product pairs and the steps shown for each way), product search, scanned-code parsing, binding devices
// whose codes the user holds (NB-IoT, GPRS, virtual), the devices that joined with a token, resetting devices of a
// cancelled run, and feedback about a failed pairing.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CloudPairing {

    /** Pairing modes (the app's ConfigModeEnum numbers) and the prefix of the display texts of each. */
    static final int EZ = 1, AP = 2, ZIGSUB = 3, QC = 4, NB = 5, GPRS = 6, WN = 8, QRCODE = 10;
    private static final String[] PREFIX = {"", "ez", "ap", "zigsub", "qc", "nb", "gprs", "bt", "wc", "sub433", "qr"};
    private static final String[] MODE_TITLE = {"", "Wi-Fi (EZ)", "Hotspot (AP)", "Zigbee", "Camera QR code",
            "NB-IoT", "GPRS", "Bluetooth", "Wired", "433 MHz", "QR code"};

    /** The category tabs: code, name. */
    private static final String[][] LEVEL1 = {
            {"dg", "Electrical"},
            {"af", "Security & Video"},
            {"wg", "Gateways"},
            {"ce", "Cellular"},
    };

    /** Products: level-1 code, group tag, group name, product id, name, category, pairing modes (first is the default). */
    private static final Object[][] PRODUCTS = {
            {"dg", "cz", "Socket", "pidplug", "Smart Plug", "cz", new int[]{EZ, AP}},
            {"dg", "dj", "Lighting", "pidbulb", "Smart Bulb", "dj", new int[]{EZ, AP}},
            {"af", "sp", "Camera", "pidcam", "Smart Camera", "sp", new int[]{QC, AP}},
            {"af", "mcs", "Sensor", "piddoor", "Door Sensor", "mcs", new int[]{ZIGSUB}},
            {"wg", "wg2", "Gateway", "pidgwcable", "Wired Gateway", "wg2", new int[]{WN}},
            {"wg", "wg2", "Gateway", "pidgwwifi", "Wi-Fi Gateway", "wg2", new int[]{EZ, AP}},
            {"ce", "nb", "Cellular", "pidnblock", "NB-IoT Lock", "ms", new int[]{NB}},
            {"ce", "gprs", "Cellular", "pidtracker", "GPRS Tracker", "gps", new int[]{GPRS}},
            {"ce", "qr", "Cellular", "pidqrplug", "QR Code Plug", "cz", new int[]{QRCODE}},
    };

    private CloudPairing() {
    }

    private static Object[] row(String pid) {
        for (Object[] r : PRODUCTS) {
            if (r[3].equals(pid)) {
                return r;
            }
        }
        return null;
    }

    /**
     * A camera's data points, as its panel and settings read them (a Wi-Fi camera that turns, with a memory card, a PIR,
     * a chime and a battery).
     */
    private static final List<String[]> CAMERA_DPS = Arrays.asList(
            new String[]{"101", "basic_indicator", "Indicator", "bool", "rw"},
            new String[]{"103", "basic_flip", "Flip", "bool", "rw"},
            new String[]{"104", "basic_osd", "Time watermark", "bool", "rw"},
            new String[]{"105", "basic_private", "Privacy mode", "bool", "rw"},
            new String[]{"106", "motion_sensitivity", "Motion sensitivity", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"},
            new String[]{"108", "basic_nightvision", "Night vision", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"},
            new String[]{"109", "sd_storge", "SD storage", "string", "ro"},
            new String[]{"110", "sd_status", "SD status", "value", "ro", "{\"type\":\"value\",\"min\":1,\"max\":5,\"step\":1,\"unit\":\"\"}"},
            new String[]{"111", "sd_format", "SD format", "bool", "rw"},
            new String[]{"116", "ptz_stop", "PTZ stop", "bool", "rw"},
            new String[]{"117", "sd_format_state", "SD format state", "value", "ro", "{\"type\":\"value\",\"min\":-20000,\"max\":20000,\"step\":1,\"unit\":\"\"}"},
            new String[]{"119", "ptz_control", "PTZ", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}"},
            new String[]{"134", "motion_switch", "Motion", "bool", "rw"},
            new String[]{"139", "decibel_switch", "Sound", "bool", "rw"},
            new String[]{"140", "decibel_sensitivity", "Sound sensitivity", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}"},
            new String[]{"145", "wireless_electricity", "Battery", "value", "ro", "{\"type\":\"value\",\"min\":0,\"max\":100,\"step\":1,\"unit\":\"%\"}"},
            new String[]{"146", "wireless_powermode", "Power mode", "enum", "ro", "{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}"},
            new String[]{"147", "wireless_lowpower", "Low battery alert", "value", "rw", "{\"type\":\"value\",\"min\":10,\"max\":50,\"step\":1,\"unit\":\"%\"}"},
            new String[]{"152", "pir_switch", "PIR", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\"]}"},
            new String[]{"155", "chime_settings", "Chime", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"},
            new String[]{"160", "basic_device_volume", "Volume", "value", "rw", "{\"type\":\"value\",\"min\":1,\"max\":10,\"step\":1,\"unit\":\"\"}"},
            new String[]{"190", "memory_point_set", "Memory point", "string", "rw"},
            new String[]{"231", "ipc_ap_mode", "AP mode", "string", "ro"},
            new String[]{"232", "ipc_ap_switch", "AP switch", "string", "rw"},
            new String[]{"233", "onvif_switch", "ONVIF", "bool", "rw"},
            new String[]{"234", "ipc_work_mode", "Work mode", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}"});

    /** The product attribute bits of a plug: one-touch link (bit 29), multi-control (bit 32) and sync control (bit 36). */
    private static final long PLUG_ATTRIBUTE = 0x020000000L | 0x0100000000L | 0x01000000000L;

    /**
     * The catalogue's products are products of the cloud too (devices made from them get their name, category, icon
     * and panel): a camera opens its native panel, the others a web panel whose package the cloud serves.
     */
    static synchronized void defineProducts(InMemoryCloud c) {
        for (Object[] r : PRODUCTS) {
            String pid = (String) r[3];
            if (!c.products.containsKey(pid)) {
                boolean camera = CloudCamera.CATEGORY.equals(r[5]);
                ProductBean p = c.defineProduct(pid, (String) r[4], (String) r[5], camera ? CAMERA_DPS
                        : Collections.singletonList(new String[]{"1", "switch_1", "Switch", "bool", "rw", null}));
                p.setAttribute("cz".equals(r[5]) ? PLUG_ATTRIBUTE : 0);
                p.setIcon(icon(r[5]));
                JSONObject images = new JSONObject(true);
                images.put("tag", r[4]);
                images.put("urlList", Arrays.asList(p.getIcon(), icon(r[5] + "_light"), icon(r[5] + "_dark")));
                c.records("product.images:" + pid).add(images);
                UiInfo ui = p.getUiInfo();
                ui.setUi(pid + "_1.0");
                ui.setType(camera ? "NA" : "H5");
                ui.setName(camera ? "commonCamera2" : null);
                if (!camera) {
                    JSONObject pkg = new JSONObject(true);
                    pkg.put("uiId", ui.getUi());
                    pkg.put("url", panelPackage(ui.getUi(), (String) r[4]));
                    c.records("ui.package").add(pkg);
                }
            }
        }
    }

    /** The cloud's file host: a folder of this machine, whose files it hands out as file: urls. */
    private static File files;

    private static synchronized File files() throws IOException {
        if (files == null) {
            files = Files.createTempDirectory("inmemory-cloud").toFile();
            files.deleteOnExit();
        }
        return files;
    }

    /** The url of a product's picture (a disc in its category's colour; "<category>_light"/"_dark": other shades). */
    private static String icon(Object name) {
        try {
            File icon = new File(files(), name + ".png");
            if (!icon.exists()) {
                try (InputStream in = CloudPairing.class.getResourceAsStream("icons/" + name + ".png")) {
                    Files.copy(in, icon.toPath());
                }
                icon.deleteOnExit();
            }
            return icon.toURI().toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The url of a web panel's package: a zip of its page, which names the product. */
    private static String panelPackage(String ui, String name) {
        try {
            File zip = new File(files(), ui + ".zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("index.html"));
                out.write(("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            zip.deleteOnExit();
            return zip.toURI().toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A product as the catalogue lists it: name, icon, category, id, its pairing modes with their steps, its texts. */
    static JSONObject product(Object[] r) {
        int[] modes = (int[]) r[6];
        JSONObject p = new JSONObject(true);
        p.put("name", r[4]);
        p.put("icon", icon(r[5]));
        p.put("pid", r[3]);
        p.put("category", r[5]);
        p.put("capability", ((String) r[5]).startsWith("wg") ? 1 | (1 << 12) : 1);
        p.put("enableLead", true);
        JSONArray linkModes = new JSONArray();
        JSONObject display = new JSONObject(true);
        JSONArray status = new JSONArray();
        List<Integer> types = new ArrayList<>();
        for (int m : modes) {
            types.add(m);
            JSONObject mode = new JSONObject(true);
            mode.put("linkMode", m);
            mode.put("title", MODE_TITLE[m]);
            mode.put("desText", "Pair the " + r[4] + " by " + MODE_TITLE[m]);
            JSONArray steps = new JSONArray();
            steps.add(step("Power on the " + r[4]));
            steps.add(step(resetText(m)));
            mode.put("leadList", steps);
            linkModes.add(mode);
            String k = PREFIX[m];
            display.put(k + "Tip", resetText(m));
            display.put(k + "TipIconUrl", "");
            display.put(k + "AddBtText", "Next");
            display.put(k + "HelpBtText", "Help");
            display.put(k + "HelpUrl", "https://localhost/help/" + k + ".html");
            // the camera's reset has a video
            display.put(k + "VideoUrl", m == QC ? "https://localhost/video/camera-reset.mp4" : "");
            JSONObject s = new JSONObject(true);
            s.put("linkMode", m);
            s.put("stateDes", resetText(m));
            status.add(s);
        }
        display.put("deviceStatus", status);
        p.put("display", display);
        p.put("linkModes", linkModes);
        p.put("linkModeTypes", types);
        return p;
    }

    private static JSONObject step(String title) {
        JSONObject s = new JSONObject(true);
        s.put("title", title);
        s.put("iconUrl", "");
        s.put("videoUrl", "");
        return s;
    }

    private static String resetText(int mode) {
        switch (mode) {
            case AP:
                return "Hold the reset button until the indicator blinks slowly";
            case QC:
                return "Hold the reset button until the camera says it is ready to pair";
            case ZIGSUB:
                return "Hold the reset button for 5 seconds until the indicator blinks";
            case WN:
                return "Connect the gateway to your router with a cable";
            case NB:
            case GPRS:
            case QRCODE:
                return "Scan the code on the device";
            default:
                return "Hold the reset button until the indicator blinks quickly";
        }
    }

    private static List<JSONObject> level2(String level1) {
        List<JSONObject> groups = new ArrayList<>();
        for (Object[] r : PRODUCTS) {
            if (!r[0].equals(level1)) {
                continue;
            }
            JSONObject group = null;
            for (JSONObject g : groups) {
                if (g.getString("tagCode").equals(r[1])) {
                    group = g;
                }
            }
            if (group == null) {
                group = new JSONObject(true);
                group.put("name", r[2]);
                group.put("tagCode", r[1]);
                group.put("level3Items", new JSONArray());
                groups.add(group);
            }
            group.getJSONArray("level3Items").add(product(r));
        }
        return groups;
    }

    private static JSONArray gateways() {
        JSONArray list = new JSONArray();
        list.add(product(row("pidgwcable")));
        list.add(product(row("pidgwwifi")));
        return list;
    }

    private static String str(Map<String, Object> d, String k) {
        Object v = d.get(k);
        return v == null ? null : String.valueOf(v);
    }

    private static int num(Map<String, Object> d, String k, int def) {
        Object v = d.get(k);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static InMemoryCloud.Failure notFound(String what) {
        return new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND)
                + ": " + what);
    }

    /** The home a request names (its gid), which must be one of the signed-in user's. */
    private static long home(InMemoryCloud c, ApiParams p) {
        HomeBean h = c.home(p.getGid());
        if (h == null) {
            throw notFound("home");
        }
        return h.getHomeId();
    }

    /** A device waiting for its code to be bound (by uuid), joining the home with a fresh token. */
    private static DeviceBean bindWaiting(InMemoryCloud c, long homeId, String uuid, String kind) {
        CloudActivator.Waiting w = CloudActivator.INSTANCE.find(uuid);
        if (w == null || (kind != null && !kind.equals(w.kind))) {
            throw notFound("device " + uuid);
        }
        defineProducts(c);
        return CloudActivator.INSTANCE.join(w, c.newActivatorToken(homeId), null);
    }

    /** A device as the pairing answers name it: id, name, product, category, code. */
    private static JSONObject brief(DeviceBean dev) {
        JSONObject o = new JSONObject(true);
        o.put("devId", dev.getDevId());
        o.put("name", dev.getName());
        o.put("productId", dev.getProductId());
        o.put("category", dev.getCategory());
        o.put("uuid", dev.getUuid());
        o.put("iconUrl", dev.getIconUrl());
        return o;
    }

    static Object answer(InMemoryCloud c, ApiParams p) {
        Map<String, Object> d = p.getPostData();
        switch (p.getApiName()) {
            case "tuya.m.category.scheme.level.one.list": {
                JSONObject o = new JSONObject(true);
                JSONArray level1 = new JSONArray();
                for (String[] l : LEVEL1) {
                    JSONObject one = new JSONObject(true);
                    one.put("name", l[1]);
                    one.put("level1Code", l[0]);
                    one.put("type", 0);
                    level1.add(one);
                }
                o.put("level1List", level1);
                o.put("defaultLevel2List", level2(LEVEL1[0][0]));
                o.put("defaultWglist", gateways());
                return o;
            }
            case "tuya.m.category.scheme.sub.list":
                return level2(str(d, "levelOneCode"));
            case "tuya.m.category.scheme.third.detail": {
                // bizType 1: by product id; 0: by category (the first product of it)
                String value = str(d, "bizValue");
                for (Object[] r : PRODUCTS) {
                    if (num(d, "bizType", 0) == 1 ? r[3].equals(value) : r[5].equals(value)) {
                        return product(r);
                    }
                }
                throw notFound("product " + value);
            }
            case "tuya.m.category.scheme.third.list": {
                // by product id: that product; by gateway product: the sub-devices that pair through it
                JSONArray list = new JSONArray();
                String pid = str(d, "productId");
                String gw = str(d, "gatewayPid");
                for (Object[] r : PRODUCTS) {
                    boolean sub = Arrays.stream((int[]) r[6]).anyMatch(m -> m == ZIGSUB);
                    if (pid != null ? r[3].equals(pid) : gw == null || sub) {
                        list.add(product(r));
                    }
                }
                return list;
            }
            case "tuya.m.product.nerwork.search.lang.support":
                return Boolean.TRUE;
            case "tuya.m.product.info.app.search": {
                String key = String.valueOf(d.getOrDefault("searchKey", "")).toLowerCase(Locale.ROOT);
                List<JSONObject> found = new ArrayList<>();
                for (Object[] r : PRODUCTS) {
                    if (((String) r[4]).toLowerCase(Locale.ROOT).contains(key)) {
                        JSONObject one = product(r);
                        one.put("linkModes", one.get("linkModeTypes"));
                        found.add(one);
                    }
                }
                int size = Math.max(1, num(d, "pageSize", 20));
                int page = Math.max(1, num(d, "pageNo", 1));
                JSONObject o = new JSONObject(true);
                o.put("pageNo", page);
                o.put("totalPage", (found.size() + size - 1) / size);
                int from = Math.min(found.size(), (page - 1) * size);
                o.put("productList", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
                return o;
            }
            case "tuya.m.common.lead.tip": {
                // the first-time guide of the add-device screen
                JSONObject o = new JSONObject(true);
                JSONArray lead = new JSONArray();
                for (String[] t : new String[][]{{"Choose your device", "Find it by category or search by name"},
                        {"Reset it", "Follow the steps until the indicator blinks"}}) {
                    JSONObject one = new JSONObject(true);
                    one.put("title", t[0]);
                    one.put("desText", t[1]);
                    one.put("iconUrl", "");
                    lead.add(one);
                }
                o.put("activatorLeadList", lead);
                return o;
            }
            case "tuya.m.product.info.get": {
                String pid = str(d, "productId");
                if ((pid == null || pid.isEmpty()) && str(d, "uuid") != null) {
                    CloudActivator.Waiting w = CloudActivator.INSTANCE.find(str(d, "uuid"));
                    pid = w == null ? null : w.productId;
                }
                Object[] r = pid == null ? null : row(pid);
                if (r == null) {
                    throw notFound("product " + pid);
                }
                JSONObject o = new JSONObject(true);
                o.put("name", r[4]);
                o.put("icon", "");
                return o;
            }
            case "tuya.m.product.click.number.add":
                c.records("pairing.clicks").add(new JSONObject().fluentPut("pid", str(d, "pid")));
                return Boolean.TRUE;
            case "tuya.m.qrcode.parse":
                return parseCode(str(d, "code"));
            case "tuya.m.nb.device.user.bind":
                return brief(bindWaiting(c, home(c, p), str(d, "hid"), CloudActivator.CELLULAR));
            case "tuya.m.device.user.bind":
                c.records("pairing.binds").add(new JSONObject().fluentPut("timeZone", str(d, "timeZone")));
                return brief(bindWaiting(c, home(c, p), str(d, "token"), CloudActivator.CELLULAR));
            case "s.m.dev.virtual.add": {
                // a virtual device of a catalogue product joins the home
                String pid = str(d, "productId");
                if (pid == null || row(pid) == null) {
                    throw notFound("product " + pid);
                }
                defineProducts(c);
                DeviceBean dev = c.activate(c.newActivatorToken(home(c, p)), null, pid);
                return new JSONObject().fluentPut("devId", dev.getDevId());
            }
            case "tuya.m.device.list.token": {
                JSONObject o = new JSONObject(true);
                JSONArray ok = new JSONArray();
                for (String id : CloudActivator.INSTANCE.joinedWith(str(d, "token"))) {
                    DeviceBean dev = c.device(id);
                    if (dev != null) {
                        ok.add(brief(dev));
                    }
                }
                o.put("successDevices", ok);
                o.put("errorDevices", new JSONArray());
                return o;
            }
            case "tuya.m.device.reset": {
                // a cancelled run: the devices it brought in leave the cloud again
                JSONArray removed = new JSONArray();
                for (Object id : JSON.parseArray(String.valueOf(d.getOrDefault("devIds", "[]")))) {
                    if (c.removeDevice(String.valueOf(id)) == null) {
                        removed.add(id);
                    }
                }
                return new JSONObject().fluentPut("devIds", removed);
            }
            case "tuya.m.device.home.bind": {
                long homeId = home(c, p);
                List<String> ids = JSON.parseArray(String.valueOf(d.getOrDefault("devIds", "[]")), String.class);
                synchronized (c) {
                    for (String id : ids) {
                        if (c.device(id) == null) {
                            throw notFound("device " + id);
                        }
                    }
                    for (String id : ids) {
                        c.deviceHome.put(id, homeId);
                    }
                }
                return Boolean.TRUE;
            }
            case "tuya.council.feedback.add": {
                // a pairing failure reported: kept with the user's feedback and as a "feedback:pairing" record
                JSONObject input = (JSONObject) JSON.toJSON(d.get("jsonInput"));
                String hdId = input == null ? null : input.getString("hdId");
                int hdType = input == null || input.get("hdType") == null ? 0 : input.getIntValue("hdType");
                JSONObject f = c.addFeedback(input == null ? null : input.getString("content"),
                        input == null ? null : input.getString("contact"), hdId, hdType);
                f.put("questionCode", JSON.toJSON(d.get("questionCode")));
                c.records("feedback:pairing").add(f);
                return String.valueOf(f.get("id"));
            }
            default:
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NO_API, "the in-memory cloud does not answer " + p.getApiName());
        }
    }

    /**
     * A scanned code: the code printed on a device waiting to be bound (its uuid: cellular devices bind by NB-IoT,
     * others by their QR code), "pid:&lt;product&gt;" (a product's box: its pairing guide), "virtual:&lt;product&gt;" (a
     * virtual device of the product). Any other code is refused.
     */
    static JSONObject parseCode(String code) {
        JSONObject o = new JSONObject(true);
        JSONObject data = new JSONObject(true);
        CloudActivator.Waiting w = code == null ? null : CloudActivator.INSTANCE.find(code);
        if (w != null && CloudActivator.CELLULAR.equals(w.kind)) {
            o.put("actionName", "device_net_conn_bind_nb");
            data.put("id", w.uuid);
        } else if (w != null) {
            o.put("actionName", "device_net_conn_multi_ver");
            data.put("uuid", w.uuid);
        } else if (code != null && code.startsWith("pid:") && row(code.substring(4)) != null) {
            o.put("actionName", "device_net_conn");
            data.put("productSchemeData", product(row(code.substring(4))));
            data.put("wgList", gateways());
        } else if (code != null && code.startsWith("virtual:") && row(code.substring(8)) != null) {
            o.put("actionName", "device_net_conn_virtual");
            data.put("productId", code.substring(8));
            data.put("token", "vt" + Long.toString(InMemoryCloud.get().newId(), 36));
        } else {
            throw new InMemoryCloud.Failure("QRCODE_INVALID", "This code is not a device's code");
        }
        o.put("actionData", data);
        return o;
    }
}
