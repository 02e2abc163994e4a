package com.tuya.smart.commonbiz.api.family;

/**
 * 家庭变化的监听 扩展
 */
public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    /**
     * 用户点击某个家庭在某个瞬间该家庭被房主删掉
     */
    void onCurrentFamilyRemoved(long targetHomeId, String targetHomeName, boolean isGuide);

    /**
     * 家庭名称的变化
     *
     * @param name
     */
    void onCurrentFamilyNameChanged(String name);

    /**
     * 全部家庭都被删掉
     */
    void onNotifyNoneFamily();
}
