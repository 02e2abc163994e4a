/*
 * Produces the section header for the offline notification area, reusing the same label string as
 * the switch. Its visibility follows the flag passed in, so the header and the switch appear
 * together when the caller passes both the same value. It builds only a title item and adds no
 * operate handling of its own.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDevOfflineTitle extends DevFunc {

    private boolean isSupportOfflineNotice;

    public FuncDevOfflineTitle(boolean supportOfflineNotice) {
        // The header has no click message of its own, so -1 is passed as the message value.
        super(-1);
        this.isSupportOfflineNotice = supportOfflineNotice;
    }

    @Override
    public boolean isSupport() {
        return isSupportOfflineNotice;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem(getId(), context.getString(getNameResId())));
        return dataList;
    }

    public int getNameResId() {
        return R.string.ty_activator_off_line_warn;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_offlineSectionHeaderCfgItem";
    }
}
