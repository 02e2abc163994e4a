/*
 * Builds launch options for a group panel. The group comes from mGroupId, which the parent reads
 * from the intent. For groups of type 0 or 2, PanelUtils derives a DeviceBean from the group, and
 * a GroupLaunchOption is filled from it, with online and local-online both forced to true. The
 * network type is set even when no DeviceBean was derived, and then it is the only key in the
 * payload.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.bean.GroupLaunchOption;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.panel.reactnative.utils.FamilyManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class TYRCTSmartGroupPanelPresenter extends TYRCTSmartPanelPresenter {

    /**
     * Refers to the same Activity that the parent stores in mActivity.
     */
    protected final Context mContext;

    public TYRCTSmartGroupPanelPresenter(Activity context, String deviceId) {
        super(context, deviceId);
        mContext = context;
    }

    @Override
    public Bundle getLaunchOptions() {

        DeviceBean deviceBean = null;
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // Any other group type, or a missing group, leaves deviceBean null and skips every device
        // field.
        if (groupBean != null && (groupBean.getType() == 0|| groupBean.getType() == 2)) {
            deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
        }
        GroupLaunchOption option = new GroupLaunchOption();
        if (deviceBean != null) {
            option.setBaseLaunchOption(deviceBean);
            option.isOnline(true);
            option.setDpCodes(deviceBean.getDpCodes());
            option.isVDevice(mIsTasteData);
            option.isLocalOnline(true);
            option.setAppId(mContext.getResources().getInteger(R.integer.appId));
            option.setGroupId(mGroupId);
            // Replaces the device name written by setBaseLaunchOption with the group name.
            option.setName(groupBean.getName());

            // Home and room are looked up with the device id passed to the constructor, not with
            // the group id.
            Pair<Long, Long> homeIdAndRoomId = FamilyManager.getInstance().getHomeIdAndRoomId(mActivity, mDeviceId);
            option.setHomeId(homeIdAndRoomId.first);
            option.setRoomId(homeIdAndRoomId.second);
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeIdAndRoomId.first);
            if (null != homeBean) {
                // isAdmin stays unset when the home bean is not found.
                option.isAdmin(homeBean.isAdmin());
            }
        }
        option.setNetworkType(PanelUtils.getGroupNetworkType(mContext));

        return option.getBundle();
    }
}
