/*
 * Binds a wired device using the wired presenter, then returns the config id and its status to the
 * calling activity as RESULT_OK and finishes.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.deviceconfig.auto.presenter.FreeScanWiredDeviceBindPresenter;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/**
 * FreeScan绑定有线设备页面，使用有线配网对应的Presenter
 */
public class FreeScanWiredDeviceBindFragment extends FreeScanDeviceBindFragment {
    @Override
    protected BindDevicePresenter initPresenter() {
        return new FreeScanWiredDeviceBindPresenter(getActivity(), this, this);
    }

    public void showConfigStatus(String configId, boolean configStatus) {
        // 通知外部配网结果
        Intent intent = new Intent();
        intent.putExtra("configId", configId);
        intent.putExtra("configStatus", configStatus);

        Activity activity = getActivity();
        if (activity != null) {
            // The result is set only while the fragment is attached. finishActivity is called
            // either way.
            activity.setResult(Activity.RESULT_OK, intent);
        }
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
