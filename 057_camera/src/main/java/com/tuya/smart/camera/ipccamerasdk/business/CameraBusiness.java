/*
 * Builds and sends the camera's network requests through the Business base class. Each method puts
 * devId into the POST body for a fixed API name at version "1.0", tags the request with the "ipc"
 * business domain and a ctId, marks it as needing a session, and passes it to asyncRequest.
 * asyncRequest parses the reply as a CameraInfoBean for the listener.
 */
package com.tuya.smart.camera.ipccamerasdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;

/**
 * 相机业务
 * <p>
 */
public class CameraBusiness extends Business implements ICameraBusiness {

    public static final String API_REQUEST_CAMERA_INFO = "tuya.m.rtc.config.get";
    public static final String API_REQUEST_SESSION_INIT = "tuya.m.rtc.session.init";

    @Override
    public void requestCameraSessionInit(String devId, Object ctId, ResultListener<CameraInfoBean> listener) {
        ApiParams apiParams = new ApiParams(API_REQUEST_SESSION_INIT, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setBizDM("ipc");
        // ctId is declared as Object but cast here, so anything other than a String or null throws
        // ClassCastException before the request is sent.
        apiParams.setCtId((String) ctId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CameraInfoBean.class, listener);
    }

    @Override
    public void requestCameraInfo(String devId, Object ctId, ResultListener<CameraInfoBean> listener) {
        ApiParams apiParams = new ApiParams(API_REQUEST_CAMERA_INFO, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setBizDM("ipc");
        // The same String cast applies as in requestCameraSessionInit.
        apiParams.setCtId((String) ctId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CameraInfoBean.class, listener);
    }


    @Override
    public void requestCameraInfo(String devId, ResultListener<CameraInfoBean> listener) {
        ApiParams apiParams = new ApiParams(API_REQUEST_SESSION_INIT, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setBizDM("ipc");
        // This overload takes no ctId and always sends the fixed value "ipc sdk" instead.
        apiParams.setCtId("ipc sdk");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CameraInfoBean.class, listener);
    }

    @Override
    public void destroy() {
        onDestroy();
    }
}
