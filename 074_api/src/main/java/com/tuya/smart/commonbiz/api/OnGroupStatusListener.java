package com.tuya.smart.commonbiz.api;

/**
 * Changes of a group's info and data points.
 */
public interface OnGroupStatusListener extends OnClientStatusListener {

    void onGroupInfoUpdate(long groupId);

    void onDpUpdate(long groupId, String dps);
}
