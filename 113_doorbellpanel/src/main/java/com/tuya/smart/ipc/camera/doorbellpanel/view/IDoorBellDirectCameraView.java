/*
 * Extends the MVP IView for a direct camera panel, covering the camera play view, connection
 * status, speaker controls, the door lock and slide-to-unlock states.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.android.mvp.view.IView;

public interface IDoorBellDirectCameraView extends IView {
    void showCameraPlayView(boolean isSupportDirectCamera);

    void showCameraInfoConnect(String text);

    void showCameraInfoFailed();

    void showSpeakView(boolean isVisible);

    void showSpeakerOpera(boolean isVisible);

    void showDoorLock();

    void showSlideUnlockView();

    void showAcceptOpenView();

    void showResetSlideUnlockView();
}
