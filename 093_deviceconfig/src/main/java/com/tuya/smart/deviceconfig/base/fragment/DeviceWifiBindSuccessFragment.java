/*
 * Shows the Wi-Fi bind-success screen. It reuses the setup steps and fields of
 * BindDeviceSuccessFragment, supplying its own layout and a BindDeviceSuccessPresenter. On attach
 * it takes over the host's toolbar, and getFragment builds an instance with the given arguments.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;

/**
 * description: 绑定成功界面
 */
public class DeviceWifiBindSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.config_wifi_device_success_layout, container, false);
        initToolbar(mContentView);
        initView(mContentView);
        initAdapter();
        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) context;

        tvTitle = mActivity.findViewById(R.id.toolbar_title);
        toolbar = mActivity.findViewById(R.id.main_content);
        // If the host lacks either the title or the toolbar view, the host is left unchanged.
        if (tvTitle == null || toolbar == null) {
            return;
        }
        // The current title is kept in beforeText before it is blanked.
        beforeText = tvTitle.getText();
        tvTitle.setText("");
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // setStatusBarColor is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView iBindDeviceSuccessView) {
        return new BindDeviceSuccessPresenter(context, iBindDeviceSuccessView);
    }

    public static DeviceWifiBindSuccessFragment getFragment(Bundle arguments) {
        DeviceWifiBindSuccessFragment fragment = new DeviceWifiBindSuccessFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
