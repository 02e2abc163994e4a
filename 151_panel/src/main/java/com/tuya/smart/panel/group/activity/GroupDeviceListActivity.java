package com.tuya.smart.panel.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.panel.group.wifi.GroupWifiDeviceListActivity;

/**
 * The device picker of a group ("group" route, the "more" menus' create and edit group rows): the
 * Wi-Fi group device list, opened with the device a group is made from (the product's devices are
 * offered) or with the group whose devices are edited.
 */
public class GroupDeviceListActivity extends GroupWifiDeviceListActivity {

    /** Picks the devices of a new group of the device's product, the device checked. */
    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra(EXTRA_DEV_ID, devId);
        start(context, intent);
    }

    /** Edits the devices of the group. */
    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
