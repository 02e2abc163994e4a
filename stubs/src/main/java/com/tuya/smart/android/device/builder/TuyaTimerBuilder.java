// Stand-in for the cloud SDK's timer request: the target, its task, when it runs and what it sets.
package com.tuya.smart.android.device.builder;

import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;

public class TuyaTimerBuilder {
    private final Builder b;

    private TuyaTimerBuilder(Builder b) {
        this.b = b;
    }

    public long getTimerId() {
        return b.timerId;
    }

    public String getTaskName() {
        return b.taskName;
    }

    public String getDevId() {
        return b.devId;
    }

    public TimerDeviceTypeEnum getDeviceType() {
        return b.deviceType;
    }

    public int getStatus() {
        return b.status;
    }

    public String getLoops() {
        return b.loops;
    }

    public String getAliasName() {
        return b.aliasName;
    }

    /** {"time": "HH:mm", "dps": {dp id: value}}. */
    public String getActions() {
        return b.actions;
    }

    public boolean isAppPush() {
        return b.appPush;
    }

    public static class Builder {
        private long timerId;
        private String taskName;
        private String devId;
        private TimerDeviceTypeEnum deviceType = TimerDeviceTypeEnum.DEVICE;
        private int status;
        private String loops;
        private String aliasName;
        private String actions;
        private boolean appPush;

        public Builder timerId(long timerId) {
            this.timerId = timerId;
            return this;
        }

        public Builder taskName(String taskName) {
            this.taskName = taskName;
            return this;
        }

        public Builder devId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder deviceType(TimerDeviceTypeEnum deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder loops(String loops) {
            this.loops = loops;
            return this;
        }

        public Builder aliasName(String aliasName) {
            this.aliasName = aliasName;
            return this;
        }

        public Builder actions(String actions) {
            this.actions = actions;
            return this;
        }

        public Builder appPush(boolean appPush) {
            this.appPush = appPush;
            return this;
        }

        public TuyaTimerBuilder build() {
            return new TuyaTimerBuilder(this);
        }
    }
}
