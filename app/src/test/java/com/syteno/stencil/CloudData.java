package com.syteno.stencil;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Puts the tests' starting data into the in-memory cloud.
 */
public final class CloudData {

    private CloudData() {
    }

    /** The cloud announces an icon font (the only one it knows). */
    public static void iconFont(String version, String url, String md5Base64, int size, String iconName) {
        List<JSONObject> fonts = InMemoryCloud.get().records("iconfont");
        fonts.clear();
        JSONObject font = new JSONObject();
        font.put("version", version);
        font.put("ttf", url);
        font.put("ttfFileMd5", md5Base64);
        font.put("ttfFileSize", size);
        font.put("iconname", iconName);
        fonts.add(font);
    }

    /** An account signs in on this phone. */
    public static void signIn(String email) {
        User user = new User();
        user.setUid("uid-" + email);
        user.setUsername(email);
        TuyaHomeSdk.getUserInstance().saveUser(user);
    }

    /**
     * A Wi-Fi lock joins a new home of the signed-in user: dp 9 "unlock_request" (the lock asks, read
     * only), dp 10 "reply_unlock_request" (the app answers). Returns its device id.
     */
    public static String addWifiLock() {
        InMemoryCloud cloud = InMemoryCloud.get();
        signIn("owner@example.com");
        cloud.defineProduct("wifilock", "Wi-Fi lock", "jtmspro", Arrays.asList(
                new String[]{"9", "unlock_request", "Remote unlock request", "value", "ro",
                        "{\"min\":0,\"max\":90,\"scale\":0,\"step\":1,\"unit\":\"s\"}"},
                new String[]{"10", "reply_unlock_request", "Remote unlock reply", "bool", "rw", null}));
        HomeBean home = cloud.createHome("Home", 0, 0, "", Arrays.asList("Hall"));
        String token = cloud.newActivatorToken(home.getHomeId());
        return cloud.activate(token, "Front door", "wifilock").getDevId();
    }

    /** The device reports data points by id, e.g. {"9":30}. */
    public static void reportDps(String devId, String dpsJson) {
        InMemoryCloud.get().deviceReport(devId, dpsJson);
    }

    /** The device's current data point values by id. */
    public static Map<String, Object> dps(String devId) {
        return InMemoryCloud.get().device(devId).getDps();
    }

    /** The temporary passwords the cloud holds for a lock, as text. */
    public static String tempPasswords(String devId) {
        return InMemoryCloud.get().records("temppwd:" + devId).toString();
    }

    /** A one-switch plug (dp 1 "switch_1", dp 9 "countdown_1") joins a new home of a signed-in user. */
    public static String addPlug() {
        InMemoryCloud cloud = InMemoryCloud.get();
        signIn("owner@example.com");
        HomeBean home = cloud.createHome("Home", 0, 0, "", Arrays.asList("Hall"));
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Desk plug", "plug").getDevId();
    }
}
