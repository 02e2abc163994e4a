/*
 * Callback for a camera configuration request, handing back the business response, the
 * ConfigCameraBean result and an error id.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

public interface ICameraConfig {

    void onFailure(BusinessResponse bizResponse, ConfigCameraBean result, String errorId);

    void onSuccess(BusinessResponse bizResponse, ConfigCameraBean result, String errorId);
}
