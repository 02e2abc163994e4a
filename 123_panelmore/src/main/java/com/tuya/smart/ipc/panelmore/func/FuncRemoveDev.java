/*
 * Produces the remove-device button for the settings list; the click is handled through DevFunc
 * with the message code given at construction.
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

public class FuncRemoveDev extends DevFunc {

    public FuncRemoveDev(int mMsgClick) {
        super(mMsgClick);
    }

    public int getNameResId() {
        return R.string.cancel_connect;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A spacer goes above the button only when no dynamic settings config exists for this
        // context. When a config is present, the button is added without it and the list has one
        // item instead of two.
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
