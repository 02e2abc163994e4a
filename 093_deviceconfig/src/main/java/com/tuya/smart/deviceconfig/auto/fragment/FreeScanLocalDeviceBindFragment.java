/*
 * Returns a free-scan local device bind outcome to the calling activity: it supplies a
 * FreeScanWiredDeviceBindPresenter with itself as both view arguments, and showConfigStatus puts
 * the id and success flag into a result intent.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.deviceconfig.auto.presenter.FreeScanWiredDeviceBindPresenter;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

public class FreeScanLocalDeviceBindFragment extends FreeScanDeviceBindFragment {
    @Override
    protected BindDevicePresenter initPresenter() {
        return new FreeScanWiredDeviceBindPresenter(getActivity(), this, this);
    }

    public void showConfigStatus(String ssid, boolean success) {
        Intent intent = new Intent();
        intent.putExtra("configId", ssid);
        intent.putExtra("configStatus", success);
        Activity activity = getActivity();
        // When detached, no result is set, but finishActivity still runs.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
        }
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
