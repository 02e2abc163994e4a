/*
 * Contract for camera settings functions: each one supplies an id, a name resource, a support
 * flag, the list rows that display it, and an onOperate callback that is given a Handler and an
 * OPERATE_TYPE.
 */
package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * ### 摄像机功能接口
 */
public interface ICameraFunc extends IDynamicSettingItem{
    /**
     * 功能ID
     */
    String getId();


    /**
     * 获取功能显示的名称
     *
     * @return 功能名称
     */
    int getNameResId();


    /**
     * 是否支持
     */
    boolean isSupport();


    /**
     * 获取item UI Class
     *
     * @return 返回item UI Class
     */
    List<IDisplayableItem> getDisplayableItemClassType(Context context);


    /**
     * 功能点击事件
     */
    void onOperate(String id, OPERATE_TYPE operate_type, boolean isChecked, Handler handler);


    /**
     * 操作类型
     */
    enum OPERATE_TYPE {
        /**
         * Tells onOperate which kind of gesture fired it; DevFunc ignores this value.
         */
        CLICK, CHECK, SWITCH, SEEK
    }

}
