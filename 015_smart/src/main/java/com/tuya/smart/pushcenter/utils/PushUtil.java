/*
 * Turns push payloads, given as a URI string or as its Base64 encoding, into PushBean objects, and
 * reads string values from the app manifest's meta-data. parseMessage and parseMessageWithBase64
 * both end in parseMsg, which maps the URI host and query parameters onto the bean and passes the
 * p parameter to getStringToMap.
 */
package com.tuya.smart.pushcenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.api.bean.PushBean;

import java.util.HashMap;
import java.util.Map;

public class PushUtil {
    public static final String TAG = "Util";

    public static final String urlEncodeInterrogation = "%3F";

    public static PushBean parseMessage(String param) {
        return parseMsg(param);
    }

    /**
     * Returns "" when the lookup throws, including when the app has no meta-data bundle, and
     * returns null when the bundle lacks the key.
     */
    public static String getMetaString(String metaData, Context cxt) {
        String result = "";
        try {
            ApplicationInfo info = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);
            result = info.metaData.getString(metaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static PushBean parseMessageWithBase64(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        // The decoded bytes become text in the platform default charset before being parsed as a
        // URI.
        String url = new String(Base64.decodeBase64(param.getBytes()));
        return parseMsg(url);
    }

    public static PushBean parseMsg(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri pushUri = Uri.parse(url);
        if (pushUri == null) {
            return null;
        }
        PushBean pushBean = new PushBean();
        pushBean.setA(pushUri.getQueryParameter("a"));
        pushBean.setC(pushUri.getHost());
        pushBean.setCc(pushUri.getQueryParameter("cc"));
        pushBean.setCt(pushUri.getQueryParameter("ct"));
        String link = pushUri.getQueryParameter("link");
        String type = pushUri.getQueryParameter("type");
        pushBean.setType(type);

        pushBean.setLink(link);
        pushBean.setMsgId(pushUri.getQueryParameter("msgId"));
        pushBean.setTs(pushUri.getQueryParameter("ts"));
        try {
            // If p is missing, replaceAll throws; the catch leaves P unset but the bean is still
            // returned with its other fields.
            String temp = pushUri.getQueryParameter("p");
            temp = temp.replaceAll("\\\\", "");

            pushBean.setP(getStringToMap(temp));
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (pushUri.getQueryParameterNames().contains("devId")) {
            String devId = pushUri.getQueryParameter("devId");
            pushBean.setDevId(devId);
        }
        return pushBean;
    }


    /**
     * Splits on commas and then on colons, so "a:1,b:2" gives {a=1, b=2}. A repeated key keeps its
     * last value, and text after a second colon is dropped. An entry without a value, such as "a"
     * or "a:", throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String, Object> getStringToMap(String str) {
        String[] strKeyValue = str.split(",");
        Map<String, Object> valueMap = new HashMap<>(1);
        for (String param : strKeyValue) {
            String[] keyValue = param.split(":");
            valueMap.put(keyValue[0], keyValue[1]);
        }
        return valueMap;
    }
}
