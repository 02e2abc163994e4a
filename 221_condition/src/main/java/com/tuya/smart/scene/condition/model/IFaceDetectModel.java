/*
 * Contract for starting a load of face person groups.
 */
package com.tuya.smart.scene.condition.model;

public interface IFaceDetectModel {

    void getFaceList();
}
