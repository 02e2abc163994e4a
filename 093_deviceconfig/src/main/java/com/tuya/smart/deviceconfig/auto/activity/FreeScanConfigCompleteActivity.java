/*
 * Shows the screen that follows a finished free-scan configuration by placing a
 * FreeScanBindSuccessFragment in the content container once, during onCreate. The toolbar gets a
 * text-only cancel button. A click on it, like the system back button, is routed to the fragment's
 * finishAndBackActivity, so the fragment decides how the flow is closed.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanBindSuccessFragment;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;

public class FreeScanConfigCompleteActivity extends ConfigBaseActivity {
    private FreeScanBindSuccessFragment mFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_scan_config_complete;
    }

    private void initFragment() {
        showFreeScanBindSuccessFragment();
    }

    private void showFreeScanBindSuccessFragment() {
        mFragment = new FreeScanBindSuccessFragment();
        addFragment(mFragment);
    }

    private void addFragment(BaseFragment baseFragment) {
        if (null == baseFragment) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment's toString is used as its tag, and commitAllowingStateLoss lets the add
        // proceed even if the activity state was already saved.
        ft.add(R.id.rl_success_content, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    @Override
    protected void initTitle() {
        initToolbar();
        TextView leftView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        leftView.setText(getResources().getString(R.string.cancel));
        leftView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        // Clearing the compound drawables removes any icon from the left title view, so only the
        // cancel text shows.
        leftView.setCompoundDrawables(null, null, null, null);
        hideTitleBarLine();
    }

    @Override
    public void onBackPressed() {
        mFragment.finishAndBackActivity();
    }

}
