/*
 * Renders the button that removes a shared device, with an optional blank spacer above it. The
 * spacer is added only when DynamicSettingManager reports no dynamic configuration for the
 * context.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManager;

import java.util.ArrayList;
import java.util.List;

public class FuncDevShareRemove extends DevFunc {


    public FuncDevShareRemove(int mMsgClick) {
        super(mMsgClick);
    }

    public int getNameResId() {
        return R.string.ty_share_delete;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // With a dynamic config present the list holds just the button; without one it holds two
        // items, the spacer first.
        if (!DynamicSettingManager.getInstance().isDynamicConfigExist(context)) {
            dataList.add(new SpaceItem());
        }
        dataList.add(DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId())));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_removeCfgItem";
    }
}
