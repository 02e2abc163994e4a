package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 家庭详细信息变化的监听 扩展
 */
public interface OnFamilyDetailExObserver extends OnFamilyDetailObserver {
    /**
     * 先从本地返回
     *
     * @param homeBean
     */
    void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean);
}
