package com.syteno.stencil.event.type;

import android.os.Bundle;

/**
 * Asks for a device's panel to be opened, with extras for the panel.
 */
public class DevControlPanelEventModel {

    private final String gwId;

    private Bundle extraInfo;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
