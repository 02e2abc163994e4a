/*
 * Serializable holder for a third-party info entry: an int id, two icon strings, a remark, an
 * attribute key and sign, a URL and a name key, each with a plain getter and setter.
 */
package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime computes one from the class shape; adding or
 * removing fields changes it, and older serialized forms then fail to read.
 */
public class SceneThirdInfoBean implements Serializable {
    public int id;
    public String iconV2;
    public String remark;
    public String attributeKey;
    public String url;
    public String iconMini;
    public String nameKey;
    public int attributeSign;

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
}
