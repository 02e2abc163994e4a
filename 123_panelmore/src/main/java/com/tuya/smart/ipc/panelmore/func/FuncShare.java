/*
 * Settings entry for sharing the device that supplies only its title resource and dynamic type
 * name, passing the click message on to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

public class FuncShare extends DevFunc {

    public FuncShare(int msgClick) {
        super(msgClick);
    }

    public int getNameResId() {
        return R.string.menu_title_share;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_shareDeviceCfgItem";
    }
}
