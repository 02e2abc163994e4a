/*
 * Shows the page that follows a successful device bind. On first creation it places one
 * BindDeviceSuccessFragment into the success container, and the title bar's back arrow runs the
 * normal back handling.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.syteno.stencil.base.fragment.BaseFragment;

/**
 * 连接成功之后的页面
 */
public class DeviceBaseBindSuccessActivity extends ConfigBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding only when there is no saved state keeps a single copy.
        if (savedInstanceState == null) {
            showDeviceBindSuccessWFragment();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_base_bind_success;
    }

    @Override
    protected void initTitle() {
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 添加成功视图
     */
    private void showDeviceBindSuccessWFragment() {
        BindDeviceSuccessFragment fragment = new BindDeviceSuccessFragment();
        addFragment(fragment);
    }

    private void addFragment(BaseFragment baseFragment) {
        if (baseFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment's toString serves as its tag. commitAllowingStateLoss lets the add go ahead
        // even after state is saved, at the cost of the add being lost if the activity is later
        // restored.
        fragmentTransaction.add(R.id.rl_success_content, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }
}
