/*
 * Receives cloud storage results: time ranges with a load count, a storage state on success, or an
 * error code and message.
 */
package com.tuya.smart.ipc.panel.api;

import com.tuya.smart.camera.base.bean.TimeRangeBean;

import java.util.List;

public interface CameraCloudServiceListener {

    void onGetTimeRange(int loadTimes, List<TimeRangeBean> timelist);

    void onGetCloudStorageStateSuc(int cloudStorageState);

    void onGetCloudStorageStateFailed(int code, String error);

}
