/*
 * Declares, as an abstract MicroService, how callers open a panel from an Activity, either for a
 * device (String id or DeviceBean) or for a group (long id or GroupBean plus a shared flag),
 * optionally passing Bundles or a request code. It also declares hooks for adding BaseClickDeal
 * steps, registering OnPanelOpenListener callbacks, cancelling and destroying; subclasses supply
 * every body.
 */
package com.tuya.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public abstract class AbsPanelCallerService extends MicroService {

    public abstract void goPanelWithCheckAndDialog(Activity pContext, String devId, Long homeId, String roomName, String devName);

    public abstract void goPanelWithCheckAndTip(Activity pContext, String devId);

    public abstract void goPanelWithCheckAndTip(Activity pContext, String devId, Bundle bundle);

    /**
     * Groups are addressed by a numeric id plus a shared flag, while devices use a String id.
     */
    public abstract void goPanelWithCheckAndTip(Activity pContext, long groupId, boolean isShare);

    public abstract void goPanelWithCheckAndTip(Activity pContext, String devId, int requestCode);

    /**
     * Takes a raw BaseClickDeal, so its data type is not checked here; isCustom matches the flag
     * BaseClickDeal keeps through setCustomDeal.
     */
    public abstract void insertFirstClickDeal(boolean isCustom, BaseClickDeal baseClickDeal);

    public abstract void insertLastClickDeal(boolean isCustom, BaseClickDeal baseClickDeal);

    public abstract void registerPanelOpenListener(OnPanelOpenListener pOnPanelOpenListener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener pOnPanelOpenListener);

    public abstract void goPanel(Activity pContext, DeviceBean pDeviceBean, Bundle bundle);

    public abstract void goPanel(Activity pContext, DeviceBean pDeviceBean, Bundle bundle, Bundle internal);

    public abstract void cancel();

    public abstract void goPanel(Activity pContext, DeviceBean pDeviceBean);

    public abstract void goPanel(Activity pContext, GroupBean pGroupBean, boolean isShared);

    public abstract void goPanel(Activity pContext, GroupBean pGroupBean, boolean isShared, Bundle bundle);

    public abstract void goPanel(Activity pContext, GroupBean pGroupBean, boolean isShared, Bundle bundle, Bundle internal);

    public abstract void onDestroy();
}
