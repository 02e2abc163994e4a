/*
 * Drives the gateway scan screen. Construction starts the model's gateway search and a 90-second
 * timeout. Each gateway the model reports is followed by an info request. Any info reply, success
 * or failure, triggers a check of the collected gateway list. A non-empty list opens the gateway
 * list screen after one second, if the scan screen is still running, and broadcasts the list after
 * 1.5 seconds. When the timeout fires, a running screen asks the user to retry or cancel;
 * otherwise the search is stopped and the screen closes.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.deviceconfig.wired.eventbus.GatewayDiscoverEventSender;
import com.tuya.smart.deviceconfig.wired.model.DeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.view.IScanGateway;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanGatewayPresenter extends BasePresenter {
    private Context mContext;
    private IScanGateway mView;
    private IDeviceTypeGWModel mModel;
    private List<GwInfoBean> list = new ArrayList<>();

    public ScanGatewayPresenter(Context context, IScanGateway iView) {
        super(context);
        mContext = context;
        mView = iView;
        mModel = new DeviceTypeGWModel(context, mHandler);
        mModel.requestGatewayDevList();
        startTimer();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The cast comes before the switch, so every message handled here must carry a Result or
        // null in obj.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case DeviceTypeGWModel.MSG_GET_GATEWAY_LIST_SUCC:
                mModel.requestGwInfo((HgwBean) result.getObj());
                break;
            case DeviceTypeGWModel.MSG_GET_GATEWAY_LIST_FAIL:
                mView.showToast(result.getError());
                break;
            case DeviceTypeGWModel.MSG_GET_GATEWAY_INFO_SUCC:
            // Both outcomes lead to the same check of the model's collected list.
            case DeviceTypeGWModel.MSG_GET_GATEWAY_INFO_FAIL:
                deviceFound();
                break;
        }
        return super.handleMessage(msg);
    }

    private void startTimer() {
        // Runs on the presenter's handler after 90000 ms, and retrying from the dialog posts a
        // fresh 90-second wait.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView.getRunningState()) {
                    showDialog();
                } else {
                    // The screen is no longer running, so no dialog is shown, and the search is
                    // stopped before the screen closes.
                    destroySearcher();
                    mView.finishActivity();
                }
            }
        }, 90000);
    }

    @SuppressLint("JavaChineseString")
    private void showDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_mesh_ble_discover_noconnect), null, mContext.getString(R.string.ty_add_device_again), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                startTimer();
            }

            @Override
            public void onCancelClick() {
                mView.finishActivity();
            }
        });
    }

    private void deviceFound() {
        list = mModel.getGwInfoList();
        if (list.size() > 0) {
            // Navigation is skipped when the screen is not running, but the broadcast below is
            // still sent.
            if (mView.getRunningState()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoConfigActivity();
                    }
                }, 1000);
            }
            // Posted on a new Handler bound to the calling thread's looper, half a second after
            // the navigation delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GatewayDiscoverEventSender.onDiscoverZigbeeGW(list);
                }
            }, 1500);
        }
    }

    private void gotoConfigActivity() {
        Intent intent = new Intent(mContext, GatewayListActivity.class);
        // CLEAR_TOP brings an existing list screen in the task to the front and closes the screens
        // above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }

    private void destroySearcher() {
        mModel.onDestroySearcher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the search when the presenter is destroyed, as the timeout path also does.
        destroySearcher();
    }

}
