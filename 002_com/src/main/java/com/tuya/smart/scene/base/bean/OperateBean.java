/*
 * Carries one entry of a choice list as a mutable, serializable holder: getters return what the
 * setters stored, and nothing is checked or derived. Each flag stays false and each number stays 0
 * until set.
 */
package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * One choice of an operator list (a notice way, a time, a value), chosen or not.
 */
public class OperateBean implements Serializable {
    /**
     * Typed Object, so the code that builds the list decides what identifies a choice and readers
     * must cast it back; whatever is stored must also be serializable for the bean to serialize.
     */
    private Object key;
    private String title;
    private String subTitle;
    /**
     * Stays 0 when never set, so a reader cannot tell an unset value from a stored 0.
     */
    private int iconRes;
    private int position;
    /**
     * Nothing here ties this flag to other entries, so keeping a single entry chosen across a list
     * is left to the code that sets it.
     */
    private boolean choose;
    private boolean serviceError;
    private boolean virtualOperate;
    private String virtualValue;
    private int locationMode;

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isServiceError() {
        return serviceError;
    }

    public void setServiceError(boolean serviceError) {
        this.serviceError = serviceError;
    }

    public boolean isVirtualOperate() {
        return virtualOperate;
    }

    public void setVirtualOperate(boolean virtualOperate) {
        this.virtualOperate = virtualOperate;
    }

    public String getVirtualValue() {
        return virtualValue;
    }

    public void setVirtualValue(String virtualValue) {
        this.virtualValue = virtualValue;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }
}
