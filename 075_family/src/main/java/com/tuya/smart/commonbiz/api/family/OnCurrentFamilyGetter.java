package com.tuya.smart.commonbiz.api.family;

/**
 * Called once the current home is known (AbsFamilyService.requestCurrentFamilyInfo).
 */
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long homeId, String homeName);
}
