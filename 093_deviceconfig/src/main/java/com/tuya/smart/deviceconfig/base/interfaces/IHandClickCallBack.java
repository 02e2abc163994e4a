/*
 * Callback for clicks on the second-level pairing page: a right-side click passes a level-3
 * category with its business type and value, and a left-side click passes an index.
 */
package com.tuya.smart.deviceconfig.base.interfaces;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

/**
 * 设备配网二级页面 点击回调事件接口
 */
public interface IHandClickCallBack {

    void rightClick(CategoryLevelThirdBean levelThirdBean, int bizType, String bizValue);

    void leftClick(int position);
}
