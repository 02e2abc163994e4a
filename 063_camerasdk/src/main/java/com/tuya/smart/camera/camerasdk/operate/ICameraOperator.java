/*
 * Contract for an operator, identified by id and device, that reports success or failure.
 */
package com.tuya.smart.camera.camerasdk.operate;

public interface ICameraOperator {

    String getID();

    String getDevId();

    void notifySuccess();

    void notifyFail(String errorCode, String errorMsg);
}
