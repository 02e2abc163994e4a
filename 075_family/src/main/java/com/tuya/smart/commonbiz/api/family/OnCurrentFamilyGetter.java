package com.tuya.smart.commonbiz.api.family;

/**
 * Receives the current family's id and name.
 */
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long id, String name);
}
