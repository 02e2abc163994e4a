package com.tuya.smart.family.api.listener;

/**
 * The type On leave family listener.
 */
public interface OnLeaveFamilyListener {
    /**
     * On leave family.
     *
     * @param homeId the home id
     */
    void onLeaveFamily(long homeId);
}
