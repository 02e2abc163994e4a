package com.syteno.stencil.event.type;

import android.os.Bundle;

/**
 * Asks for a device's control panel to open, with extra information for it.
 */
public class DevControlPanelEventModel {
    private final String devId;
    private Bundle extraInfo;

    public DevControlPanelEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
