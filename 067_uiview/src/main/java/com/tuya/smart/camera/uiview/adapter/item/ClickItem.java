/*
 * Row entry with an arrow flag, subtitle, icon URL and clickable flag. These are changed only
 * through setters, since updateValues ignores its input.
 */
package com.tuya.smart.camera.uiview.adapter.item;

public class ClickItem extends NormaItem {
    /**
     * The arrow shows by default. The subtitle and icon URL are null until set.
     */
    boolean isShowArrow = true;
    String subTitle;
    String iconUrl;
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

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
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

    /**
     * Calls equals on the current subtitle, so that subtitle must already be non-null. Returns
     * true only when the text differs.
     */
    private boolean updateSubTitle(String newTitle) {
        if (!subTitle.equals(newTitle)) {
            subTitle = newTitle;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always false, so callers must use the setters to change this entry.
     */
    @Override
    public boolean updateValues(Object[] objs) {
        return false;
    }
}
