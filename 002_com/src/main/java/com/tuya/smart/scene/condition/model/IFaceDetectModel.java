package com.tuya.smart.scene.condition.model;

/**
 * Model side of face detection; it only exposes cancelling the detection.
 */
public interface IFaceDetectModel {
    void cancelFaceDetect();
}
