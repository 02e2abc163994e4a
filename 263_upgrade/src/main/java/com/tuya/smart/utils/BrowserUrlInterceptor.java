/*
 * Sends a web address to the app's router when it starts with the router scheme, compared ignoring
 * case, and returns whether it did so.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;

/**
 * 网页中打开App自身scheme的地址时交给路由处理
 */
public class BrowserUrlInterceptor {

    public static boolean shouldInterceptUrlLoading(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            return false;
        }
        UrlRouter.execute(context, url);
        return true;
    }
}
