package com.tuya.smart.homepage.event.type;

import android.text.Html;
import android.text.Spanned;

public class DpControlEventModel {

    /**
     * Values for type: TYPE_SWITCH for a card switch, TYPE_USEFUL_FUNCTION for a dp shortcut.
     */
    public static final int TYPE_SWITCH = 0;
    public static final int TYPE_USEFUL_FUNCTION = 1;
    /**
     * 触发事件的UIId
     */
    private String uiId;
    /**
     * 触发事件的dpId
     */
    private String dpId;
    private boolean isGroup;
    private boolean isAdmin;

    private String iconFont;

    /**
     * Precondition: Using for the protocol field value of dp corresponding to useful functions.
     *               For example, the dotted line above the control.
     *
     * @return icon font.
     */
    public String getIconFont() {
        return iconFont;
    }

    /**
     * Turns the stored entity text, such as "&#xe643", into a Spanned for display, so iconFont
     * must hold HTML entity text rather than the raw glyph.
     */
    public Spanned getIconFontCode() {
        return Html.fromHtml(iconFont);
    }

    /**
     * @param iconFont for example:  "&amp;#xe643"
     */
    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    /**
     * Defaults to TYPE_USEFUL_FUNCTION, so switch events must set TYPE_SWITCH explicitly.
     */
    private int type = TYPE_USEFUL_FUNCTION;

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    @Override
    public String toString() {
        return "DpControlEventModel{" +
                "uiId='" + uiId + '\'' +
                ", dpId='" + dpId + '\'' +
                ", isGroup=" + isGroup +
                ", isAdmin=" + isAdmin +
                ", iconFont='" + iconFont + '\'' +
                ", type=" + type +
                '}';
    }
}
