package com.tuya.sdk.panel.download.check;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;

/**
 * Keeps the panels' icon font current: asks the app's icon font service to update it.
 */
public class IconfontUpdateModel {
    private final Context mContext;

    public IconfontUpdateModel(Context context) {
        mContext = context;
    }

    public void getIconfontVersion() {
        AbsIconFontService service = MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
        if (service != null && mContext != null) {
            service.requestIconFontUpdate(mContext);
        }
    }

    public void onDestroy() {
    }
}
