/*
 * Contract for a motion-alarm schedule model: an all-day switch, a time-piece value kept as a
 * string, and two capability checks.
 */
package com.tuya.smart.ipc.panelmore.model;

public interface ICameraAlarmOpenTimeModel extends IPanelMoreModel {

    void setMotionAlarmModelAll(boolean b);

    boolean isMotionAllTimeOpen();

    String getMotionMonitorTimePieceValue();

    void setMotionMonitorTimePieceValue(String s);

    boolean isSupportDp114();

    boolean isSupportDp135();
}
