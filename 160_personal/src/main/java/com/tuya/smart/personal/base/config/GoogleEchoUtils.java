/*
 * Builds the control-page addresses for the three integrations and decides the title of the
 * integration menu entry. Each URL getter looks up a domain in the user instance's cache, using
 * business code "customapp" and a key for that integration. If the result is not empty, the getter
 * appends a clientId query parameter set to Wgine.appId. getTitle combines two app-config flags
 * with one boolean resource.
 */
package com.tuya.smart.personal.base.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.config.TuyaAppConfig;

public final class GoogleEchoUtils {
    private GoogleEchoUtils() {
    }

    /**
     * The static block fills these by appending Wgine.appId to fixed paths, so they take whatever
     * appId holds when the class is initialized.
     */
    private static final String GOOGLE_HOME_URL;
    private static final String GOOGLE_HOME_PREVIEW_URL;
    private static final String ECHO_URL;

    private static final String ECHO_PREVIEW_URL;
    private static final String IFTTT_URL;
    private static final String IFTTT_PREVIEW_URL;
    /**
     * Shared by all three lookups; the KEY_ constants pick which integration's domain is returned.
     */
    private static final String BIZCODE = "customapp";
    private static final String KEY_NEST = "nest";
    private static final String KEY_ECHO = "echo";
    private static final String KEY_IFTTT = "ifttt";

    static {
        GOOGLE_HOME_URL = "https://smartapp.vendor.example/customapp/nest/" + Wgine.appId;
        GOOGLE_HOME_PREVIEW_URL = "https://smartapp.vendor-preview.example/customapp/nest/" + Wgine.appId;
        ECHO_URL = "https://smartapp.vendor.example/customapp/echo/" + Wgine.appId;
        ECHO_PREVIEW_URL = "https://smartapp.vendor-preview.example/customapp/echo/" + Wgine.appId;
        IFTTT_URL = "https://smartapp.vendor.example/customapp/ifttt/" + Wgine.appId;
        IFTTT_PREVIEW_URL = "https://smartapp.vendor-preview.example/customapp/ifttt/" + Wgine.appId;
    }

    /**
     * 获取echo控制url地址
     */
    public static String getEchoUrl(String type) {
        String echoUrl = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_ECHO);
        // TextUtils.isEmpty covers both null and "", and either one is returned unchanged, so
        // callers must handle an empty result.
        if (!TextUtils.isEmpty(echoUrl)) {
            // Uri.Builder keeps the cached path and any existing query and encodes the new value;
            // a cached value already carrying a=1 ends up with a=1&clientId=<appId>.
            Uri.Builder builder = Uri.parse(echoUrl).buildUpon();
            builder.appendQueryParameter("clientId", Wgine.appId);
            echoUrl = builder.build().toString();
        }
        return echoUrl;
    }

    /**
     * 获取谷歌 home 控制地址
     */
    public static String getGooogleHomeUrl(String type) {
        // Same lookup-then-append steps as the echo getter, using key "nest".
        String googleUrl = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_NEST);
        if (!TextUtils.isEmpty(googleUrl)) {
            Uri.Builder builder = Uri.parse(googleUrl).buildUpon();
            builder.appendQueryParameter("clientId", Wgine.appId);
            googleUrl = builder.build().toString();
        }
        return googleUrl;
    }

    /**
     * 获取Ifttt 控制地址
     */
    public static String getIftttUrl(String type) {
        // Same steps again, with key "ifttt".
        String iftttUrl = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_IFTTT);
        if (!TextUtils.isEmpty(iftttUrl)) {
            Uri.Builder builder = Uri.parse(iftttUrl).buildUpon();
            builder.appendQueryParameter("clientId", Wgine.appId);
            iftttUrl = builder.build().toString();
        }
        return iftttUrl;
    }

    /**
     * 集成ico显示控制,都显示 返回“集成”若都关闭则隐藏返回“”
     */
    public static String getTitle(Context ctx) {
        // Two switches come from the config bean for ctx and the third from the is_ifttt_support
        // resource.
        boolean isSupportEcho = TuyaAppConfig.getAppConfigBean(ctx).isSupportEcho();
        boolean isSupportGoogleHome = TuyaAppConfig.getAppConfigBean(ctx).isSupportGoogleHome();
        boolean isIfttt = ctx.getResources().getBoolean(R.bool.is_ifttt_support);
        // If any one switch is on, the title is shown; for example, echo off and google home off
        // with the resource true still returns the integration string.
        if (!isSupportGoogleHome && !isSupportEcho && !isIfttt) {
            return "";
        } else {
            return ctx.getString(R.string.integration);

        }
    }

}
