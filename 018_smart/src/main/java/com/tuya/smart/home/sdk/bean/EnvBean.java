/*
 * Holds two strings, secket and env, through plain accessors with no checks. Both are null until
 * set.
 */
package com.tuya.smart.home.sdk.bean;

public class EnvBean {
    private String secket;
    private String env;

    public String getSecket() {
        return secket;
    }

    public void setSecket(String secket) {
        this.secket = secket;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
