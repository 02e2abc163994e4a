/*
 * Public data holder for one temporary password, with its validity window, use count, contact
 * fields and schedule list; it has no checks.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

import java.util.List;

public class InnerTempPasswordBean {

    public String method;
    public String password;
    public int availTime;
    public int passwordId;
    public String phone;
    public String countryCode;
    public long effectiveTime;
    public long invalidTime;
    public int sn;
    public String name;
    public List<ScheduleBean> scheduleDetails;
}
