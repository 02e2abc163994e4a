/*
 * Loads the device list through NodisturbModel, whose answer reaches the view through the handler.
 * It also turns the view's chosen set into the result of the screen.
 */
package com.tuya.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.message.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.message.base.view.INodisturbDeviceView;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.Set;

/**
 * Drives the device choice of a do-not-disturb period: lists the user's devices by home, hands the chosen
 * ones back to the period screen.
 */
public class NodisturbDevicePresenter extends BasePresenter {
    private final Context mContext;
    private final INodisturbDeviceView mView;
    private final NodisturbModel mModel;

    public NodisturbDevicePresenter(Context context, INodisturbDeviceView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new NodisturbModel(context, mHandler);
    }

    public void getNoDisturbDeviceList() {
        mModel.getNoDisturbDeviceList();
    }

    /**
     * This sets the result but does not finish the screen, so it must run before the screen closes
     * for the choice to reach the period screen.
     */
    public void onBackPressed(Set<String> selectedDevices) {
        Intent data = new Intent();
        // The set becomes an ArrayList because intent extras carry string lists; the period screen
        // reads it back under the same key and turns it into a set again.
        data.putStringArrayListExtra(NoDisturbSettingPresenter.EXTRA_SELECTED_DEVICES, new ArrayList<>(selectedDevices));
        ((Activity) mContext).setResult(Activity.RESULT_OK, data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (msg.what == NodisturbModel.WHAT_GET_NODISTURB_DEVICES_OK) {
            // The model's Result carries the device list as its object, and the cast relies on the
            // model putting that type there.
            mView.refreshDeviceList((ArrayList<NodisturbDevicesBean>) ((Result) msg.obj).getObj());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
