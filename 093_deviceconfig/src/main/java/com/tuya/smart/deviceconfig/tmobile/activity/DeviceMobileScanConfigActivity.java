/*
 * Hosts the QR-scan tip screen for mobile-network devices. actionStart stores the config mode in
 * the intent under MOBILE_DEV_TYPE, and initView reads it back and shows
 * DeviceMobileScanTipFragment for that mode. Every fragment shown replaces the contents of
 * rl_main, with slide animations.
 */
package com.tuya.smart.deviceconfig.tmobile.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.tmobile.fragment.DeviceMobileScanTipFragment;
import com.syteno.stencil.utils.BaseActivityUtils;

public class DeviceMobileScanConfigActivity extends BaseDeviceConfigActivity {

    public static final String MOBILE_DEV_TYPE = "mobile_dev_type";


    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        // The value -1 marks a missing extra, and in that case no fragment is shown at all.
        int mode = intent.getIntExtra(MOBILE_DEV_TYPE, -1);
        if (-1 == mode) {
            return;
        }
        showFragment(DeviceMobileScanTipFragment.newInstance(mode));
    }

    @Override
    public void showFragment(androidx.fragment.app.Fragment baseFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // commitAllowingStateLoss lets the replace run even after the activity state has been
        // saved, but the change can then be lost on restore. The fragment's toString is used as
        // its tag.
        ft.replace(R.id.rl_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    public static void actionStart(Activity context, int configMode) {
        // A null caller is ignored without any error.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, DeviceMobileScanConfigActivity.class);
        intent.putExtra(MOBILE_DEV_TYPE, configMode);
        BaseActivityUtils.startActivity(context, intent, 0, false);
    }
}
