/*
 * Holds a panel's launch parameters, which are set through the nested Builder and cannot be
 * changed afterwards. It also classifies the panel by looking up its group or device in the home
 * SDK's data cache. The classification is computed on the first getPanelType call and cached, so
 * later changes in that cache are not reflected.
 */
package com.tuya.smart.panel.reactnative.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {
    private String mDeviceID;
    private long mGroupID;

    private boolean mIsVDevice;
    private boolean mIsShareData;

    /**
     * Null until the first getPanelType call, then holds one of the PanelType codes.
     */
    private Integer mType;

    private PanelConfig(String deviceId, long groupID, boolean VDevice, boolean shareData) {
        mDeviceID = deviceId;
        mGroupID = groupID;
        mIsVDevice = VDevice;
        mIsShareData = shareData;
    }

    /**
     * A group id above zero takes precedence over the device id. Such a group is a mesh group only
     * when it is found, has a non-empty mesh id and has type 1; otherwise, even when the lookup
     * returns null, it is a plain group. Without a positive group id, the device is mesh only if
     * it is found and flagged as BLE mesh, and is a smart panel otherwise. For example, group id
     * -1 with an unknown device id yields SMART_PANEL, so the UNKNOWN_PANEL start value is always
     * overwritten.
     */
    public int getPanelType() {
        if (null == mType) {
            mType = PanelType.UNKNOWN_PANEL;
            if (mGroupID > 0) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupID);
                mType = groupBean != null
                        && !TextUtils.isEmpty(groupBean.getMeshId())
                        && groupBean.getType() == 1
                        ? PanelType.MESH_GROUP_PANEL : PanelType.GROUP_PANEL;
            } else {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceID);
                mType = deviceBean != null && deviceBean.isBleMesh() ? PanelType.MESH_SMART_PANEL :  PanelType.SMART_PANEL;
            }
        }
        return mType;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public long getGroupID() {
        return mGroupID;
    }

    public boolean isVDevice() {
        return mIsVDevice;
    }

    public boolean isShareData() {
        return mIsShareData;
    }

    public static class Builder {
        String mDeviceID;
        /**
         * The default of -1 counts as no group, because getPanelType only takes the group branch
         * for values above zero.
         */
        long mGroupID = -1;

        boolean mIsVDevice;
        boolean mIsShareData;

        public Builder setDeviceID(String deviceID) {
            mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            mGroupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean VDevice) {
            mIsVDevice = VDevice;
            return this;
        }

        public Builder setIsShareData(boolean shareData) {
            mIsShareData = shareData;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(mDeviceID, mGroupID, mIsVDevice, mIsShareData);
        }
    }
}
