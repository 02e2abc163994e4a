/*
 * Holds one row of a scene list: an item type plus whichever payload that row needs, which is a
 * scene bean, a group title, or an empty-state tip with a drawable. Each constructor sets only its
 * own payload and the type, leaving the other fields null or 0. Readers should check the item type
 * before reading a payload.
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.DrawableRes;

public class SmartSceneBeanWrapper {
    private int mItemType;
    private SmartSceneBean mSmartSceneBean;
    private String mGroupTitle;
    private String mEmptyTip;
    /**
     * Annotated as a drawable resource ID. It stays 0 unless the empty-state constructor or
     * setEmptyResId has set it.
     */
    @DrawableRes
    private int mEmptyResId;

    /**
     * Leaves the item type at 0, which matches no SceneItemType code, until setItemType is called.
     */
    public SmartSceneBeanWrapper() {
    }

    public SmartSceneBeanWrapper(String groupTitle, int itemType) {
        this.mGroupTitle = groupTitle;
        this.mItemType = itemType;
    }

    /**
     * Used for empty-placeholder rows: the scene bean and group title stay null.
     */
    public SmartSceneBeanWrapper(String emptyTip, int emptyResId, int itemType) {
        mEmptyTip = emptyTip;
        mEmptyResId = emptyResId;
        mItemType = itemType;
    }

    public SmartSceneBeanWrapper(SmartSceneBean bean, int itemType) {
        mSmartSceneBean = bean;
        mItemType = itemType;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public SmartSceneBean getSmartSceneBean() {
        return mSmartSceneBean;
    }

    public void setSmartSceneBean(SmartSceneBean mSmartSceneBean) {
        this.mSmartSceneBean = mSmartSceneBean;
    }

    public String getGroupTitle() {
        return mGroupTitle;
    }

    public void setGroupTitle(String mGroupTitle) {
        this.mGroupTitle = mGroupTitle;
    }

    public String getEmptyTip() {
        return mEmptyTip;
    }

    public void setEmptyTip(String mEmptyTip) {
        this.mEmptyTip = mEmptyTip;
    }

    public int getEmptyResId() {
        return mEmptyResId;
    }

    public void setEmptyResId(int mEmptyResId) {
        this.mEmptyResId = mEmptyResId;
    }
}
