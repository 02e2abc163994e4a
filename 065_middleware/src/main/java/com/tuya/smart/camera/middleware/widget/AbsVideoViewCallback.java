package com.tuya.smart.camera.middleware.widget;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

/**
 * A camera view's callback that answers nothing by default: a screen overrides the events it uses.
 */
public abstract class AbsVideoViewCallback implements TuyaCameraView.CreateVideoViewCallback<Object> {

    @Override
    public void onCreated(Object object) {
    }

    @Override
    public void videoViewClick() {
    }

    @Override
    public void startCameraMove(PTZDirection direction) {
    }

    @Override
    public void onActionUP() {
    }
}
