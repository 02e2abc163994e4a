/*
 * Progress screen for QR pairing that reuses ConfigProgressFragment and only supplies its own
 * layout.
 */
package com.tuya.smart.deviceconfig.qr.fragment;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.fragment.ConfigProgressFragment;

public class QRCodeConfigProgressFragment extends ConfigProgressFragment {


    @Override
    public int getLayoutId() {
        return R.layout.qrcode_config_fragment_progress;
    }
}
