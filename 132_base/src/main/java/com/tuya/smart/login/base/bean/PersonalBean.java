/*
 * Holds the user's profile fields as the cloud returns them, each with a plain getter and setter
 * and no checks.
 */
package com.tuya.smart.login.base.bean;

import com.tuya.smart.android.user.bean.Domain;

import java.util.Map;

/**
 * The user's profile as the cloud returns it after a guest account is completed.
 */
public class PersonalBean {

    private String timezoneId;
    private String mobile;
    private String headPic;
    private String nickname;
    private String email;
    /**
     * An int code for where the account was registered, left as the cloud sends it.
     */
    private int regFrom;
    /**
     * An int code here, unlike the "℃"/"℉" sign strings that TemperatureUtils keeps.
     */
    private int tempUnit;
    /**
     * The user's domain as an object of the user SDK.
     */
    private Domain domain;
    private String username;
    private String userType;
    /**
     * Extra profile values by key. The field is null when the reply carries none.
     */
    private Map<String, Object> extras;

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(int regFrom) {
        this.regFrom = regFrom;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
