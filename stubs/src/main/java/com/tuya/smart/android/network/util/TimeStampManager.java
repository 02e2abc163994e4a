// Stand-in for the SDK's cloud clock: the cloud's time in seconds (the phone's clock here).
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000L;
    }
}
