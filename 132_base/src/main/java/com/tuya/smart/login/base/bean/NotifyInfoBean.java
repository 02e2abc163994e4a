/*
 * Holds the two notification package records, phone_notify_serve and sms_notification;
 * ChangePhoneEmailNumberPresenter compares remainingTimes in both to choose which dialog type to
 * show.
 */
package com.tuya.smart.login.base.bean;

public class NotifyInfoBean {

    private PhoneNotifyServe phone_notify_serve;
    private SmsNotification sms_notification;

    public PhoneNotifyServe getPhone_notify_serve() {
        return phone_notify_serve;
    }

    public void setPhone_notify_serve(PhoneNotifyServe phone_notify_serve) {
        this.phone_notify_serve = phone_notify_serve;
    }

    public SmsNotification getSms_notification() {
        return sms_notification;
    }

    public void setSms_notification(SmsNotification sms_notification) {
        this.sms_notification = sms_notification;
    }

}
