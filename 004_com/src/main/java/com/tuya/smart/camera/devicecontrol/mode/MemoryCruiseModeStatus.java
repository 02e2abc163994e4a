/*
 * Reports the cruise state with the same "0" and "1" codes as MemoryCruiseMode, plus "2" for a
 * state not yet set that the front end must choose.
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum MemoryCruiseModeStatus {
    /**
     * 0:全局巡航
     */
    STATUS_FULL_CURISE("0"),
    /**
     * 1：记忆巡航
     */
    STATUS_MEMORY_CURISE("1"),
    /**
     * 2:未设置， 需要前端设置
     */
    STATUS_NONE("2");


    private String dpValue;

    MemoryCruiseModeStatus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
