/*
 * Declares the AP mode settings entry. It supplies its name resource and a dynamic type key, and
 * it leaves row building and click handling to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.List;

public class FuncCameraAP extends DevFunc {

    public FuncCameraAP(int mMsgClick) {
        super(mMsgClick);
    }

    public int getNameResId() {
        return R.string.ipc_settings_ap_mode;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Delegates to DevFunc, so the rows are whatever the base class builds for this function.
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_apModeItem";
    }
}
