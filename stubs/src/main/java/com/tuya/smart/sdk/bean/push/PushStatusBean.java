// Stand-in for the cloud SDK's push status bean: whether the user's push is enabled ("1") or not ("0").
package com.tuya.smart.sdk.bean.push;

import java.io.Serializable;

public class PushStatusBean implements Serializable {
    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
