/*
 * Help screen for QR-code camera pairing: it inflates its help layout and turns the toolbar's left
 * title into a plain Cancel text that goes back.
 */
package com.tuya.smart.deviceconfig.camera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;

public class CameraConfigHelpActivity extends ConfigBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_qc_config_help;
    }

    @Override
    protected void initTitle() {
        // The toolbar is set up first, because the title and the left button are then configured
        // on it.
        initToolbar();
        setTitle(R.string.ipc_qrpair_help);
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        // Clearing the drawables drops any icon, so only the text shows.
        textView.setCompoundDrawables(null, null, null, null);
    }
}
