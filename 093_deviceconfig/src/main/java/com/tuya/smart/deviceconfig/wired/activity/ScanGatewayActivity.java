/*
 * Screen shown while ScanGatewayPresenter scans for gateways. It tells the presenter whether it is
 * in the foreground. It registers on the SDK event bus in initTitle and unregisters in onDestroy,
 * and it closes itself on an ActivityCloseEventModel that names "activity_scan_gateway".
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.eventbus.event.ActivityCloseEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.ActivityCloseEventModel;
import com.tuya.smart.deviceconfig.wired.presenter.ScanGatewayPresenter;
import com.tuya.smart.deviceconfig.wired.view.IScanGateway;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.util.List;

public class ScanGatewayActivity extends ConfigBaseActivity implements IScanGateway, ActivityCloseEvent {

    /**
     * Starts true, so the screen reads as running before the first onResume. It is set false on
     * pause and stop, and the presenter reads it through getRunningState.
     */
    private boolean isForground = true;
    private ScanGatewayPresenter mPresnter;


    @Override
    public int getLayoutId() {
        return R.layout.config_activity_scan_zigbee_gateway;
    }

    @Override
    protected void initPresenter() {
        mPresnter = new ScanGatewayPresenter(this, this);
    }

    @Override
    protected void initTitle() {
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TuyaSdk.getEventBus().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isForground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForground = false;
    }

    @Override
    public boolean getRunningState() {
        return isForground;
    }

    @Override
    public void showToast(String tip) {
        super.showToast(tip);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (null != mPresnter) {
            mPresnter.onDestroy();
        }
    }

    public static void actionStart(Activity activity) {
        // A null activity starts nothing.
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, ScanGatewayActivity.class);
        BaseActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void onEvent(ActivityCloseEventModel event) {
        if (null != event) {
            List<String> actions = event.getActionList();
            // The action list may carry several names; this screen finishes only when it contains
            // "activity_scan_gateway". A null event or a null list is ignored.
            if (null != actions && actions.contains("activity_scan_gateway")) {
                finish();
            }
        }
    }
}
