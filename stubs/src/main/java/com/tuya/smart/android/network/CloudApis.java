// Stand-in for the cloud's API handlers: each API name the app requests, answered from the CloudStore.
package com.tuya.smart.android.network;

import java.util.HashMap;
import java.util.Map;

final class CloudApis {

    private CloudApis() {
    }

    static void register(CloudStore cloud) {
        // Upload sign: where a named file may be put (a memory:// url under biz/file name), kept in table "storage".
        cloud.registerApi("tuya.m.storage.upload.sign", (c, post) -> {
            Object fileName = post.get("uploadFileName");
            if (fileName == null || String.valueOf(fileName).isEmpty()) {
                throw new CloudStore.CloudError("PARAM_ILLEGAL", "no file name");
            }
            String key = post.get("biz") + "/" + fileName;
            Map<String, Object> sign = new HashMap<>();
            sign.put("url", "memory://storage/" + key);
            sign.put("cloudKey", key);
            sign.put("method", post.get("method"));
            sign.put("type", post.get("type"));
            c.table("storage").put(key, sign);
            return sign;
        });
        // Icon font: table "iconfont" holds version, ttf, ttfFileMd5, ttfFileSize, iconname.
        cloud.registerApi("tuya.m.app.iconfont.version", (c, post) -> {
            Object version = c.table("iconfont").get("version");
            if (version == null) {
                throw new CloudStore.CloudError("NOT_FOUND", "no icon font");
            }
            return version;
        });
        cloud.registerApi("tuya.m.app.iconfont.ttf", (c, post) -> {
            Map<String, Object> font = c.table("iconfont");
            if (font.get("ttf") == null) {
                throw new CloudStore.CloudError("NOT_FOUND", "no icon font");
            }
            Map<String, Object> result = new HashMap<>();
            for (String key : new String[]{"ttf", "ttfFileMd5", "ttfFileSize", "iconname"}) {
                result.put(key, font.get(key));
            }
            return result;
        });
        // App version check: the release kept in table "app.release" (version, url, upgradeLevel, title,
        // message); no result when none is published. Android clients only.
        cloud.registerApi("tuya.m.app.version.upgrade", (c, post) -> {
            if (!"android".equals(post.get("clientType"))) {
                throw new CloudStore.CloudError("PARAM_ILLEGAL", "unsupported client type");
            }
            Map<String, Object> release = c.table("app.release");
            return release.isEmpty() ? null : new HashMap<>(release);
        });
    }
}
