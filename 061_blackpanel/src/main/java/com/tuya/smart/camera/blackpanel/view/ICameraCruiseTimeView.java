/*
 * Callbacks for a cruise-time screen: show the time mode or custom time string, and report whether
 * setting it succeeded.
 */
package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;

public interface ICameraCruiseTimeView {

    void setCruiseTimeMode(MemoryTimeCruiseMode timeCruiseMode);

    void setCruiseCustomTime(String cruiseMode);

    void setSuccess();

    void setFailed();
}
