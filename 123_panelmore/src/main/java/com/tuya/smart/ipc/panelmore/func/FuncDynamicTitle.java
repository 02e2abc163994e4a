/*
 * Produces a single title row whose text comes from a resource id given at construction, together
 * with a caller-chosen dynamic type name and support flag, so one class can serve as the header
 * for different sections.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class FuncDynamicTitle extends DevFunc {

    private String dynamicTypeName;
    private int nameResId;
    private boolean isSupport;

    public FuncDynamicTitle(String dynamicTypeName, int nameResId) {
        // Defaults the support flag to true, so titles built with this constructor are always
        // offered.
        this(dynamicTypeName, nameResId, true);
    }

    public FuncDynamicTitle(String dynamicTypeName, int nameResId, boolean isSupport) {
        // Passes -1 to the base class instead of a click message, as FuncEmpty and the gateway
        // title also do.
        super(-1);
        this.dynamicTypeName = dynamicTypeName;
        this.nameResId = nameResId;
        this.isSupport = isSupport;
    }

    public int getNameResId() {
        return nameResId;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem(getId(), context.getString(getNameResId())));
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    @Override
    public String dynamicTypeName() {
        return dynamicTypeName;
    }
}
