/*
 * Shared base for home-screen DP entries, holding the id and the display text. Subclasses compute
 * that text and store it with setDisplayStatus.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.shortcutparser.api.IDpStatus;

public abstract class BaseDpStatus implements IDpStatus {

    public String dpId;

    public String displayStatus;

    public BaseDpStatus(String dpId, Object dpValue) {
        this.dpId = dpId;
    }


    @Override
    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    @Override
    public String getDpId() {
        return dpId;
    }
}
