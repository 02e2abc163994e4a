/*
 * Builds the chain of click checks for a device or a group, linking checks in a fixed order with
 * chained setNextDeal calls. Bluetooth devices get a chain that begins with the BLE online check
 * and has no device-type, gateway-version or H5 check. All other devices get the Wi-Fi chain.
 * Groups start from a group check that is given its own environment check, and the group id is
 * passed to the later checks that accept it.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class ClickDealFactory {

    @SuppressWarnings("unused")
    private static final String TAG = "ClickDealFactory";

    private ClickDealFactory() {
    }

    public static BaseClickDeal generateDeviceDeal(Activity activity, DeviceBean data, Bundle launchExtraData, Bundle contextExtraData) {
        BaseClickDeal baseClickDeal;
        // The chain is chosen only by isBluetooth, so data must be non-null.
        if (data.isBluetooth()) {
            baseClickDeal = generateBLEDevClickDeal(activity, data, launchExtraData, contextExtraData);
        } else {
            baseClickDeal = generateWifiDevClickDeal(activity, launchExtraData, contextExtraData);
        }

        return baseClickDeal;
    }

    private static BaseClickDeal generateWifiDevClickDeal(Activity activity, Bundle launchExtraData, Bundle contextExtraData) {
        // The environment check comes first, so a mismatched production device is rejected before
        // any device-type routing.
        EnvCheck envCheck = new EnvCheck();
        envCheck.setNextDeal(new DevTypeCheck(activity))
                .setNextDeal(new HgwVersionCheck(activity))
                .setNextDeal(new SceneSourceCheck(activity, launchExtraData))
                .setNextDeal(new RNDownloadCheck(activity))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, launchExtraData, contextExtraData))
                .setNextDeal(new UITypeH5Check(activity));

        return envCheck;
    }

    private static BaseClickDeal generateBLEDevClickDeal(Activity activity, DeviceBean data, Bundle launchExtraData, Bundle contextExtraData) {
        EnvCheck envCheck = new EnvCheck();
        // The BLE online check follows the environment check, and its permission flow later
        // resumes the chain from the check after it.
        envCheck.setNextDeal(new BLEDevOnlineCheck(activity))
                .setNextDeal(new SceneSourceCheck(activity, launchExtraData))
                .setNextDeal(new RNDownloadCheck(activity))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, launchExtraData, contextExtraData));

        return envCheck;
    }

    public static BaseClickDeal generateGroupClickDeal(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtraData) {
        // isAdmin is passed to the group check only; the later checks receive the activity, the
        // extras and the group id.
        GroupCheck groupCheck = new GroupCheck(activity, isAdmin);
        groupCheck.setEnvCheck(new EnvCheck())
                .setNextDeal(new HgwVersionCheck(activity))
                .setNextDeal(new RNDownloadCheck(activity, groupBean.getId()))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, launchExtraData, contextExtraData, groupBean.getId()))
                .setNextDeal(new UITypeH5Check(activity, groupBean.getId()));

        return groupCheck;
    }
}
