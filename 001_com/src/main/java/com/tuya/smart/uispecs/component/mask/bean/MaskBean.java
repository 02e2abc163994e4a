/*
 * Describes one mask layer: the layout to inflate, a tag, and whether a tap on the mask background
 * may remove it.
 */
package com.tuya.smart.uispecs.component.mask.bean;

/**
 * equals and hashCode are not overridden, so as a map key each instance is distinct even when two
 * share a layout id.
 */
public class MaskBean {
    private int layoutId;
    private String layoutTag;
    private boolean cancelable;

    public MaskBean(int layoutId, String layoutTag, boolean cancelable) {
        this.layoutId = layoutId;
        this.layoutTag = layoutTag;
        this.cancelable = cancelable;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public String getLayoutTag() {
        return layoutTag;
    }

    public void setLayoutTag(String layoutIds) {
        this.layoutTag = layoutIds;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }


}
