/*
 * Keeps a process-wide set of allowed hosts loaded from preferences and answers whether a host is
 * on it; containsWhiteList sees an empty set until updateWhiteList has read a value.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 旧版浏览器的域名白名单：云端下发的 domainWhiteList 保存在偏好文件中，加载后按域名匹配
 */
public class Constants {

    private static Set<String> sWhiteList = Collections.emptySet();

    /**
     * 从偏好文件读取白名单（JSON数组或逗号分隔），读到非空名单时返回true
     */
    public static boolean updateWhiteList(Context context, String spName, String key) {
        String value = new SharedPreferencesUtil(context, spName).getStringValue(key, "");
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Set<String> hosts = new HashSet<>();
        try {
            if (value.trim().startsWith("[")) {
                hosts.addAll(JSON.parseArray(value, String.class));
            } else {
                for (String host : value.split(",")) {
                    hosts.add(host.trim());
                }
            }
        } catch (Exception e) {
            // A malformed JSON array returns false and keeps the previous list.
            return false;
        }
        hosts.remove("");
        // Replaced, not merged; an all-blank value still replaces the list with an empty one and
        // returns false.
        sWhiteList = hosts;
        return !hosts.isEmpty();
    }

    /**
     * 名单中的域名本身或其子域名
     */
    public static boolean containsWhiteList(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String domain : sWhiteList) {
            // The dot prefix keeps lookalikes out: with example.com listed, a.example.com matches
            // but badexample.com does not.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
