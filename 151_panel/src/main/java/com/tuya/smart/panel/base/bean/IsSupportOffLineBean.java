package com.tuya.smart.panel.base.bean;

/**
 * tuya.m.linkage.dynamic.configuration: whether the device offers the offline reminder.
 */
public class IsSupportOffLineBean {
    private boolean offlineReminder;

    public boolean isOfflineReminder() {
        return offlineReminder;
    }

    public void setOfflineReminder(boolean offlineReminder) {
        this.offlineReminder = offlineReminder;
    }
}
