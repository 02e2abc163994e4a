/*
 * Passes the list screen's actions straight to NodisturbModel and turns its handler messages into
 * view updates. After a removal, or on return from the setting screen, the whole list is read
 * again from the cloud instead of being changed in place.
 */
package com.tuya.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.tuya.smart.message.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.message.base.view.INoDisturbView;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;

/**
 * Drives the do-not-disturb list: its periods, the do-not-disturb switch, editing and removing a period.
 */
public class NodisturbListPresenter extends BasePresenter {
    /**
     * Request code of the setting screen; only this code triggers a reload.
     */
    public static final int REQUEST_EDIT = 1001;

    private final INoDisturbView mView;
    private final NodisturbModel mModel;

    public NodisturbListPresenter(Context context, INoDisturbView view) {
        super(context);
        mView = view;
        mModel = new NodisturbModel(context, mHandler);
    }

    public void getNoDisturbStatus() {
        mModel.getNoDisturbStatus();
    }

    public void refreshList() {
        mModel.getNodisturbList();
    }

    public void changeNoDisturbStatus(boolean open) {
        // The handler below takes no message for this call's reply, so the view is not updated
        // from here.
        mModel.nodisturbSetting(open);
    }

    public void removeNodisturb(long id) {
        mModel.removeNodisturb(id);
    }

    /** Opens a period for editing; its device choice becomes the setting screen's choice. */
    public void gotoEditSetting(Context context, boolean edit, DeviceAlarmNotDisturbVO period) {
        // The period's all-devices flag is written to the preferences before the screen opens, so
        // it is already there when the setting screen starts.
        PreferencesUtil.set("nodisturb_select_all", period.isAllDevIds());
        Intent intent = new Intent(context, NoDisturbSettingActivity.class);
        intent.putExtra("extra_device_alarm_nodisturb", period);
        intent.putExtra("extra_device_alarm_nodisturb_edit", edit);
        ActivityUtils.startActivityForResult((Activity) context, intent, REQUEST_EDIT, 3, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so the list reloads even when the edit was cancelled.
        if (requestCode == REQUEST_EDIT) {
            refreshList();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case NodisturbModel.WHAT_GET_NODISTURB_STATUS_OK:
                // Anything other than Boolean.TRUE, null included, shows the switch as off.
                mView.changeNoDisturbStatus(Boolean.TRUE.equals(((Result) msg.obj).getObj()));
                break;
            case NodisturbModel.WHAT_GET_NODISTURB_LIST_OK:
                mView.refreshNoDisturbList((ArrayList<DeviceAlarmNotDisturbVO>) ((Result) msg.obj).getObj());
                break;
            case NodisturbModel.WHAT_REMOVE_NODISTURB_OK:
                // A removal reloads the list, so the view shows the cloud's state after the
                // delete.
                refreshList();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
