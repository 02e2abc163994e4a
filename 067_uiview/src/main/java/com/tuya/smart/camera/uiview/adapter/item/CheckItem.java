package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row with a check mark, for one choice of a list; a Boolean passed to updateValues moves the mark.
 */
public class CheckItem extends NormaItem {
    boolean isChecked;
    String subTitle;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public boolean updateValues(Object[] objs) {
        if (objs != null && objs.length >= 1 && objs[0] instanceof Boolean && isChecked != (boolean) objs[0]) {
            isChecked = (boolean) objs[0];
            return true;
        }
        return false;
    }
}
