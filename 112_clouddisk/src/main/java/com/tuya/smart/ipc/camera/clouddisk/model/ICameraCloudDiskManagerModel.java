/*
 * Contract for fetching the cloud disk service status and a cloud storage URL for a given skill.
 */
package com.tuya.smart.ipc.camera.clouddisk.model;

public interface ICameraCloudDiskManagerModel {

    void getCloudDiskServiceStatus();

    void getCloudStorageUrl(String skill);

}
