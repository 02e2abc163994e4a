package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.api.ITuyaDevActivatorListener;

import java.util.List;

/**
 * Fluent builder for lightning activation; timeOut is 100 until setTimeOut is called.
 */
public class TuyaLightningDevActivatorBuilder {
    private String token;
    private long timeOut = 100;
    private List<LightningSearchBean> lightningSearchBeanList;
    private ITuyaDevActivatorListener listener;

    public String getToken() {
        return token;
    }

    public TuyaLightningDevActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }


    public List<LightningSearchBean> getLightningSearchBeanList() {
        return lightningSearchBeanList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through the
     * getter.
     */
    public TuyaLightningDevActivatorBuilder setLightningSearchBeanList(List<LightningSearchBean> lightningSearchBeanList) {
        this.lightningSearchBeanList = lightningSearchBeanList;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaLightningDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ITuyaDevActivatorListener getListener() {
        return listener;
    }

    /**
     * Listener is stored as given and may be null.
     */
    public TuyaLightningDevActivatorBuilder setListener(ITuyaDevActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
