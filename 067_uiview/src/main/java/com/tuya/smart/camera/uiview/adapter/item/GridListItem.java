/*
 * Grid entry that exposes a list of ThirdControlBean as its sub-objects and holds a theme id. The
 * list and id are replaced through setters, and updateValues never reports a change.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import com.tuya.smart.camera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

public class GridListItem implements IDisplayableItem<ThirdControlBean> {
    /**
     * Null until setList is called, so getSubObjects can return null.
     */
    private ArrayList<ThirdControlBean> list;
    String id;

    /**
     * Defaults to 0 until setCurThemeId is called.
     */
    private int mCurThemeId;

    public int getCurThemeId() {
        return mCurThemeId;
    }

    public void setCurThemeId(int mCurThemeId) {
        this.mCurThemeId = mCurThemeId;
    }

    public GridListItem(String id){
        this.id = id;
    }

    /**
     * Returns the stored list reference, so changes made through it by a caller also alter this
     * entry.
     */
    @Override
    public List getSubObjects() {
        return list;
    }

    /**
     * Stores the given list as is, without copying it.
     */
    public void setList(ArrayList<ThirdControlBean> list) {
        this.list = list;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    @Override
    public boolean updateValues(Object[] objects) {
        return false;
    }
}
