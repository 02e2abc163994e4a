/*
 * Maps station storage targets to int codes rather than strings: 0 is the default, 1 is the memory
 * card and 2 is the hard disk.
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum StationStorageMode {

    /**
     * 0 默认
     */
    CLOSE(0),
    /**
     * 1 sd卡存储
     */
    SD(1),
    /**
     * 2 硬盘存储
     */
    HDD(2)
    ;





    private int dpValue;

    StationStorageMode(int dpValue) {
        this.dpValue = dpValue;
    }

    public int getDpValue() {
        return dpValue;
    }
}
