/*
 * Declares the operations BaseTYRCTPublicManager implements: receiver registration, battery and
 * charging queries, screen wake, network type, loading and dialog display, navigation, sharing,
 * time format and Wi-Fi SSID, plus a group of event methods that take a ReadableMap.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * Methods that take a Callback answer through the React bridge; the base implementation may skip
 * the callback when no activity or presenter is available.
 */
public interface ITYRCTPublicManagerSpec {

    void registerReceiver(String eventName);

    void unregisterReceiver(String eventName);

    void battery(Callback callback);

    void screenAlwaysOn(boolean enable);

    void deviceIsCharging(Callback callback);

    void getNetworkType(Callback callback);

    void showLoading(final ReadableMap param);

    void hideLoading();

    void back();

    void jumpTo(String url);

    void setSystemBarColor(final String color);

    void getMobileInfo(Callback callback);

    void showPromptDialog(String title, String message, String defaultStr, final Callback confirmCallBack, final Callback cancelCallback);

    void bottomListDialog(ReadableArray array, String defValue, final Callback confirmCallback);

    void is24Hour(Callback callback);

    void showEditDialog(final String title, final String hint, final Callback confirmCallback, final Callback cancelCallback);

    void shareMsg(ReadableMap data);

    void simpleConfirmDialog(String title, final String msg, final Callback confirmCallback, final Callback cancelCallback);

    void simpleTipDialog(final String msg, final Callback confirmCallback);

    void getWiFiSsid(final Callback callback);

    /**
     * The event methods from here on have empty bodies in BaseTYRCTPublicManager.
     */
    void enterBackgroundEvent(final ReadableMap event);

    void enterForegroundEvent(final ReadableMap event);

    void networkStateChange(final ReadableMap event);

    void addMember(final ReadableMap event);

    void linkMember(final ReadableMap event);

    void scanResult(final ReadableMap event);

    void audioRecorderChange(final ReadableMap event);
}
