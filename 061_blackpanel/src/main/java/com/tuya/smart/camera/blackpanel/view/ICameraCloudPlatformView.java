/*
 * Callbacks a cloud-platform camera screen implements to reflect results. They cover error toasts,
 * navigation by Intent, cruise state, mode and custom time, motion tracking, time-range lists,
 * button enabling and refreshes of the saved point list.
 */
package com.tuya.smart.camera.blackpanel.view;

import android.content.Intent;

import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;

import java.util.List;

public interface ICameraCloudPlatformView {

    void showResultToast(CameraCloudPlatformError errorCode);

    void gotoActivity(Intent intent);

    void updateCruiseState(String value);

    void updateCloudMotionLayout(int btnHeight);

    void updateMotionRecycleView(List<TimeRangeBean> list);

    void setMovingTrack(boolean trackStatus);

    void setCameraCruise(boolean cruiseStatus);

    void setCruiseMode(MemoryCruiseMode cruiseMode);

    void setCruiseCustomTime(MemoryTimeCruiseMode timeCruiseMode,String time);

    void setFailed();

    /**
     * 按鈕可點擊/不可點擊
     *
     * @param enable
     */
    void btnClickable(boolean enable);

    /**
     * Controls the purchase button on its own, apart from the general buttons handled by
     * btnClickable.
     */
    void btnPurchaseClickable(boolean enable);

    void disMissCloudTip();

    void notifyPointList(List<CloudPlatformPointsBean> listData);
}
