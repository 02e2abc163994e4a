/*
 * Holds a camera's AP settings as a JSON-mapped bean for fastjson. The snake_case fields is_ap,
 * ap_enable and ap_status are bound to camelCase accessors through @JSONField, so JSON keys keep
 * their underscores. The apssid, appwd and errcode fields map by plain getter and setter names.
 */
package com.tuya.smart.ipc.ap.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class APBean {
    private int is_ap;
    private int ap_enable;
    private String apssid;
    private String appwd;
    private int errcode;
    private int ap_status;

    /**
     * The annotation sits on both getter and setter so writing and parsing use the key "is_ap";
     * without it fastjson would derive "isAp" from the method name.
     */
    @JSONField(name = "is_ap")
    public int getIsAp() {
        return is_ap;
    }

    @JSONField(name = "is_ap")
    public void setIsAp(int is_ap) {
        this.is_ap = is_ap;
    }

    @JSONField(name = "ap_enable")
    public int getApEnable() {
        return ap_enable;
    }

    @JSONField(name = "ap_enable")
    public void setApEnable(int ap_enable) {
        this.ap_enable = ap_enable;
    }

    /**
     * No annotation is needed here because the property name "apssid" already matches the field.
     */
    public String getApssid() {
        return apssid;
    }

    public void setApssid(String apssid) {
        this.apssid = apssid;
    }

    public String getAppwd() {
        return appwd;
    }

    public void setAppwd(String appwd) {
        this.appwd = appwd;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }


    @JSONField(name = "ap_status")
    public int getApStatus() {
        return ap_status;
    }

    @JSONField(name = "ap_status")
    public void setApStatus(int ap_status) {
        this.ap_status = ap_status;
    }
}
