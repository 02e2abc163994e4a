/*
 * Callbacks for a screen that edits saved cloud-platform points: show an error as a toast, refresh
 * the point list, and note that a change was made.
 */
package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;

import java.util.List;

public interface ICameraCloudPlatformCollectionEditView {

    void showResultToast(CameraCloudPlatformError errorCode);

    void notifyPointList(List<CloudPlatformPointsBean> listData);

    void notifyModify();
}
