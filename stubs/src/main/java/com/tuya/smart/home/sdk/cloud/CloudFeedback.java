// Stand-in for the cloud's feedback service: what the signed-in user can give feedback on (the app, each of
// their devices), their conversations, the messages of each and the replies to them.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudFeedback {
    /** hdType of feedback on the app itself, and of feedback on a device (hdId = its devId). */
    static final int TYPE_APP = 0;
    static final int TYPE_DEVICE = 1;

    private CloudFeedback() {
    }

    private static List<JSONObject> mine(InMemoryCloud c) {
        synchronized (c) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : c.feedback) {
                if (c.getUser().getUid().equals(f.getString("uid"))) {
                    out.add(f);
                }
            }
            return out;
        }
    }

    /** The app (hdId "app"), then each device of the user's homes. */
    static JSONArray types(InMemoryCloud c) {
        JSONArray out = new JSONArray();
        out.add(type("app", TYPE_APP, "App"));
        for (HomeBean home : c.homeList()) {
            for (DeviceBean d : c.homeDevices(home.getHomeId())) {
                out.add(type(d.getDevId(), TYPE_DEVICE, d.getName()));
            }
        }
        return out;
    }

    private static JSONObject type(String hdId, int hdType, String title) {
        JSONObject o = new JSONObject();
        o.put("hdId", hdId);
        o.put("hdType", hdType);
        o.put("title", title);
        return o;
    }

    /** One entry per conversation: its newest message. */
    static JSONArray talks(InMemoryCloud c) {
        Map<String, JSONObject> talks = new LinkedHashMap<>();
        for (JSONObject f : mine(c)) {
            talks.put(f.getString("hdId") + "/" + f.getIntValue("hdType"), f);
        }
        JSONArray out = new JSONArray();
        out.addAll(talks.values());
        return out;
    }

    /** The messages of one conversation, oldest first; its replies count as read from now on. */
    static JSONArray messages(InMemoryCloud c, String hdId, int hdType) {
        JSONArray out = new JSONArray();
        synchronized (c) {
            for (JSONObject f : mine(c)) {
                if (String.valueOf(hdId).equals(f.getString("hdId")) && f.getIntValue("hdType") == hdType) {
                    out.add(f.clone());
                    f.put("unread", false);
                }
            }
        }
        return out;
    }

    /** Stores a message (text required) in the conversation hdId/hdType. */
    static JSONObject add(InMemoryCloud c, String content, String contact, String hdId, int hdType) {
        if (InMemoryCloud.isEmpty(content) || InMemoryCloud.isEmpty(hdId)) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "no feedback text or conversation");
        }
        return c.addFeedback(content, contact, hdId, hdType);
    }

    /** Whether a reply (type 1) is still unread. */
    static boolean unread(InMemoryCloud c) {
        for (JSONObject f : mine(c)) {
            if (f.getIntValue("type") == 1 && f.getBooleanValue("unread")) {
                return true;
            }
        }
        return false;
    }
}
