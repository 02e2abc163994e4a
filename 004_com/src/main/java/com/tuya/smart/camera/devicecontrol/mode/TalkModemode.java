/*
 * Gives the two talk modes an int value: DOUBLE is 2 and SINGLE is 1, declared in descending
 * order.
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum TalkModemode {

    DOUBLE(2),
    SINGLE(1);


    private int talkValue;

    TalkModemode(int talkValue) {
        this.talkValue = talkValue;
    }

    public int getTalkValue() {
        return talkValue;
    }
}
