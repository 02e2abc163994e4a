/*
 * Runs QR-code pairing in one activity that swaps fragments. actionStart puts an optional uuid
 * into the launch intent. initView shows the scan-tip fragment when that uuid is empty or missing,
 * and otherwise goes straight to the progress fragment for that uuid. The tip fragment calls
 * showQRCodeBindView once it has a uuid. The success view or the failure dialog ends the flow.
 */
package com.tuya.smart.deviceconfig.qr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.qr.fragment.DeviceQRCodeScanTipFragment;
import com.tuya.smart.deviceconfig.qr.fragment.QRCodeConfigProgressFragment;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.BaseActivityUtils;

public class DeviceQRCodeConfigActivity extends BaseDeviceConfigActivity {


    private static final String EXTRA_DEVICE_QRCDODE_UUID = "extra_device_qrcode_uuid";

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // With no intent, no fragment is shown at all.
        if (intent == null) {
            return ;
        }
        String uuid = intent.getStringExtra(EXTRA_DEVICE_QRCDODE_UUID);
        if (TextUtils.isEmpty(uuid)) {
            showQRCodeTipView();
        } else {
            showQRCodeBindView(uuid);
        }

    }

    public void showQRCodeBindView(String uuid) {
        Bundle putBundle = new Bundle();
        // The progress fragment receives both the uuid and the QRCODE mode under these argument
        // keys.
        putBundle.putString("config_uuid", uuid);
        putBundle.putSerializable("config_mode", ConfigModeEnum.QRCODE);

        QRCodeConfigProgressFragment fragment = new QRCodeConfigProgressFragment();
        fragment.setArguments(putBundle);

        showFragment(fragment);
    }

    private void showQRCodeTipView() {
        DeviceQRCodeScanTipFragment fragment = new DeviceQRCodeScanTipFragment();
        showFragment(fragment);
    }


    public void showSuccessView() {
        BindDeviceSuccessFragment fragment = new BindDeviceSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("update_toolbar", true);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showConfigFailureView() {
        // Confirm and cancel do the same thing, so the dialog only leads back through
        // onBackPressed.
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(this, this.getString(R.string.ty_simple_confirm_title), this.getString(R.string.ipc_errmsg_device_timeout), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                DeviceQRCodeConfigActivity.this.onBackPressed();
            }

            @Override
            public void onCancelClick() {
                DeviceQRCodeConfigActivity.this.onBackPressed();
            }
        });
    }

    public static void actionStart(Activity activity, String uuid) {
        // A null activity is ignored; a null uuid is still put in the intent and leads initView to
        // the tip fragment.
        if (activity == null)
            return;
        Intent intent = new Intent(activity, DeviceQRCodeConfigActivity.class);
        intent.putExtra(EXTRA_DEVICE_QRCDODE_UUID, uuid);
        BaseActivityUtils.startActivity(activity, intent, 0, false);
    }
}
