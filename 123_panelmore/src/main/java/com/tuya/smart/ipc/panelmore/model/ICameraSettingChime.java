/*
 * Contract for a chime settings screen. It covers list rows, row operations and slider progress by
 * id, ring volume, removing a ring, and a chime runtime value, with the handler codes listed
 * below.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraSettingChime extends IPanelMoreModel {
    /**
     * Click and status codes. The 1221 to 1226 values sit apart from the 1000x range.
     */
    int MSG_RING_STATUS = 10001;
    int MSG_RING_VOLUMES = 10003;
    int MSG_CLICK_RING_REMOVE = 10004;
    int MSG_CLICK_DOOR_BELL_RING = 1221;
    int MSG_CLICK_CHIME = 1226;
    int MSG_CLICK_DOOR_BELL_RING_SOUND = 1222;


    /**
     * Codes for a volume seek, the chime runtime, and a time signal.
     */
    int MSG_RING_SEEK_VOLUMES = 10006;
    int MSG_RING_CHIME_RUNTIME = 10007;
    int MSG_CHIME_TIME_SIGNAL = 10008;
    
    String getDevId();

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);

    /**
     * Slider changes are routed by row id, separately from the click and check operations in
     * onOperate.
     */
    void onOpreateProgressChanged(String id, int progress);

    int getVolumeProgress();

    void controlRingVolume(int progress);

    void removeRing(DoorBellRingMode ringMode);

    int getRuntimeValue();

    public void setRuntimeValue(int chimeRunTime);

}
