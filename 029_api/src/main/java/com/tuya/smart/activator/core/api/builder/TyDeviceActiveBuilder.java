/*
 * Collects the inputs for one device activation request through chained setters, each of which
 * stores its argument and returns the same builder so calls can be strung together. Getters hand
 * back exactly the stored references, so lists passed in stay shared with the caller. No setter
 * checks its argument; fields never set read back as null, or 0 for homeId, while timeOut starts
 * at 100.
 */
package com.tuya.smart.activator.core.api.builder;

import android.content.Context;

import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;

import java.util.List;

/**
 * Mutable and unvalidated: a getter returns whatever the last setter stored, and setting a field
 * twice keeps only the second value.
 */
public class TyDeviceActiveBuilder {
    private ITyDeviceActiveListener listener;
    private Context context;
    private TyDeviceActiveModeEnum activeModel;
    /**
     * Starts at 100 so a builder with no setTimeOut call still carries a nonzero value; the unit
     * is decided by whatever reads it.
     */
    private long timeOut = 100;
    private String ssid;
    private String password;
    private String token;
    private String gwId;
    private String uuid;
    private long homeId;
    private HgwBean hgwBean;
    private List<SearchDeviceBean> meshSearchBeans;
    private List<LightningSearchBean> lightningSearchBeans;

    /**
     * Holds the string entries handed in through setDevList; null until that setter is called.
     */
    private List<String> devList;

    public List<LightningSearchBean> getLightningSearchBeans() {
        return lightningSearchBeans;
    }

    public TyDeviceActiveBuilder setLightningSearchBeans(List<LightningSearchBean> lightningSearchBeans) {
        // Keeps the caller's list itself rather than a copy, so later adds or removes on that list
        // show up through getLightningSearchBeans.
        this.lightningSearchBeans = lightningSearchBeans;
        return this;
    }

    public List<String> getDevList() {
        return devList;
    }

    public TyDeviceActiveBuilder setDevList(List<String> devList) {
        this.devList = devList;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public TyDeviceActiveBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public TyDeviceActiveModeEnum getActiveModel() {
        return activeModel;
    }

    public TyDeviceActiveBuilder setActiveModel(TyDeviceActiveModeEnum activeModel) {
        this.activeModel = activeModel;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Accepts any long, including zero or negative, and replaces the default of 100.
     */
    public TyDeviceActiveBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public TyDeviceActiveBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public TyDeviceActiveBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TyDeviceActiveBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getGwId() {
        return gwId;
    }

    public TyDeviceActiveBuilder setGwId(String gwId) {
        this.gwId = gwId;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public TyDeviceActiveBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    /**
     * A primitive, so an unset home id reads as 0 rather than null.
     */
    public TyDeviceActiveBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public TyDeviceActiveBuilder setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }


    public ITyDeviceActiveListener getListener() {
        return listener;
    }

    public TyDeviceActiveBuilder setListener(ITyDeviceActiveListener listener) {
        // Null until set; the builder never checks that a listener was supplied.
        this.listener = listener;
        return this;
    }

    public List<SearchDeviceBean> getMeshSearchBeans() {
        return meshSearchBeans;
    }

    public TyDeviceActiveBuilder setMeshSearchBeans(List<SearchDeviceBean> meshSearchBeans) {
        // Shared the same way as the lightning list: the reference is stored as given.
        this.meshSearchBeans = meshSearchBeans;
        return this;
    }
}
