// Stand-in for the cloud SDK's network settings: no network is used; requests go to the in-memory cloud, and its
// HTTP client answers the cloud's file storage (CloudStorage) itself.
package com.tuya.smart.android.network;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.cloud.CloudStorage;

import okhttp3.OkHttpClient;

public final class TuyaSmartNetWork {
    /** When set, the SDK reports nothing about itself. */
    public static boolean mNTY = true;
    public static String mSdkVersion = "inmemory";
    /** The app's identity sent with requests: context, client id, version and channel id (ttid). */
    public static Context mAppContext = TuyaSmartSdk.getApplication();
    public static String mAppId = "";
    public static String mAppVersion = "";
    /** The RN panel runtime version the app reports. */
    public static String mAppRNVersion = "";
    private static String ttid = "";
    private static OkHttpClient client;

    private TuyaSmartNetWork() {
    }

    public static Context getAppContext() {
        return mAppContext != null ? mAppContext : TuyaSmartSdk.getApplication();
    }

    public static String getTtid() {
        return ttid;
    }

    /** The in-memory cloud has no MQTT or API hosts. */
    public static String[] getMqttUrl() {
        return new String[0];
    }

    public static String getServiceHostUrl() {
        return null;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new CloudStorage()).build();
        }
        return client;
    }

    /** Headers sent with downloads: the app's identity. */
    public static java.util.Map<String, String> getRequestHeaders() {
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        headers.put("appId", mAppId);
        headers.put("appVersion", mAppVersion);
        headers.put("ttid", ttid);
        return headers;
    }

    /** The data region of the signed-in account ("" without one). */
    public static String getRegion() {
        com.tuya.smart.android.user.bean.User u = com.tuya.smart.home.sdk.cloud.InMemoryCloud.get().getUser();
        return u == null || u.getDomain() == null || u.getDomain().getRegionCode() == null ? "" : u.getDomain().getRegionCode();
    }

    public static OkHttpClient newOkHttpClient() {
        return getOkHttpClient().newBuilder().build();
    }
}
