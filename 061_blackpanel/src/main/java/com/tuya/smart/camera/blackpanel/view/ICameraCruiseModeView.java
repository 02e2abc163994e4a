/*
 * Callbacks for a cruise-mode screen: show the current mode and report whether setting it
 * succeeded.
 */
package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;

public interface ICameraCruiseModeView {

    void setCruiseMode(MemoryCruiseMode cruiseMode);

    void setSuccess();

    void setFailed();
}
