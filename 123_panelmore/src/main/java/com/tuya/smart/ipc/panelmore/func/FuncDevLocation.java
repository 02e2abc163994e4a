/*
 * Declares the device position entry with only a label resource and a click message value;
 * everything else is inherited.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

public class FuncDevLocation extends DevFunc {

    public FuncDevLocation(int mMsgClick) {
        super(mMsgClick);
    }

    public int getNameResId() {
        return R.string.device_position;
    }


}
