/*
 * Declares a volume page whose items report clicks by id and slider moves by id plus an int
 * progress.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraVoiceVolumeAdjust extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperateClickItem(String id);

    void onProgressChanged(String id,int progress);

    String getDevId();
}
