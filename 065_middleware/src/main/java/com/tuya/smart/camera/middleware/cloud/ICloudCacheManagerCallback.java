/*
 * Receives results of CameraCloudSDK's query methods, one method per kind of result plus onError
 * with an int; implementations may be called on background threads, as most of those chains do not
 * return to the main thread.
 */
package com.tuya.smart.camera.middleware.cloud;

import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

public interface ICloudCacheManagerCallback {
    void getTimePieceInfoByTimeSlice(List<TimePieceBean> voResult);

    void getCloudDayList(List<CloudDayBean> voResult);

    void getCloudStatusSuccess(int status);

    void getCloudConfigDataTags(String uuid);

    void getCloudSecret(String result);

    void getAuthorityGet(String result);

    void getMotionDetectionByTimeSlice(List<TimeRangeBean> voResult);

    void onError(int result);
}
