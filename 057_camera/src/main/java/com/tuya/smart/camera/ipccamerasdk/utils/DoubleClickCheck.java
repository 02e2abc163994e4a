package com.tuya.smart.camera.ipccamerasdk.utils;

public class DoubleClickCheck {

    /**
     * Starts at 0, so the first call passes for any realistic window.
     */
    public long lastTime;

    public long windowDuration;

    public DoubleClickCheck(long windowDuration) {
        this.windowDuration = windowDuration;
    }

    // True when more than windowDuration ms have passed since the last accepted call; that call is then recorded.
    public boolean isValid() {
        long now = System.currentTimeMillis();
        // A call exactly windowDuration ms later is rejected.
        boolean valid = now - lastTime > windowDuration;
        if (valid){
            lastTime = now;
        }
        return valid;
    }

}
