package com.tuya.smart.camera.blackpanel.view;

/**
 * Called when the user may leave the live view: nothing was recording, or the recording was stopped.
 */
public interface RecordDialogConfirmCallback {
    void onConfirm();
}
