/*
 * Update screen for NB devices. It installs an NBDeviceOTAPresenter into the inherited presenter
 * field and checks for updates straight away. The operation button shows a warning whose text
 * depends on whether the device can still be controlled; confirming passes to the presenter's
 * confirm.
 */
package com.tuya.smart.panel.newota.activity;

import android.os.Bundle;

import com.tuya.ota.R;
import com.tuya.smart.panel.newota.presenter.NBDeviceOTAPresenter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public class NBDeviceOTAActivity extends OTAUpdateActivity {

    private NBDeviceOTAPresenter nbDeviceOTAPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // Only a null devId is checked here, and then no presenter is created.
        if (devId == null) return;
        otaNormalPresenter = new NBDeviceOTAPresenter(this, devId, this);
        otaNormalPresenter.checkOTAInfo();
    }

    @Override
    public void onOperationButtonClick() {

        String warning;
        // canControl picks the warning variant, and the confirm button then hands off to the
        // presenter instead of startOTA.
        if (otaNormalPresenter.canControl()) {
            warning = getString(R.string.ota_update_warning_text_can_control);
        } else {
            warning = getString(R.string.ota_update_warning_txt);
        }

        showDialog(getString(R.string.ota_update_warning),
                warning, getString(R.string.cancel), getString(R.string.ota_update_begin), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        otaNormalPresenter.confirm();
                        return true;
                    }
                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });

    }
}
