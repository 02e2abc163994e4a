/*
 * Contract for a camera cruise panel: switches for human filtering, motion tracking and cruise,
 * each with a state getter, plus getters and setters for the cruise mode, the timed mode and a
 * custom time string.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;

public interface ICameraCruiseModel extends IPanelModel {

    void enableHumanFilterSwitch(boolean enable);

    boolean isHumanFilterOpen();

    void enableMotionTracking(boolean enable);

    boolean isMotionTracking();

    boolean isSupportMotionTracking();

    void enableCameraCruiseSwitch(boolean enable);

    boolean isCameraCruiseOpen();

    boolean isSupportCameraCruiseOpen();

    /**
     * Returns Object while the setter takes MemoryCruiseMode, so callers must cast.
     */
    Object getCruiseMode();

    void setCruiseMode(MemoryCruiseMode cruiseMode);

    Object getCruiseTimeMode();

    void setCruiseTimeMode(MemoryTimeCruiseMode timeCruiseMode);

    String getCruiseCustomTime();

    void setCruiseCustomTime(String customTime);


}
