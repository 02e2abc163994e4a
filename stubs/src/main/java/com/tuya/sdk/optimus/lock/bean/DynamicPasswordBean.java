// Stand-in for the lock cloud's dynamic password answer.
package com.tuya.sdk.optimus.lock.bean;

public class DynamicPasswordBean {
    private String dynamicPassword;

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public void setDynamicPassword(String dynamicPassword) {
        this.dynamicPassword = dynamicPassword;
    }
}
