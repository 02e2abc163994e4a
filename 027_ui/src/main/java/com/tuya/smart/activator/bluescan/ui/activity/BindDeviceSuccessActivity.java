/*
 * Shows the bind-success screen by placing a new BindDeviceSuccessFragment, with update_toolbar
 * set to true, into the layout's rl_success_content container after tinting the system bars with
 * the theme's B1 color.
 */
package com.tuya.smart.activator.bluescan.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public class BindDeviceSuccessActivity extends BaseActivity {

    private static final String TAG = "BindDeviceSuccessActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_success);
        CommonUtil.initSystemBarColor(this, TyTheme.INSTANCE.getB1(), true, true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BindDeviceSuccessFragment deviceSuccessFragment = new BindDeviceSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("update_toolbar", true);
        // setArguments is only allowed before the fragment is attached, so the bundle is set ahead
        // of the transaction commit.
        deviceSuccessFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity's state was already saved; in
        // that case this addition can be lost.
        fragmentTransaction.add(R.id.rl_success_content, deviceSuccessFragment).commitAllowingStateLoss();
        hideTitleBarLine();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

}
