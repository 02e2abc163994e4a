/*
 * Callback that receives a switch row's bean once its toggle state has been updated.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

public interface OnSwitchListener {
    void onSwitchChanged(SwitchTextBean bean);
}
