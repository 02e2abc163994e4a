/*
 * Plain holder for the phone notification package's remaining count, expiry and status as ints;
 * the presenter reads only remainingTimes, treating any value above zero as quota still available.
 */
package com.tuya.smart.login.base.bean;

public class PhoneNotifyServe {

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
