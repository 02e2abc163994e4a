/*
 * Settings entry that supplies only its title resource and passes the click message code unchanged
 * to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

public class FuncMutliCamera extends DevFunc {

    public FuncMutliCamera(int msgClick) {
        super(msgClick);
    }

    public int getNameResId() {
        return R.string.ipc_settings_multi_view;
    }
}
