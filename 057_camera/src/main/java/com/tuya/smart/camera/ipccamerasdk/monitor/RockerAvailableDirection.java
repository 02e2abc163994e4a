/*
 * Which drag axes the rocker accepts: both, left-right only, top-bottom only, or none.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

public enum RockerAvailableDirection {
    ALL(0), TB(2), LR(1), NONE(-1);

    public int value;

    RockerAvailableDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
