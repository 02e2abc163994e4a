package com.tuya.smart.camera.base.view;

import android.content.Intent;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * Implemented by list screens so callers can toggle loading, start activities and refresh the
 * shown items.
 */
public interface IBaseListView {

    /**
     * 弹出dialog
     */
    void showLoading();

    /**
     * 取消dialog
     */
    void hideLoading();

    /**
     * 跳转activity
     * @param intent 跳转的intent
     */
    void gotoActivity(Intent intent);

    /**
     * 更新列表
     * @param list 要展示的列表
     */
    void updateSettingList(List<IDisplayableItem> list);
}
