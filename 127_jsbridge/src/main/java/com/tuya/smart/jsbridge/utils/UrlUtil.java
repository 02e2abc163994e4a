/*
 * Adds the app's primary button colour to a URL as the _ty_themeColor query parameter, unless the
 * URL already has a non-empty value for it.
 */
package com.tuya.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.sdk.TuyaSdk;

public class UrlUtil {
    public static String appendPrimeColor(String url) {
        int themeColor = TuyaSdk.getApplication().getResources().getColor(R.color.primary_button_bg_color);
        String formattedUrl = url;
        try {
            Uri parsedUri = Uri.parse(formattedUrl);
            // The mask drops the alpha byte and %06x pads to six digits, so 0xFF00A0E9 becomes
            // "00A0E9".
            String colorString = String.format("%06x", themeColor & 0xFFFFFF).toUpperCase();
            String previousColor = parsedUri.getQueryParameter("_ty_themeColor");
            if (!TextUtils.isEmpty(previousColor)) {
                return formattedUrl;
            }
            Uri.Builder builder = parsedUri.buildUpon();
            builder.appendQueryParameter("_ty_themeColor", colorString);
            formattedUrl = builder.build().toString();
        } catch (Exception e) {
        }
        // If parsing throws, the input url is returned unchanged.
        return formattedUrl;
    }

}
