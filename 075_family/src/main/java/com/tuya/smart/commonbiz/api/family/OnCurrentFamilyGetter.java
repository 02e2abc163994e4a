package com.tuya.smart.commonbiz.api.family;

/**
 * Receives the current home once it is known.
 */
public interface OnCurrentFamilyGetter {

    void onCurrentFamilyInfoGet(long homeId, String homeName);
}
