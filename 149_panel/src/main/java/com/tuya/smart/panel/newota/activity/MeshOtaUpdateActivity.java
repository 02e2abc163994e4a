/*
 * Specialises the update screen for mesh devices. initData additionally reads a "meshId" extra,
 * which getOtaNormalPresenter passes with devId to a MeshOTAPresenter. While an update is in
 * progress, back only shows an information dialog, leaving the stop-time notification as the
 * reminder. At other times the inherited back handling applies.
 */
package com.tuya.smart.panel.newota.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.presenter.MeshOTAPresenter;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.ActivityUtils;

public class MeshOtaUpdateActivity extends OTAUpdateActivity {

    /**
     * Read from the "meshId" extra after the base class has set devId.
     */
    private String meshId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
        // Runs after super.onCreate, so the inherited toolbar has already been set up. Keeping the
        // title view's screen-on flag holds the display on while that view is shown.
        keepScreenON();
    }

    @Override
    protected void initData() {
        super.initData();
        meshId = getIntent().getStringExtra("meshId");

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unlike the base check, this posts the notification for any device type, as long as
        // status is in progress.
        if (mOTAStatus == OTA_PROGRESS) {
            showNotification();
        }
    }

    @Override
    public OTANormalPresenter getOtaNormalPresenter() {
        // Builds a new presenter on each call from devId and meshId, so initData must already have
        // run.
        return new MeshOTAPresenter(this, devId, meshId, this);
    }

    public static void gotoOTAActivity(Activity activity, String id, String meshId, boolean isNight) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
        // Without a cached device bean, the screen is not opened and only a log entry is written.
        if (deviceBean == null) {
            L.e(TAG, "deviceBean =null");
            return;
        }
        Intent intent = new Intent(activity, MeshOtaUpdateActivity.class);
        // The extra keys must match those read by initData and useNightMode.
        intent.putExtra("devId", id);
        intent.putExtra("meshId", meshId);
        intent.putExtra("isNight", isNight);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    protected boolean isUpdating() {
        if (mOTAStatus == OTA_PROGRESS)
            return true;

        return false;
    }

    protected void keepScreenON(){
        if(mToolBar != null){
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if(tvTitle != null){
                tvTitle.setKeepScreenOn(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While updating, the dialog is shown whatever isControl and isForceUpdate return. At
        // other times the base decision applies.
        if (isUpdating()) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showBackDialog() {
        // Shows a message with an empty title and empty cancel text. Both listeners only return
        // true, so confirming does not leave the screen.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                "",
                getString(R.string.ty_ota_ble_back_tip),
                getString(R.string.ty_confirm),
                "", true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object object) {
                        return true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter held in the inherited otaNormalPresenter field, after the base
        // class cancels the notification.
        otaNormalPresenter.onDestroy();

    }
}
