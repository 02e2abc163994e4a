/*
 * Contract for an ONVIF settings model that supplies the device id, list rows, and item clicks
 * with type and checked state.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraOnvifModel extends IPanelMoreModel {

    String getDevId();

    List<IDisplayableItem> getShowList();

    void onOperateClickItem(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked);

}
