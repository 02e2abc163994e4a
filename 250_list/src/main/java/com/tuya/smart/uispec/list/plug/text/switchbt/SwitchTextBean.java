/*
 * Text row bean that also carries a switch state, off by default, and the button last toggled for
 * it; the switch delegate's change listener writes both.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.widget.CompoundButton;

import com.tuya.smart.uispec.list.plug.text.TextBean;

public class SwitchTextBean extends TextBean {
    private boolean isOpen = false;

    private CompoundButton mButton;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public CompoundButton getmButton() {
        return mButton;
    }

    public void setmButton(CompoundButton mButton) {
        this.mButton = mButton;
    }
}
