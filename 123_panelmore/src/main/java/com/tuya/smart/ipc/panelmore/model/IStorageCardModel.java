/*
 * Declares the storage-card page: item clicks, switches and checks by id; requests for format
 * progress, capacity, card presence and formatting; and the record-switch state.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface IStorageCardModel extends IPanelMoreModel{
    /**
     * 获取展示数据
     *
     * @return
     */
    List<IDisplayableItem> getListShowData();

    void onOperateClick(String id);

    void onOperateSwitch(String id, boolean isOn);

    void onOperateCheck(String id, boolean isCheck);


    void requestSDFormatPercent();

    void requestSDStorage();

    void isExistSDCard();

    void formatSDCard();

    boolean isSDCardRecordSwitch();

    String getDevId();

    @Override
    void onDestroy();
}
