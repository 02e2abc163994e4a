/*
 * Supplies the basic features entry of a settings list: one clickable row titled from a string
 * resource with an empty subtitle. It has no device dependency. Support checks and click handling
 * are left to the DevFunc base, which receives the click message code.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseSetting extends DevFunc {

    public FuncBaseSetting(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Empty subtitle, so the row shows its title only.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),context.getString(getNameResId()),"", 
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_basic_feature_list;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_basicFuncCfgItem";
    }
}
