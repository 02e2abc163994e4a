/*
 * Callback that reports a navigation bar change with a finish flag.
 */
package com.tuya.smart.familylist.view;

public interface OnNavigationBarListener{
    void onNavigationBarChange(boolean bFinish);
}
