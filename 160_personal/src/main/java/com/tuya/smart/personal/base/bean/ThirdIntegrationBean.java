/*
 * Describes one third-party integration entry with its name and attribute keys, group, icons,
 * link, remark and id. PersonalBusiness.requestThirdIntegration returns a list of these entries.
 * It is Serializable so an entry can be passed in an Intent or Bundle, and @Keep protects its
 * members from shrinking.
 */
package com.tuya.smart.personal.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ThirdIntegrationBean implements Serializable {

    private String nameKey;
    private String group;
    private String iconShow;
    private String iconMini;
    private String iconV2;
    private int attributeSign;
    private String url;
    private String attributeKey;
    private String remark;
    private int id;

    /**
     * This starts true, so a new instance, including one parsed from a reply that lacks this
     * field, counts as needing handling until setIsNeedDeal(false) is called.
     */
    private boolean isNeedDeal=true;

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconMini() {
        return iconMini;
    }

    public void setIconMini(String iconMini) {
        this.iconMini = iconMini;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Bean-based serializers take the property name from these accessor names, so renaming
     * isIsNeedDeal or setIsNeedDeal can change the key that is read and written.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }
}
