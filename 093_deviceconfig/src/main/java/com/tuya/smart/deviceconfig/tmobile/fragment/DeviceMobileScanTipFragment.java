/*
 * Tip fragment for scanning a QR code to bind a GPRS or NB-IoT device. newInstance puts the config
 * mode into the arguments, and onCreate builds the presenter and then maps the mode to a source
 * tag. startScan hands that tag to the presenter to open the scanner, and startBind sends a
 * scanned token to the bind call that matches the mode. showSuccessView passes the result fragment
 * to the hosting activity, and onDestroy releases the presenter.
 */
package com.tuya.smart.deviceconfig.tmobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.base.fragment.ScanQRCodeTipFragment;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.tmobile.activity.DeviceMobileScanConfigActivity;
import com.tuya.smart.deviceconfig.tmobile.iview.IDeviceScanView;
import com.tuya.smart.deviceconfig.tmobile.presenter.DeviceMobileScanConfigPresenter;
import com.syteno.stencil.base.fragment.BaseFragment;

public class DeviceMobileScanTipFragment extends ScanQRCodeTipFragment implements IDeviceScanView {


    /**
     * Uses the same key string as the activity's constant, so the mode carries over unchanged.
     */
    public static final String MOBILE_DEV_TYPE = "mobile_dev_type";
    private DeviceMobileScanConfigPresenter mPresenter;

    /**
     * Stays -1 when there are no arguments, and startBind then matches neither branch and does
     * nothing.
     */
    private int configMode = -1;
    private String soureFrom;

    public static DeviceMobileScanTipFragment newInstance(int configMode) {
        DeviceMobileScanTipFragment fragment = new DeviceMobileScanTipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MOBILE_DEV_TYPE, configMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both steps run in onCreate, so the presenter and the mode are ready before startScan or
        // startBind can run.
        initPresenter();
        initData();
    }

    private void initPresenter() {
        mPresenter = new DeviceMobileScanConfigPresenter(getActivity(), this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        // Bundle.getInt returns 0 when the key is absent.
        configMode = bundle.getInt(MOBILE_DEV_TYPE);
        // For any mode other than GPRS or NB, soureFrom stays null and startScan returns early.
        if (configMode == ConfigModeEnum.GPRS.getType()) {
            soureFrom = "gprs";
        } else if (configMode == ConfigModeEnum.NB.getType()) {
            soureFrom = "nb_iot";
        }
    }

    @Override
    public void startBind(String token) {
        if (configMode == ConfigModeEnum.GPRS.getType()) {
            mPresenter.bindGprsDevice(token);
        } else if (configMode == ConfigModeEnum.NB.getType()) {
            mPresenter.bindNboitDevice(token);
        }
    }

    @Override
    public void startScan() {
        if (TextUtils.isEmpty(soureFrom)) return;
        mPresenter.startScan(soureFrom);
    }


    @Override
    public void showSuccessView(BaseFragment baseFragment) {
        Activity activity = getActivity();
        // The instanceof check also excludes null. Under any other host activity, the success
        // fragment is simply dropped.
        if (null != activity && activity instanceof DeviceMobileScanConfigActivity) {
            ((DeviceMobileScanConfigActivity) activity).showFragment(baseFragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
