/*
 * Opens the discovery screen with a list of scanned devices, serialized to JSON and carried in an
 * intent extra. The screen passes that string unchanged to a new discovery fragment. On API level
 * 26 the requested orientation is left unspecified.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.discover.fragment.TyDiscoverDeviceFragment;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.util.List;

public class TyDeviceDiscoverActivity extends DiscoverDeviceActivity {
    public static final String DISCOVER_DEVICES_JSON = "scanFindBeansJson";

    @Override
    public void initFragment() {
        // If the extra is missing, data is null and the fragment gets a null argument, which the
        // presenter treats as an empty list.
        if(getIntent()!=null) {
            String data = getIntent().getStringExtra(DISCOVER_DEVICES_JSON);
            addFragment(TyDiscoverDeviceFragment.newInstance(data));
        }
    }

    public static void startDiscoverAction(Activity activity, List<DeviceScanConfigBean> deviceScanFindBeans) {
        Intent intent =new Intent(activity,TyDeviceDiscoverActivity.class);
        // fastjson writes the list as a JSON array string, and the presenter reads it back with
        // JSON.parseArray into the same bean type.
        intent.putExtra(DISCOVER_DEVICES_JSON, JSONObject.toJSONString(deviceScanFindBeans));
        BaseActivityUtils.startActivity(activity, intent, 3, false);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Only on API 26 is the orientation set to unspecified here; returning false reports that
        // the default orientation is not in use.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        } else {
            return true;
        }
    }
}
