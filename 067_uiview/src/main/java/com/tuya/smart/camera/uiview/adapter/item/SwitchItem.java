/*
 * Row entry with a single on/off state, which can be set directly or through updateValues.
 */
package com.tuya.smart.camera.uiview.adapter.item;

public class SwitchItem extends NormaItem {
    boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Reads only the first element, and only if it is a Boolean. Example: when closed, {true}
     * opens the entry and returns true, and a repeat returns false.
     */
    @Override
    public boolean updateValues(Object[] objs) {
        if (objs != null && objs.length >= 1 && objs[0] instanceof Boolean) {
            return updateCheckStatus((boolean) objs[0]);
        }
        return false;
    }

    private boolean updateCheckStatus(boolean newStatus) {
        if (this.isOpen != newStatus) {
            this.isOpen = newStatus;
            return true;
        } else {
            return false;
        }
    }
}
