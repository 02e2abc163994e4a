/*
 * Settings entry for scenes and automation. Its visibility follows the app-wide configuration's
 * scene flag rather than any camera capability, and its click message code is handed to the
 * superclass.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.syteno.stencil.config.TuyaAppConfig;

public class FuncManualAndSmart extends DevFunc {

    public FuncManualAndSmart(int msgClick) {
        super(msgClick);
    }

    @Override
    public boolean isSupport() {
        return TuyaAppConfig.getAppConfigBean(AppUtils.getContext()).isSupportScene();
    }

    public int getNameResId() {
        return R.string.ty_scene_and_automation;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_autoItem";
    }

}
