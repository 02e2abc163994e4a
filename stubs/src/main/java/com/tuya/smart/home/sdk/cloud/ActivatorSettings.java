// Stand-in for what the cloud SDK's activator builders carry: the settings of one pairing run (each builder sets its part).
package com.tuya.smart.home.sdk.cloud;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class ActivatorSettings<B extends ActivatorSettings<B>> {
    protected Context context;
    protected String ssid;
    protected String password;
    protected String token;
    protected String uuid;
    protected String devId;
    protected long homeId;
    /** Seconds until a run that no device answers ends with the timeout error. */
    protected long timeOut = 100;
    protected HgwBean hgwBean;
    protected List<String> devIds;
    protected Object listener;

    public B setContext(Context context) {
        this.context = context;
        return (B) this;
    }

    public B setSsid(String ssid) {
        this.ssid = ssid;
        return (B) this;
    }

    public B setPassword(String password) {
        this.password = password;
        return (B) this;
    }

    public B setToken(String token) {
        this.token = token;
        return (B) this;
    }

    public B setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return (B) this;
    }
}
