package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayDevBindPresenter;

/**
 * The bind progress of a wired gateway found on the local network; the outcome goes back to the page that asked.
 */
public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {
    @Override
    protected BindDevicePresenter initPresenter() {
        return new GatewayDevBindPresenter(getActivity(), this, this);
    }

    public void showConfigStatus(Bundle bundle, boolean configStatus) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.putExtra("configStatus", configStatus);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
        }
        finishActivity();
    }
}
