/*
 * View callbacks reporting either a failure code or the loaded rooms together with their panel
 * devices.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.control.bean.PanelDeviceBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.List;

public interface IPanelDevicesChooseView {
    void getDataFail(String errorCode);
    void updateData(List<RoomUIBean> uiBeanList,List<PanelDeviceBean> beanList);
}
