/*
 * Section header row for the storage part of the camera settings page. Whether it appears is fixed
 * once by the caller through the constructor, and its only row is a title built from the storage
 * text resource.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSDSettingTitle extends DevFunc {

    /**
     * Set at construction and returned unchanged by isSupport, so the header cannot appear or
     * vanish later without a new instance.
     */
    private boolean isSupport;

    public FuncSDSettingTitle(boolean isSupport) {
        super(-1);
        this.isSupport = isSupport;
    }

    public int getNameResId() {
        return R.string.ipc_settings_page_storage_txt;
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
        return "cameraSetting_storageSectionHeaderCfgItem";
    }
}
