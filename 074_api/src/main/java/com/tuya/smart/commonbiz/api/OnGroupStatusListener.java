package com.tuya.smart.commonbiz.api;

/**
 * Changes of the groups the device service watches.
 */
public interface OnGroupStatusListener {
    void onGroupInfoUpdate(long groupId);

    void onDpUpdate(long groupId, String dps);
}
