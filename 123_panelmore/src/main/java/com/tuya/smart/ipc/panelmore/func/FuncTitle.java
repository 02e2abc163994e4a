/*
 * Configurable section heading. Callers set its string resource and may hide it with setSupport,
 * and the list holds one title item built from that resource.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class FuncTitle extends DevFunc {


    public FuncTitle(int mMsgClick) {
        super(mMsgClick);
    }

    /**
     * Defaults to 0. setNameResId must be called before the list is built, because getString(0)
     * throws Resources.NotFoundException.
     */
    private int nameResId;

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    /**
     * Visible by default until setSupport(false) is called.
     */
    private boolean isSupport = true;

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        dataList.add(DelegateUtil.generateTitleItem(getId(), context.getString(getNameResId())));
        return dataList;
    }
}
