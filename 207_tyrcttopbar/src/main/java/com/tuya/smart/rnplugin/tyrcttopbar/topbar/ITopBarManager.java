package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

/**
 * What a panel's top bar shows and does for its device or group: the title and the right menu's "more" page.
 */
public interface ITopBarManager {
    String getTitle();

    void gotoMoreActivity();
}
