/*
 * Row entry with an on/off state and a subtitle.
 */
package com.tuya.smart.camera.uiview.adapter.item;

public class SwitchWithSubItem extends NormaItem {
    boolean isOpen;
    String subTitle;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * The subtitle changes only through this setter, because updateValues looks only at a Boolean.
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Only the first element is read; a non-Boolean or an empty array returns false. Example: when
     * open, {false} closes the entry and returns true, and {true} would return false.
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
