/*
 * Contract for sending a doorbell call feedback, plus two message codes for picture success and
 * failure.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;

public interface IDoorBellModel {

    int MSG_DOORBELL_PICTURE_SUC = 1001;

    int MSG_DOORBELL_PICTURE_FAILURE = 1002;

    void sendDoorBellCall(DoorBellFeedbackMode doorBellFeedbackMode);
}
