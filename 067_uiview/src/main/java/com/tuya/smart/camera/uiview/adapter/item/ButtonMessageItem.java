/*
 * Row entry with an arrow flag, a three-state check mark, a subtitle and a clickable flag. The
 * fields can be set directly, or changed in bulk through updateValues, which reports whether
 * anything changed. The CHECK_STATUS enum is nested here, so it is a separate type from the
 * same-named enum in CheckClickItem.
 */
package com.tuya.smart.camera.uiview.adapter.item;

public class ButtonMessageItem extends NormaItem {

    public enum CHECK_STATUS {
        NONE,
        ON,
        OFF
    }

    /**
     * The arrow shows by default. The check status and subtitle stay null until set.
     */
    boolean isShowArrow = true;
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
     * Enum constants are singletons, so the != test is an exact identity check. Returns true only
     * when the status actually changes.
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
     * newTitle is never null here, because updateValues only passes values that matched instanceof
     * String. A null current subtitle therefore always counts as a change.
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
     * Each element is routed by its runtime type: a CHECK_STATUS updates the check mark, a String
     * updates the subtitle, and anything else is skipped. The |= keeps going after the first
     * change, so every element is applied. Example: status OFF and subtitle "a", given {ON, "a"},
     * returns true with status ON.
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
