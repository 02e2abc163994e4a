/*
 * Settings entry for echo whose availability is decided once, at construction, from the panel
 * attribute configuration for the given device, using the application context.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.config.PanelAttributeConfig;

public class FuncEcho extends DevFunc {
    private boolean mIsSupportEcho = false;

    public FuncEcho(int mMsgClick, DeviceBean deviceBean) {
        super(mMsgClick);
        // Evaluated only here; isSupport returns the stored result and does not query the
        // configuration again.
        mIsSupportEcho = PanelAttributeConfig.isSupportEcho(AppUtils.getContext(), deviceBean);
    }

    @Override
    public boolean isSupport() {
        return mIsSupportEcho;
    }

    public int getNameResId() {
        return R.string.menu_title_echo;
    }
}
