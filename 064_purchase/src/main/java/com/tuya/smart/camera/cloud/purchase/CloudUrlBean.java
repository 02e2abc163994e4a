/*
 * Pairs a business type key with its page domain. Both fields stay null until their setters run.
 */
package com.tuya.smart.camera.cloud.purchase;

/**
 * 业务域名：key 为业务类型（如 "ipc"），appDomain 为对应的页面域名
 */
public class CloudUrlBean {
    private String key;
    private String appDomain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }
}
