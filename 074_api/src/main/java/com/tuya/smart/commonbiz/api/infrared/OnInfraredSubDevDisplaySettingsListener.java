package com.tuya.smart.commonbiz.api.infrared;

/**
 * Hears when a gateway's "show infrared sub devices in the list" choice changes.
 */
public interface OnInfraredSubDevDisplaySettingsListener {

    void onDisplaySettingsChanged(Long homeId, String gwId, Boolean shown);

    void onDisplaySettingsRemoved(Long homeId, String gwId);
}
