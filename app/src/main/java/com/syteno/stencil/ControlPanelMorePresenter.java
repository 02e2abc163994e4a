package com.syteno.stencil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.control.activity.DevLinkActivity;
import com.tuya.smart.control.activity.DevMultiLinkActivity;
import com.tuya.smart.control.activity.DevSyncControlActivity;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;

/**
 * The device "more" menu of this app (registered with PanelMoreRegister at the start): its one-touch link,
 * multi-control and sync control rows, hooks 151's presenter leaves to a subclass, open 086's screens for the device.
 */
public class ControlPanelMorePresenter extends DevPanelMorePresenter {

    public ControlPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
    }

    @Override
    protected void gotoSyncControl() {
        mContext.startActivity(new Intent(mContext, DevSyncControlActivity.class).putExtra("devId", getDevId()));
    }

    @Override
    protected void gotoDevLinkActivity() {
        DevLinkActivity.gotoDevLinkActivity((Activity) mContext, getDevId());
    }

    @Override
    protected void gotoDevMutilLinkActivity() {
        DevMultiLinkActivity.gotoDevLinkActivity((Activity) mContext, getDevId());
    }
}
