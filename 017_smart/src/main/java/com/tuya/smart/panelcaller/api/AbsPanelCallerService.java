/*
 * Abstract micro-service contract for opening a panel for one device or a group, either from a
 * bean or from an id, plus cancel and teardown hooks.
 */
package com.tuya.smart.panelcaller.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public abstract class AbsPanelCallerService extends MicroService {
    public abstract void goPanel(Activity mContext, DeviceBean deviceInfoBean);

    public abstract void goPanel(Activity mContext, GroupBean groupInfoBean,boolean isShare);

    public abstract void cancel();

    public abstract void goPanelWithCheckAndTip(final Activity mContext, String deviceId);

    public abstract void goPanelWithCheckAndTip(final Activity mContext, long groupId, boolean isShare);

    /**
     * Redeclaring onDestroy as abstract forces every concrete subclass to write its own teardown.
     */
    @Override
    public abstract void onDestroy();
}
