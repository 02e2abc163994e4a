/*
 * Declares the video layout page: its item list, item operations, a choice of VideoLayoutMode, and
 * two message codes.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraVideoLayoutModel extends IPanelMoreModel{

    int MSG_VIDEO_LAYOUT_MODE = 17020;
    int MSG_VIDEO_LAYOUT_MODE_UPDATE = 17021;

    /**
     * These are int layout settings 0, 1 and 2, named all, full and zoom. chooseVideoLayoutMode
     * takes the VideoLayoutMode type instead of these ints.
     */
    int SET_VIDEO_LAYOUT_MODE_ALL = 0;
    int SET_VIDEO_LAYOUT_MODE_FULL = 1;
    int SET_VIDEO_LAYOUT_MODE_ZOOM = 2;

    /**
     * 获取展示数据
     * @return
     */
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOn);

    void chooseVideoLayoutMode(VideoLayoutMode mode);

}
