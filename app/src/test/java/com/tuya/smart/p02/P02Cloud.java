package com.tuya.smart.p02;

import com.tuya.smart.android.network.CloudStore;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Map;

/**
 * Puts the P02 tests' starting data into the in-memory cloud.
 */
public final class P02Cloud {

    private P02Cloud() {
    }

    private static CloudStore cloud() {
        return CloudStore.getInstance();
    }

    /** The cloud announces an icon font. */
    public static void iconFont(String version, String url, String md5Base64, int size, String iconName) {
        cloud().clear();
        Map<String, Object> font = cloud().table("iconfont");
        font.put("version", version);
        font.put("ttf", url);
        font.put("ttfFileMd5", md5Base64);
        font.put("ttfFileSize", size);
        font.put("iconname", iconName);
    }

    /** An account signs in on this phone. */
    public static void signIn(String email) {
        User user = new User();
        user.setUid("uid-" + email);
        user.setUsername(email);
        TuyaHomeSdk.getUserInstance().saveUser(user);
    }
}
