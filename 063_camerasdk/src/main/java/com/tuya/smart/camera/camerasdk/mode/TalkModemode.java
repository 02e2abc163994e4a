/*
 * Two talk modes, each carrying an int value: DOUBLE is 2 and SINGLE is 1.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * Description:会话模式
 */
public enum TalkModemode {
    DOUBLE(2), SINGLE(1);
    private int talkValue;

    private TalkModemode(int talkValue) {
        this.talkValue = talkValue;
    }

    public int getTalkValue() {
        return talkValue;
    }
}
