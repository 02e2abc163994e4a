/*
 * Mutable data holder for one grid control. It has a numeric id, text fields for remark, icons,
 * URL, attribute key and language, an integer attribute sign and a processing flag.
 */
package com.tuya.smart.camera.uiview.bean;

public class ThirdControlBean {

    /**
     * The numeric fields start at 0 and the text fields at null until their setters run, so
     * readers should expect those defaults.
     */
    private int id;
    private String remark;
    private String icon;
    private String iconMini;
    private String url;
    private int attributeSign;
    private String attributeKey;
    private String lang;
    /**
     * The only field with an explicit default; it stays true unless setIsNeedDeal(false) is
     * called.
     */
    private boolean isNeedDeal = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconMini() {
        return iconMini;
    }

    public void setIconMini(String iconMini) {
        this.iconMini = iconMini;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * The getter name keeps the doubled "Is" prefix.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }
}
