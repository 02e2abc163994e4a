// Stand-in for the cloud SDK's pairing-token bean.
package com.tuya.smart.interior.config.bean;

public class ActiveTokenBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
