// Stand-in for the cloud SDK's server-time keeper: the in-memory cloud's time is the device's.
package com.tuya.smart.android.network.util;

public final class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** Seconds since the epoch. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
