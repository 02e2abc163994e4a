/*
 * Sits between the period setting screen and NodisturbModel. Saves go to the model while a loading
 * indicator shows. The model's answer comes back through the handler, which hides the indicator
 * and then either confirms the save or shows an error tip. Repeat days and devices are chosen on
 * screens opened for a result, and onActivityResult routes each answer to the view by its request
 * code.
 */
package com.tuya.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbTimerOptionActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbDeviceActivity;
import com.tuya.smart.message.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.message.base.view.INoDisturbSettingView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Drives the do-not-disturb period screen: saving a new or edited period, and choosing its repeat days
 * and devices on their own screens.
 */
public class NoDisturbSettingPresenter extends BasePresenter {
    /**
     * Request codes that onActivityResult tells apart, so the two must differ.
     */
    public static final int REQUEST_REPEAT = 2001;
    public static final int REQUEST_DEVICE = 2002;
    /**
     * Extra under which the device screen returns its chosen device ids as a string list.
     */
    public static final String EXTRA_SELECTED_DEVICES = "extra_selected_devices";

    private final Context mContext;
    private final INoDisturbSettingView mView;
    private final NodisturbModel mModel;

    public NoDisturbSettingPresenter(Context context, INoDisturbSettingView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new NodisturbModel(context, mHandler);
    }

    public void saveNodisturbAlarm(String startTime, String endTime, String devIds, String loops) {
        // The indicator stays until the handler gets the outcome of the add.
        mView.showLoading(true);
        mModel.noDisturbAddAlarm(startTime, endTime, devIds, loops);
    }

    public void editNodisturbAlarm(long id, String startTime, String endTime, String devIds, String loops) {
        mView.showLoading(true);
        mModel.editNodisturbAlarm(id, startTime, endTime, devIds, loops);
    }

    public void gotoSelectDevice(String[] selectedDevices) {
        Intent intent = new Intent(mContext, NodisturbDeviceActivity.class);
        // A null choice is sent as an empty array, so the device screen always gets an array.
        intent.putExtra("extra_choose_day_mode", selectedDevices == null ? new String[0] : selectedDevices);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, REQUEST_DEVICE, 3, false);
    }

    public void gotoSetRepeatPeriod(String loops) {
        Intent intent = new Intent(mContext, NoDisturbTimerOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", loops);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, REQUEST_REPEAT, 3, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_REPEAT) {
            mView.setRepeateTime(data.getStringExtra(NoDisturbTimerOptionActivity.EXTRA_CHOOSE_DAY));
        } else if (requestCode == REQUEST_DEVICE) {
            ArrayList<String> devices = data.getStringArrayListExtra(EXTRA_SELECTED_DEVICES);
            // A missing list becomes an empty set, so the view is told that no device is chosen.
            mView.setSelectedDevice(new HashSet<>(devices == null ? new ArrayList<String>() : devices));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Add and update end the same way: the indicator hides and the view is told the period
            // was saved.
            case NodisturbModel.WHAT_ADD_NODISTURB_ALARM_OK:
            case NodisturbModel.WHAT_UPDATE_NODISTURB_OK:
                mView.showLoading(false);
                mView.saveAlarmSuccess();
                break;
            case NodisturbModel.WHAT_ADD_NODISTURB_ALARM_FAIL:
            case NodisturbModel.WHAT_UPDATE_NODISTURB_FAIL:
                mView.showLoading(false);
                // Failure messages carry a Result whose code and text feed the error tip.
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            default:
                break;
        }
        // Every message still goes on to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
