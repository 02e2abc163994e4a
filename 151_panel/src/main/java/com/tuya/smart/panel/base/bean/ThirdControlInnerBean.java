/*
 * Holds one third-party control entry field for field, with no logic beyond getting and setting.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A third-party control service as tuya.m.app.third.party.info lists it; PanelMoreApiModel maps it
 * to ThirdControlBean. isNeedDeal asks for the client, app, home and language to be added to the url.
 */
public class ThirdControlInnerBean {
    /**
     * The entry's id as an int; it stays 0 when never set.
     */
    private int id;
    private String remark;
    private String iconV2;
    private String url;
    /**
     * attributeSign and attributeKey are carried unchanged; this class gives them no meaning of
     * its own.
     */
    private int attributeSign;
    private String attributeKey;
    private String group;
    private boolean isNeedDeal;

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

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The accessors keep the field's own "is" prefix, giving isIsNeedDeal and setIsNeedDeal. Any
     * code that finds this property by accessor name depends on these exact names, so renaming
     * them changes which property it sees.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }
}
