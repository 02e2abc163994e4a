/*
 * Same three int fields as PhoneNotifyServe, for the SMS package; ChangePhoneEmailNumberPresenter
 * treats remainingTimes above zero as remaining SMS quota, while expireDate and packageStatus are
 * only stored and returned here.
 */
package com.tuya.smart.login.base.bean;

public class SmsNotification {

    private int remainingTimes;
    private int expireDate;
    private int packageStatus;

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public int getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(int expireDate) {
        this.expireDate = expireDate;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }
}
