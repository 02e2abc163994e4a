package com.tuya.sdk.panel.download.check;

/**
 * Told the panel's resources are in place: the panel's folder (its UI path).
 */
public interface OnRNCheckListener {
    void gotoPanel(String uiPath);
}
