/*
 * Declares the device information entry with its label resource and dynamic type name; row
 * building and click handling are inherited from the base class, which receives the message value.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

public class FuncDevInfo extends DevFunc {

    public FuncDevInfo(int mMsgClick) {
        super(mMsgClick);
    }

    public int getNameResId() {
        return R.string.ty_equipment_information;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_infoItem";
    }
}
