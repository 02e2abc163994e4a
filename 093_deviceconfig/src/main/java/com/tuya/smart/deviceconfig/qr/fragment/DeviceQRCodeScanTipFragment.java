/*
 * Scan-tip screen for QR pairing: it hides the manual-entry text, opens the scanner through the
 * "scan" route tagged with source "qrcode", and hands a scanned uuid to the hosting activity.
 */
package com.tuya.smart.deviceconfig.qr.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.base.fragment.ScanQRCodeTipFragment;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;

public class DeviceQRCodeScanTipFragment extends ScanQRCodeTipFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);
        mManualTextView.setVisibility(View.GONE);
    }

    @Override
    public void startBind(String uuid) {
        Activity currentActivity = getActivity();
        // The uuid is dropped unless the host is DeviceQRCodeConfigActivity, since only that
        // activity offers showQRCodeBindView.
        if (currentActivity instanceof DeviceQRCodeConfigActivity) {
            ((DeviceQRCodeConfigActivity) currentActivity).showQRCodeBindView(uuid);
        }
    }

    @Override
    public void startScan() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_source_from", "qrcode");
        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "scan").putExtras(bundle));
    }
}
