/*
 * Holds three flags for new alarm, family and notification messages, and is the type that
 * PersonalBusiness.requestMessageNew parses its reply into. @Keep stops code shrinking from
 * renaming these members.
 */
package com.tuya.smart.personal.base.bean;

import androidx.annotation.Keep;

@Keep
public class MessageHasNew {
    private boolean alarm;
    private boolean family;
    private boolean notification;

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isFamily() {
        return family;
    }

    public void setFamily(boolean family) {
        this.family = family;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
