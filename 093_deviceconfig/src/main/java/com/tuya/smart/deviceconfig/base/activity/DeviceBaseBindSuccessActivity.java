/*
 * Shows a bind-success screen by adding a BindDeviceSuccessFragment, with update_toolbar set true
 * in its arguments, into the content container. The title bar line is hidden twice: once by
 * initTitle during the base onCreate, and again afterwards.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.syteno.stencil.base.fragment.BaseFragment;

public class DeviceBaseBindSuccessActivity extends ConfigBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            showDeviceBindSuccessWFragment();
        }
        hideTitleBarLine();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_base_bind_success;
    }


    @Override
    protected void initTitle() {
        hideTitleBarLine();
    }

    private void showDeviceBindSuccessWFragment() {
        BindDeviceSuccessFragment fragment = new BindDeviceSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("update_toolbar", true);
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    private void addFragment(BaseFragment baseFragment) {
        if (baseFragment == null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment's toString is its tag, and commitAllowingStateLoss lets the commit go
        // through even after state was saved.
        fragmentTransaction.add(R.id.rl_success_content, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }
}
