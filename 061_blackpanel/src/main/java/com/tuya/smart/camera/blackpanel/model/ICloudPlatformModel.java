/*
 * Contract that CloudPlatformModel implements for the pan-tilt control screen: memory point
 * listing and editing, PTZ, focus and cruise commands, capability checks, and cloud storage
 * lookups whose results arrive as handler messages rather than return values.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

import java.util.List;

public interface ICloudPlatformModel extends IPanelModel {

    void requestMemoryPointList(String devId);

    /**
     * Returns what the last requestMemoryPointList stored; call that first and wait for its result
     * message.
     */
    List<CloudPlatformPointsBean> getMemoryPointList();

    //修改记忆点名字
    void requestModifyPointName(String pointName, String mpId, int position);

    void publishMemory(String request);

    void deleteMemoryPoint(String request);

    void requestCruiseStatus();

    void startPtz(PTZDirection ptzDirection);

    void stopPtz();

    boolean isPtz();

    boolean isShowCollection();

    boolean isCruiseSet();

    void onDestroyBusiness();

    void getCloudStorageUrl();

    void getCloudServiced();

    List<TimeRangeBean> getTimeRangeBeanList();

    boolean isSupportFocus();

    void setFocus(CameraFocus value);

    boolean isSupportStopFocus();

    void stopFocus();

    boolean isFont();

    boolean isSupportCruiseStates();
}
