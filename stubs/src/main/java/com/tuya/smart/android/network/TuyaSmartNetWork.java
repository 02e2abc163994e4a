// Stand-in for the cloud SDK's network settings: requests go to the in-memory cloud, and its HTTP client answers the
// cloud's file storage (CloudStorage) itself; the MQTT and API hosts it names (which the network diagnosis checks)
// are this machine's.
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

    /** The MQTT hosts: this machine's, the setting "mqtt.hosts" (comma-separated; localhost when unset). */
    public static String[] getMqttUrl() {
        return System.getProperty("mqtt.hosts", "localhost").split(",");
    }

    /** The API host's address: this machine's, the setting "api.url" (http://localhost/ when unset). */
    public static String getServiceHostUrl() {
        return System.getProperty("api.url", "http://localhost/");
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
