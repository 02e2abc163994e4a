package com.tuya.smart.panel.base.bean;

import com.syteno.stencil.bean.BorderBean;

/**
 * A menu row as a list shows it: the row's IMenuBean, its switch state and its divider.
 */
public class MenuBean {
    private IMenuBean data;
    private int switchMode;
    private BorderBean borderBean;

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }
}
