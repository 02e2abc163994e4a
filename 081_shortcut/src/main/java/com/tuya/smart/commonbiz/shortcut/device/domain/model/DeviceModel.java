/*
 * Base device shortcut parameters: subclasses fill devId and homeId from their extras, and the
 * shortcut id and launch intent are derived from those fields and the owner context.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.model;

import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;

public abstract class DeviceModel implements IShortcutPlugin.Params {

    private static final String TAG = "DeviceModel";

    private static String DEVICE_SHORTCUT_ID_PREFIX = "device_shortcut_";

    private static final String DEFAULT_COMPONENT_CLZ_NAME = "com.tuya.smart.hometab.activity.shortcut";


    public static final String EXTRA_KEY_DEV_ID = "shortcut_dev_id";
    public static final String EXTRA_KEY_HOME_ID = "shortcut_home_id";


    public String devId;
    public String homeId;


    @Override
    public String shortcutId() {
        // parseExtParams runs only while either id is still null, so calls after a successful
        // parse skip it.
        if (devId == null || homeId == null) {
            parseExtParams();
        }
        // For devId "abc" this yields "device_shortcut_abc"; String.concat throws
        // NullPointerException if devId is still null.
        return DEVICE_SHORTCUT_ID_PREFIX.concat(devId);
    }

    /**
     * 子类必须实现此方法，并初始化 {@link DeviceModel#devId}与{@link DeviceModel#homeId}
     */
    public abstract void parseExtParams();


    @Override
    @NonNull
    public Intent launchIntent() {
        // Builds a new Intent on each call, targeting the fixed class name in the owner context's
        // package.
        return new Intent()
                .setComponent(new ComponentName(
                        getOwnerContext()
                        , DEFAULT_COMPONENT_CLZ_NAME
                ));
    }
}
