package com.tuya.smart.commonbiz.api.family;

/**
 * 家庭变化的监听
 */
public interface OnFamilyChangeObserver {
    /**
     * 选中家庭发生变化
     *
     * @param homeId
     * @param homeName
     */
    void onFamilyShift(long homeId, String homeName);
}
