/*
 * Inserts a single blank spacer into the settings list. The tag given at construction becomes its
 * dynamic type name, so several spacers can be told apart.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;

import java.util.ArrayList;
import java.util.List;

public class FuncEmpty extends DevFunc {
    private String tag;

    public FuncEmpty(String tag) {
        // Passes -1 to the base in place of a click message, and getNameResId returns 0 because
        // the spacer has no label.
        super(-1);
        this.tag = tag;
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(new SpaceItem());
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return tag;
    }
}
