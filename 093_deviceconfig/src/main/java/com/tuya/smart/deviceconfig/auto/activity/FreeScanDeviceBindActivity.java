/*
 * Reads a DeviceScanConfigBean passed as JSON in the configBean extra and shows the bind fragment
 * that matches its device type. Nothing is shown when the intent, the parsed bean or its config id
 * is missing. Nothing is shown either when the type is neither of the two handled values.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanBleDeviceBindFragment;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanWiredDeviceBindFragment;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.syteno.stencil.base.fragment.BaseFragment;

public class FreeScanDeviceBindActivity extends ConfigBaseActivity {

    public static final String CONFIG_BEAN = "configBean";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_free_scan_device_bind;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) return;
        String json = intent.getStringExtra(CONFIG_BEAN);
        DeviceScanConfigBean configBean = JSONObject.parseObject(json,DeviceScanConfigBean.class);
        // A bean without a config id is treated as unusable, since both fragments are created
        // around that id.
        if (null == configBean || TextUtils.isEmpty(configBean.getDeviceConfigId()) ) return;
        // 3: wired gateway, 2: BLE + Wi-Fi device
        if (configBean.getDeviceType() == 3){
            showGatewayBindFragment(configBean);
        }else if (configBean.getDeviceType() == 2){
            addFragment(FreeScanBleDeviceBindFragment.newInstance(configBean.getDeviceConfigId()));
        }
    }

    /**
     * Android 8.0 上不固定屏幕方向
     */
    @Override
    protected boolean isDefaultScreenOrientation() {
        // Only API level 26 is exempted: the orientation is cleared here before false is returned,
        // and every other level returns true.
        if(Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        } else {
            return true;
        }
    }

    private void showGatewayBindFragment(DeviceScanConfigBean configBean) {
        FreeScanWiredDeviceBindFragment fragment = new FreeScanWiredDeviceBindFragment();
        Bundle bundle = new Bundle();
        // For wired gateways the gateway info bean must be present, because getHgwBean is called
        // on it without a null check. The fragment receives its data through these three argument
        // keys.
        bundle.putParcelable("hgwBean", configBean.getGwInfoBean().getHgwBean());
        bundle.putString("configId", configBean.getDeviceConfigId());
        bundle.putInt("configType", configBean.getDeviceType());
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    private void addFragment(BaseFragment baseFragment) {
        if (null == baseFragment) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment's toString serves as its tag, and commitAllowingStateLoss lets the add go
        // ahead even after the activity state has been saved.
        ft.add(R.id.rl_ty_device_bind_content, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }
}
