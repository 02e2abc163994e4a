/*
 * Declares a time-zone list whose items are selected by String id alone.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraTimeZoneSelectModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String id);
}
