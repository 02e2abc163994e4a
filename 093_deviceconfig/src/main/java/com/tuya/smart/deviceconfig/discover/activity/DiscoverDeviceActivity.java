/*
 * Hosts one discovery fragment in a single container view. Subclasses choose the fragment by
 * implementing initFragment, which runs only when the activity starts fresh.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;

public abstract class DiscoverDeviceActivity extends ConfigBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its earlier fragments back from the fragment manager, so adding
        // the fragment again here would stack a second copy.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discover_device;
    }

    public abstract void initFragment();

    public void addFragment(BaseFragment fragment){
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment's toString value is its tag. commitAllowingStateLoss lets the add go
        // through even after state was saved, but the add is lost if the activity is later
        // restored from that state.
        transaction.add(R.id.fl_frame_layout_container, fragment, fragment.toString()).commitAllowingStateLoss();
    }
}
