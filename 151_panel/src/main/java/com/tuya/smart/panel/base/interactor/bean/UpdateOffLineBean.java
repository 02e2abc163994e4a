package com.tuya.smart.panel.base.interactor.bean;

/**
 * The result of switching the offline reminder: the new status and, when switched on, the
 * warning text to show.
 */
public class UpdateOffLineBean {
    private boolean status;
    private String warnText;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getWarnText() {
        return warnText;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }
}
