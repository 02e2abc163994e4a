/*
 * Holds a phone-alarm package's state as plain fields: a long expiry, the remaining count and an
 * int package status, plus two string key constants.
 */
package com.tuya.smart.scene.base.bean;

public class MobileTimesCountBean {
    /**
     * Two string keys exposed as constants; no code in this class reads them.
     */
    public static final String TELALARM_WITHOUTSERVICE = "telAlarm_withoutService";
    public static final String TELALARM_INFO = "telAlarm_info";

    public long expireDate;
    public int remainingTimes;
    public int packageStatus;

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }
}
