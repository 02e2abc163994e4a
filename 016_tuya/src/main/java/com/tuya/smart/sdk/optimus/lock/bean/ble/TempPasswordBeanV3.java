/*
 * Holds one temporary password record as fastjson reads or writes it: phase, time zone, validity
 * window, use count, creation time, contact fields, serial number and schedules. Two fields carry
 * JSON key overrides.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TempPasswordBeanV3 {

    public int phase;
    public String timeZoneId;
    public long effectiveTime;
    /**
     * Fastjson maps this field to the JSON key availTime, not to its Java name.
     */
    @JSONField(name = "availTime")
    public int availTimes;
    public long invalidTime;
    public long gmtCreate;
    public int effective;
    public String phone;
    public String name;
    public int sn;
    /**
     * Read from and written as the JSON key id.
     */
    @JSONField(name = "id")
    public int passwordId;
    public List<ScheduleBean> scheduleDetails;
    public ScheduleBean scheduleBean;

    /**
     * Prints the scheduleDetails list but not the single scheduleBean field.
     */
    @Override
    public String toString() {
        return "TempPasswordBeanV3{" +
                "phase=" + phase +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", effectiveTime=" + effectiveTime +
                ", availTimes=" + availTimes +
                ", invalidTime=" + invalidTime +
                ", gmtCreate=" + gmtCreate +
                ", effective=" + effective +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", sn=" + sn +
                ", passwordId=" + passwordId +
                ", scheduleDetails=" + scheduleDetails +
                '}';
    }

}
