package com.tuya.smart.camera.devicecontrol.operate;

/**
 * 设备操作基础模块
 * ICameraOperator
 */

public interface ICameraOperator {

    /**
     * 返回dp的条目ID
     *
     * @return dp id
     */
    String getID();

    /**
     * 返回设备ID
     *
     * @return 设备的devID
     */
    String getDevId();

    /**
     * Dp的名称
     *
     * @return dp name
     */
    String getName();

    /**
     * 通知执行该命令成功
     */
    void notifySuccess(int hashCode);

    /**
     * 通知执行该命令失败
     */
    void notifyFail(String errorCode, String errorMsg, int hashCode);

}
