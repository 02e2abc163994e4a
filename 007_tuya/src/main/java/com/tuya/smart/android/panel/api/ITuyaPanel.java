/*
 * Contract for opening a device or group control panel from an Activity and reporting load
 * progress through ITuyaPanelLoadCallback. The device overloads take either a device id or a
 * DeviceBean, and optionally intent extras and activity options. The contract also covers the
 * right-menu listener, panel cache clearing and a teardown hook.
 */
package com.tuya.smart.android.panel.api;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaPanel {
    void gotoPanelViewControllerWithDevice(Activity activity, long homeId, String deviceId, ITuyaPanelLoadCallback panelLoadCallback);

    void gotoPanelViewControllerWithDevice(Activity activity, long homeId, DeviceBean deviceBean, Bundle extras, ITuyaPanelLoadCallback panelLoadCallback);

    void gotoPanelViewControllerWithDevice(Activity activity, long homeId, DeviceBean deviceBean, Bundle intentExtras, Bundle activityOptions, ITuyaPanelLoadCallback panelLoadCallback);

    void gotoPanelViewControllerWithGroup(Activity activity, long homeId, long groupId, ITuyaPanelLoadCallback panelLoadCallback);

    void setPressedRightMenuListener(ITuyaPressedRightMenuListener listener);

    ITuyaPanelLoadCallback getTuyaPanelLoadCallback();

    void clearPanelCache();

    void onDestroy();
}
