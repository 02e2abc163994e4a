package com.tuya.smart.scene.condition.model;

/**
 * Model side of face detection; it starts loading the face person groups.
 */
public interface IFaceDetectModel {
    void getFaceList();
}
