/*
 * Describes one share option for ShareWayAdapter: a string resource id for the label, a drawable
 * resource id for the icon, and the ShareType reported when the row is tapped.
 */
package com.tuya.smart.family.base.bean;

import com.tuya.smart.family.base.constant.ShareType;

public class ShareItemBean {

    int stringId;
    int drawableId;
    ShareType type;
    /**
     * False by default; when true, ShareWayAdapter tints the icon with the themed title color on
     * API 21 and above. ShareToolHelper sets it for the copy and more entries.
     */
    boolean followByTheme = false;

    public ShareItemBean(int stringId, int drawableId, ShareType type) {
        this.stringId = stringId;
        this.drawableId = drawableId;
        this.type = type;
    }

    public boolean isFollowByTheme() {
        return followByTheme;
    }

    public void setFollowByTheme(boolean followByTheme) {
        this.followByTheme = followByTheme;
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }
}
