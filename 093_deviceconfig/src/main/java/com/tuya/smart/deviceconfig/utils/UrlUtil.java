/*
 * Builds destinations for help web pages. One path hands a URL and optional title to the app's URL
 * router as a bundle; the other stores them as arguments of a new ResetFragment for the caller to
 * embed.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.bluetooth.fragment.ResetFragment;

public final class UrlUtil {


    private UrlUtil() {
    }

    /**
     * 打开网页
     *
     * @param context Context of caller
     * @param url     url in a web page
     */
    public static void gotoHelpUrl(Context context, String url,
            String title) {

        if (TextUtils.isEmpty(url)) return;
        //跳转webActivity，统一处理  tuyaweb  webview
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("Title", title);
        }
        // Login and Toolbar are both set to true for every page opened through this method.
        bundle.putBoolean("Login", true);

        bundle.putBoolean("Toolbar", true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", bundle));
    }

    public static ResetFragment getHelpUrlInFragment(String url,
            String title) {

        // Returns null for an empty URL, so callers must check before adding the fragment. Unlike
        // gotoHelpUrl, Title is stored even when it is null or empty.
        if (TextUtils.isEmpty(url)) return null;
        ResetFragment webViewFragment = new ResetFragment();

        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        bundle.putString("Title", title);
        webViewFragment.setArguments(bundle);
        return webViewFragment;


    }

}
