package com.tuya.smart.panel.base.bean;

/**
 * What the remove button at the foot of a "more" menu does; its name is the button's tag.
 */
public enum RemoveEnum {
    REMOVE_DEVICE, REMOVE_SHARE, REMOVE_GROUP;

    /** The constant a button tag names, or null for any other tag. */
    public static RemoveEnum to(String tag) {
        for (RemoveEnum e : values()) {
            if (e.name().equals(tag)) {
                return e;
            }
        }
        return null;
    }
}
