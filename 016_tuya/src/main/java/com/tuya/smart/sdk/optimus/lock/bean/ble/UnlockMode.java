/*
 * Public-field bean for one unlock mode record, linking a lock user, unlock type and attributes;
 * fastjson annotations rename two members in JSON, and toString lists every field.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

import com.alibaba.fastjson.annotation.JSONField;

public class UnlockMode {

    public int phase;
    public String opmode;
    public String unlockType;
    public int lockUserId;
    public int unlockAttr;

    /**
     * fastjson reads and writes this field under the JSON key opmodeId, not unlockModeId.
     */
    @JSONField(name = "opmodeId")
    public String unlockModeId;
    public int userType;
    public int sourceAttribute;
    public String unlockName;
    public String userName;
    public String userId;

    /**
     * Likewise bound to the JSON key opmodeValue rather than the Java field name unlockId.
     */
    @JSONField(name = "opmodeValue")
    public String unlockId;

    @Override
    public String toString() {
        return "UnlockMode{" +
                "phase=" + phase +
                ", opmode='" + opmode + '\'' +
                ", unlockType='" + unlockType + '\'' +
                ", lockUserId=" + lockUserId +
                ", unlockAttr=" + unlockAttr +
                ", unlockModeId='" + unlockModeId + '\'' +
                ", userType=" + userType +
                ", sourceAttribute=" + sourceAttribute +
                ", unlockName='" + unlockName + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", unlockId='" + unlockId + '\'' +
                '}';
    }
}
