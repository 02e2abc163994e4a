package com.tuya.smart.rnplugin.tyrcttopbar;

/**
 * Told when the right menu of a panel's top bar is clicked.
 */
public interface OnClickRightMenuListener {
    void onClickRightMenu();
}
