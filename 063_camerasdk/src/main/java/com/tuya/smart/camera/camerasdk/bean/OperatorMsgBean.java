/*
 * Records an operation sent to the device, with its id and command code, stamped with the start
 * time given at construction. Callers can later ask whether the operation has outlived its time
 * limit. The limit defaults to 5000 ms and can be changed before checking.
 */
package com.tuya.smart.camera.camerasdk.bean;

import java.io.Serializable;

/**
 * IPC Operator message
 *
 */
public class OperatorMsgBean implements Serializable {
    private static final int DEFAULT_DEVICE_TIMEOUT = 5000;

    private long startTime;
    private String id;
    private String commandCode;
    private int mTimeoutLimit = DEFAULT_DEVICE_TIMEOUT;

    public OperatorMsgBean(long datatime) {
        this.startTime = datatime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }


    /**
     * Milliseconds; a value of 0 turns off the check in isTimeout.
     */
    public void setTimeoutLimit(int mTimeoutLimit) {
        this.mTimeoutLimit = mTimeoutLimit;
    }

    /**
     * startTime must be in epoch milliseconds, because it is compared with
     * System.currentTimeMillis(). With the default limit of 5000, this returns true only once more
     * than 5000 ms have passed: 5001 ms gives true, exactly 5000 ms gives false.
     */
    public boolean isTimeout() {
        if (mTimeoutLimit == 0) {
            return false;
        }
        long current = System.currentTimeMillis();
        return current - startTime > mTimeoutLimit;
    }

    @Override
    public String toString() {
        return "OperatorMsgBean{" +
                "startTime=" + startTime +
                ", id='" + id + '\'' +
                ", commandCode='" + commandCode + '\'' +
                ", mTimeoutLimit=" + mTimeoutLimit +
                '}';
    }
}
