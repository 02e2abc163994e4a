/*
 * Holds the device ID, group ID and home ID of the panel being shown, set once through Builder.
 * getPanelType derives the panel kind from the group ID and caches it.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import com.tuya.smart.rnplugin.tyrcttopbar.config.PanelType;

public class PanelConfigOutside {
    private String mDeviceID;
    private long mGroupID;
    private long mHomeId;

    private Integer mType;

    private PanelConfigOutside(String deviceID, long groupID,long homeId) {
        mDeviceID = deviceID;
        mGroupID = groupID;
        mHomeId = homeId;
    }

    /**
     * Computed on first call only: a group ID above zero gives GROUP_PANEL and anything else gives
     * SMART_PANEL. For example, 12 gives GROUP_PANEL, while 0 or the builder's default -1 gives
     * SMART_PANEL.
     */
    public int getPanelType() {
        if (mType == null) {
            if (mGroupID > 0) {
                mType = PanelType.GROUP_PANEL;
            } else {
                mType = PanelType.SMART_PANEL;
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

    public long getHomeId() {
        return mHomeId;
    }

    public static class Builder {
        String mDeviceID;
        /**
         * Defaults to -1, so a config built without setGroupID is treated as a device panel.
         */
        long mGroupID = -1;
        long mHomeId;


        public Builder setDeviceID(String deviceID) {
            mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            mGroupID = groupID;
            return this;
        }

        public long getHomeId() {
            return mHomeId;
        }

        public Builder setHomeId(long mHomeId) {
            this.mHomeId = mHomeId;
            return this;
        }

        public PanelConfigOutside build() {
            return new PanelConfigOutside(mDeviceID, mGroupID, mHomeId);
        }
    }

}
