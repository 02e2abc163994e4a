package com.tuya.smart.camera.ipccamerasdk.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;

/**
 * 相机业务接口
 *
 */
public interface ICameraBusiness {

    /**
     * 初始化相机
     *
     * @param devId
     * @param ctId
     * @param listener
     */
    void requestCameraSessionInit(String devId, Object ctId, Business.ResultListener<CameraInfoBean> listener);

    /**
     * 获取相机配置
     *
     * @param devId
     * @param ctId
     * @param listener
     */
    void requestCameraInfo(String devId, Object ctId, Business.ResultListener<CameraInfoBean> listener);

    /**
     * 初始化相机
     *
     * @param devId
     * @param listener
     */
    void requestCameraInfo(String devId, Business.ResultListener<CameraInfoBean> listener);

    /**
     * In CameraBusiness this only forwards to the network Business base's onDestroy.
     */
    void destroy();
}
