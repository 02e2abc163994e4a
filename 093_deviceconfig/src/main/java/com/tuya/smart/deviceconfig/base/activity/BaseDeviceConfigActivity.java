package com.tuya.smart.deviceconfig.base.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.deviceconfig.R;
import com.syteno.stencil.utils.BaseActivityUtils;

/**
 * A pairing screen made of steps shown one at a time (each a fragment) under a toolbar with back.
 */
public abstract class BaseDeviceConfigActivity extends ConfigBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_device_config;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayLeftFirstIcon(v -> BaseActivityUtils.back(this));
    }

    @Override
    protected abstract void initView();

    /** Shows the step in place of the current one. */
    public void showFragment(Fragment baseFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.rl_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }
}
