package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * 家庭变化的监听 扩展
 */
public interface OnFamilyChangeExObserver2 extends OnFamilyChangeExObserver {
    /**
     * 无家庭
     *
     * @param isGuide
     */
    void onNotifyNoneFamily(boolean isGuide);

    /**
     * 家庭更改可用家庭列表
     *
     * @param homeBeanList
     * @param currentHomeBean 当前可能也会被删(比如被踢出了这个家庭)
     */
    void onNotifyAvailableFamiliesChanged(List<HomeBean> homeBeanList, HomeBean currentHomeBean);
}
