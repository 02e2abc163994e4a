/*
 * Selects between full cruise and memory cruise for remote patrol, sent as "0" and "1" through
 * getDpValue.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 设备远程记忆巡航模式选择
 */
public enum  MemoryCruiseMode {
    /**
     * 0:全局巡航
     */
    FULL_CURISE("0"),
    /**
     * 1：记忆巡航
     */
    MEMORY_CURISE("1")
    ;




    private String dpValue;

    MemoryCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
