/*
 * View callbacks for choosing a device, one for loaded data and one for failure.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.List;

public interface IDeviceChooseView {
    /**
     * Room beans and the device list arrive together in one call.
     */
    void updateData(List<RoomUIBean> roomRespBeans, List<SceneDeviceBean> deviceList);
    void getDataFail(String errMsg);
}
