/*
 * Contract for face service status models; 3101 and 3102 tag their async handler messages.
 */
package com.tuya.smart.ipc.recognition.model;

public interface IFaceServiceStatueModel {
    int MSG_AI_VALUE_ADDED_SERVICE_STATE = 3101;
    int MSG_AI_SERVICE_BUY_HYBRID = 3102;

    void getServiceState();

    void getAiAddedServiceUrl();

    String getUUID();
}
