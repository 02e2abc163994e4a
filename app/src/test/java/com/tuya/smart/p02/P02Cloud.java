package com.tuya.smart.p02;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import java.util.List;

/**
 * Puts the P02 tests' starting data into the in-memory cloud.
 */
public final class P02Cloud {

    private P02Cloud() {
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
}
