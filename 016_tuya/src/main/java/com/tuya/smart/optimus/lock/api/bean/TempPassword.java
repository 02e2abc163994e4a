/*
 * Plain data holder for one temporary password: its validity window, name, identifiers, contact
 * phone with country code, and a status code drawn from the nested Status constants.
 */
package com.tuya.smart.optimus.lock.api.bean;

public class TempPassword {
    public long effectiveTime;
    public String name;
    public long invalidTime;
    public long createTime;
    public int id;
    public int sequenceNumber;
    public String phone;
    public String countryCode;
    /**
     * Compare this against the Status constants below, which run 0 through 5; nothing checks that
     * the value stays in that range.
     */
    public int status;

    public interface Status {
        int REMOVED = 0;
        int INVALID = 1;
        int TO_BE_PUBILSH = 2;
        int WORKING = 3;
        int TO_BE_DELETED = 4;
        int EXPIRED = 5;
    }

    @Override
    public String toString() {
        return "TempPassword{" +
                "effectiveTime=" + effectiveTime +
                ", name='" + name + '\'' +
                ", invalidTime=" + invalidTime +
                ", createTime=" + createTime +
                ", id=" + id +
                ", sequenceNumber=" + sequenceNumber +
                ", phone='" + phone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", status=" + status +
                '}';
    }
}
