// Stand-in for the lock cloud's temporary password request.
package com.tuya.sdk.optimus.lock.bean;

public class TempPasswordRequestBean {
    private String devId;
    private String password;
    private String phone;
    private String effectiveTime;
    private String countryCode;
    private String type;
    private String name;
    private String invalidTime;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }
    public TempPasswordRequestBean() {
    }

    public TempPasswordRequestBean(String password, String phone, String effectiveTime, String countryCode, String type,
                                   String name, String invalidTime) {
        this.password = password;
        this.phone = phone;
        this.effectiveTime = effectiveTime;
        this.countryCode = countryCode;
        this.type = type;
        this.name = name;
        this.invalidTime = invalidTime;
    }
}
