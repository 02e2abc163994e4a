/*
 * Row entry with an arrow, selectable text, a three-state check mark, a subtitle and a clickable
 * flag. updateValues applies CHECK_STATUS and String values and reports whether any of them
 * changed. Its CHECK_STATUS is nested in this class, so values of ButtonMessageItem.CHECK_STATUS
 * fail the instanceof test and are ignored here.
 */
package com.tuya.smart.camera.uiview.adapter.item;

public class CheckClickItem extends NormaItem {
    public enum CHECK_STATUS {
        NONE,
        ON,
        OFF
    }

    /**
     * The arrow is shown and the text is not selectable by default. The check status and subtitle
     * start as null.
     */
    boolean isShowArrow = true;
    boolean textIsSelectable = false;
    CHECK_STATUS checkboxStatus;
    String subTitle;
    boolean isClickable;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setShowArrow(boolean isShowArrow) {
        this.isShowArrow = isShowArrow;
    }

    public boolean isShowArrow() {
        return isShowArrow;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isTextIsSelectable() {
        return textIsSelectable;
    }

    public void setTextIsSelectable(boolean textIsSelectable) {
        this.textIsSelectable = textIsSelectable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public CHECK_STATUS getCheckStatus() {
        return checkboxStatus;
    }

    public void setCheckStatus(CHECK_STATUS checkStatus) {
        this.checkboxStatus = checkStatus;
    }

    /**
     * Enum identity comparison. A null current status differs from any constant, so the first
     * update always reports a change.
     */
    private boolean updateCheckBoxStatus(CHECK_STATUS newStatus) {
        if (this.checkboxStatus != newStatus) {
            this.setCheckStatus(newStatus);
            return true;
        } else {
            return false;
        }
    }

    /**
     * newTitle is non-null because of the instanceof guard in updateValues. equals returns false
     * against a null subtitle, so the first subtitle is always applied.
     */
    private boolean updateSubTitle(String newTitle) {
        if (!newTitle.equals(subTitle)) {
            subTitle = newTitle;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks every element, ignores any that are neither this class's CHECK_STATUS nor a String,
     * and ORs the results together. A later string overwrites an earlier one. Example: {"x", "y"}
     * with subtitle "y" sets "x", then "y", and returns true.
     */
    @Override
    public boolean updateValues(Object[] objs) {
        boolean isValueChanged = false;
        if (objs != null && objs.length > 0) {
            for (Object obj : objs) {
                if (obj instanceof CHECK_STATUS) {
                    isValueChanged |= updateCheckBoxStatus((CHECK_STATUS) obj);
                } else if (obj instanceof String) {
                    isValueChanged |= updateSubTitle((String) obj);
                }
            }
        }
        return isValueChanged;
    }
}
