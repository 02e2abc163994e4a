// Stand-in for the cloud SDK's timers of one task of a device or group.
package com.tuya.smart.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class TimerTask implements Serializable {
    private List<Timer> timerList;

    public List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        this.timerList = timerList;
    }
}
