/*
 * Pairs a gateway found on the local network (hgwBean) with its product's display name and icon.
 * Each field is kept exactly as set, with no checks.
 */
package com.tuya.smart.deviceconfig.base.bean;

import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 * A wired gateway found on the local network, with its product's name and icon.
 */
public class GwInfoBean {
    /**
     * Stored apart from hgwBean, so the two match only if the caller keeps them so.
     */
    private String id;
    private String name;
    private String icon;
    private HgwBean hgwBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }
}
