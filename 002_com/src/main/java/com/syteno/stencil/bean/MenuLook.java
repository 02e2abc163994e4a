/*
 * Holds the look of a menu row as plain mutable fields that IMenuBean and MenuBean inherit; the
 * class is abstract but declares no abstract methods, so it only shares this state. Each field
 * stays null, or 0 for the ints, until a setter runs.
 */
package com.syteno.stencil.bean;

/**
 * What a menu row looks like, the same in a menu source's row (IMenuBean) and in the row the screens show
 * (MenuBean): title, switch subtitle, icons, switch mode, title size and colour, accessibility texts.
 */
public abstract class MenuLook implements java.io.Serializable {
    private String title;
    private String switchSubTitle;
    /**
     * Icon and big icon are each kept both as text and as a resource id; nothing here picks
     * between the two.
     */
    private String icon;
    private int iconResId;
    private String bigIcon;
    private int bigIconResId;
    /**
     * Takes MenuBean's codes: 1 on, 2 off, with 16 added when the switch can't be changed, so a
     * locked on switch is 1 + 16 = 17; a mode never set stays 0, which is neither.
     */
    private int switchMode;
    private int titleSize;
    private int titleColor;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;

    public String getTitle() {
        return title;
    }

    /**
     * IMenuBean's constructors set the title through here, and MenuBean.isDivider counts a row
     * with a null title and no data as a divider, so leaving the title null can turn a row into a
     * divider.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    public String getSwitchBtnContentDesc() {
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }
}
