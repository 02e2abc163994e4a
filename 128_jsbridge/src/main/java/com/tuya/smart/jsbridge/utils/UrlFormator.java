/*
 * Gives a URL that has no scheme a default http prefix.
 */
package com.tuya.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlFormator {

    /**
     * 没有scheme的地址补全为http地址
     */
    public static String formatUrl(String url) {
        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return "http://" + url;
        }
        return url;
    }
}
