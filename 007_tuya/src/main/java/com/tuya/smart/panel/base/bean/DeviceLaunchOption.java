/*
 * Device launch options that add only the isUniversalPanel flag to the inherited bundle.
 */
package com.tuya.smart.panel.base.bean;

public class DeviceLaunchOption extends BaseLaunchOption{

    public void isUniversalPanel(boolean isUniversalPanel) {
        bundle.putBoolean("isUniversalPanel", isUniversalPanel);
    }
}
