package com.syteno.stencil.event.type;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * Posted when a timer was added or edited, with the timer as saved.
 */
public class AlarmTimerEventModel {
    private final AlarmTimerBean alarmTimerBean;

    public AlarmTimerEventModel(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }
}
