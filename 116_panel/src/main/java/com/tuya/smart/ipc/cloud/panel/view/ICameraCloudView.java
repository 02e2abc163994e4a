/*
 * Declares only abstract methods, with no fields, state or default bodies, so every behavior and
 * any required call order comes from the implementing classes. Its signatures take resource ids,
 * lists of time pieces and time ranges, day beans, progress values and image strings.
 */
package com.tuya.smart.ipc.cloud.panel.view;

import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.timebarview.TimePieceBean;

import java.util.List;

public interface ICameraCloudView {

    void showToast(int resId, int type);

    void showProgress(String message);

    void dismissProgress();

    void showVideoLoading(int visibility, int strId);

    void setSelectDayView(int index);

    void disMissCloudTip();

    void errorCameraCloudLiveUI(int visibility);

    /**
     * Takes a list plus a separate long start time; the interface sets no unit or range for that
     * long.
     */
    void updateTimerRuler(List<TimePieceBean> list, long startTime);

    void showDownloadProgress(int progress);

    void showDownloadStart();

    void startRecordRefresh();

    void stopRecordRefresh();

    void muteView(int visibility);

    void startVideoSnapshot();

    void updateSelectDayView(CloudDayBean dateInfoBean);

    void showTimeBarSelectView(boolean visibility);

    /**
     * Overloads the one-argument form; the interface does not define how the two forms relate.
     */
    void showTimeBarSelectView(boolean visibility, boolean isNeedTip);

    void allControllerBtnEnableState(boolean enable);

    void otherControllerBtnEableState(boolean enable);

    void clearTimeViewPieceData();

    void videoOnPause();

    void videoOnResume();

    void dismissPhoto();

    void startSnapshot();

    void initCloudTimerBar(CloudDayBean dateInfoBean);

    void updateTimeRangeListView(List<TimeRangeBean> list, String listDate);

    void showTimeRangNull();

    void updateTimerRulerCurrentTime(long startTime);

    void updateDayListView();

    void screenToolBarShow(boolean isShow);

    void screenViewConfigurationChanged(boolean isFull);

    /**
     * The only method here that returns a result; every other one returns void.
     */
    boolean isScreenOperatorVisible();

    void showNoCloudDataView(int currentIndex);

    void showPhoto(String bigPic, String littlePic);
}
