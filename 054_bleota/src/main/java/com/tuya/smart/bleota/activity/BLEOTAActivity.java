/*
 * Firmware update screen for a BLE device, built on the shared OTA update activity. It reads the
 * device id from the intent, creates a presenter that checks for updates right away, and starts
 * the download when the base screen asks. Back presses depend on state: during an update a tip
 * dialog is shown, on a forced update the user is offered the home screen, otherwise the screen
 * closes normally. Leaving the screen mid-update posts a notification.
 */
package com.tuya.smart.bleota.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bleota.R;
import com.tuya.smart.bleota.presenter.NewFirmwareUpgradeBLEPresenter;
import com.tuya.smart.panel.newota.activity.BaseOtaUpdateActivity;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class BLEOTAActivity extends BaseOtaUpdateActivity {

    NewFirmwareUpgradeBLEPresenter firmwareUpgradeBLEPresenter;
    String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
        keepScreenON();
    }


    /**
     * Keep-screen-on is set on the toolbar title view, so it holds only while the toolbar and its
     * title view exist.
     */
    private void keepScreenON() {
        if (mToolBar != null) {
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setKeepScreenOn(true);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The key "devId" matches the extra the BLE presenter puts when it opens this screen.
        mDevId = getIntent().getStringExtra("devId");
    }

    @Override
    public void showDialog(String controlText, String message) {

    }

    @Override
    protected void initPresenter() {
        // Uses mDevId, so initData must already have run; the check starts as soon as the
        // presenter exists.
        firmwareUpgradeBLEPresenter = new NewFirmwareUpgradeBLEPresenter(this, mDevId, this);
        firmwareUpgradeBLEPresenter.check();

    }

    @Override
    public void startOTA() {
        firmwareUpgradeBLEPresenter.downloadUpgradePackage();
    }

    @Override
    public boolean isForceUpdate() {
        return firmwareUpgradeBLEPresenter.isForceUpdate();
    }

    @Override
    public boolean isControl() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Both buttons of the tip dialog only close it, so back does nothing while an update is
        // running.
        if (isUpdating()) {
            showBackDialog();
        } else {
            if (isForceUpdate()) {
                showBackHomeListDialog();
            } else {
                super.onBackPressed();
            }
        }
    }


    public void showBackDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                "", getString(R.string.ty_ota_ble_back_tip),
                getString(R.string.ty_confirm),
                "",
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    public void showBackHomeListDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.ota_back_to_home_title),
                getString(R.string.ota_back_to_home_content),
                getString(R.string.ty_confirm),
                getString(R.string.cancel),
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Confirming leaves a forced update unfinished: it routes to the home page
                        // and closes this screen.
                        UrlRouter.execute(BLEOTAActivity.this, "syteNo://home");
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 1: upgrade in progress
        if (mOTAStatus == 1) {
            showNotification();
        }
    }
}
