/*
 * Runs a device scan through a gateway whose id arrives as an intent extra, animating a ripple
 * while scanning. The presenter drives the scan and reports back through the view callbacks. Each
 * found device is drawn as a card at a reported rectangle, a failure opens a popup whose retry
 * restarts the scan, and a finished setup swaps in a success fragment. The complete button stops
 * the scan and asks the presenter to open the device-adding page; a result for request 2050 with
 * configStatus true then brings up the success view. Going back stops and cancels the scan, and
 * destroy lets the presenter clean up.
 */
package com.tuya.smart.deviceconfig.lightning.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.lightning.fragment.DeviceLightningConfigSuccessFragment;
import com.tuya.smart.deviceconfig.lightning.presenter.DeviceLightningConfigPresenter;
import com.tuya.smart.deviceconfig.lightning.view.ILightningConfig;
import com.tuya.smart.deviceconfig.viewutil.RippleView;
import com.tuya.smart.deviceconfig.viewutil.TimeoutPopupWindow;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.ActivityUtils;

/**
 * 打闪配网页面
 */
public class DeviceLightningConfigActivity extends ConfigBaseActivity implements ILightningConfig.View, TimeoutPopupWindow.OnClickTimeoutListener {
    private RelativeLayout rlRectContainer;
    private Button btnComplete;

    private TextView tvConfigFreeTip;//发现xx支持快闪配网得设备

    private TextView tvConfigSeeHelp;//查看帮助（未发现设备）

    private RippleView mRippleView;

    /**
     * The presenter scan starts only when this is non-empty. It is read from the GATEWAY_ID extra
     * that startLightningAction puts.
     */
    private String mGatewayId;
    private static final String GATEWAY_ID = "gateway_id";

    private DeviceLightningConfigPresenter mPresenter;
    private ImageView imgBackPress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_lightning_config;
    }

    @Override
    protected void initView() {
        tvConfigSeeHelp = findViewById(R.id.tvConfigSeeHelp);
        btnComplete = findViewById(R.id.btnComplete);

        rlRectContainer = findViewById(R.id.rlRectContainer);
        tvConfigFreeTip = findViewById(R.id.tvConfigFreeTip);
        mRippleView = findViewById(R.id.mRippleView);

        tvConfigSeeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.openWebHelpPage();
                }
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去配网 打开设备添加页面
                stopLightningScan();//暂停扫描
                openFindDevicePage();
            }
        });
        imgBackPress = setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        hideTitleBarLine();
    }

    @Override
    public void onBackPressed() {
        // Runs for both the toolbar back icon and the system back key. It stops the ripple and the
        // presenter scan, then cancels the scan.
        super.onBackPressed();
        stopLightningScan();
        mPresenter.cancelScanned();
    }

    @Override
    protected void initTitle() {
        initToolbar();
        setTitle(R.string.config_sub_device_search_config_title);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mGatewayId = intent.getStringExtra(GATEWAY_ID);
        }
        // The ripple always starts here. The presenter scan starts only if initPresenter has
        // already run and a gateway id arrived.
        startLightningScan();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DeviceLightningConfigPresenter(this, this);
    }

    /**
     * 打开查找设备页面
     */
    private void openFindDevicePage() {
        mPresenter.openFindDevicePage();
    }

    private void startLightningScan() {
        mRippleView.startRippleAnimation();
        if (!TextUtils.isEmpty(mGatewayId) && mPresenter != null) {
            mPresenter.startScan(mGatewayId);
        }
    }

    private void stopLightningScan() {
        mRippleView.stopRippleAnimation();
        if (mPresenter != null) {
            mPresenter.stopScan();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showScanResult(DeviceScanConfigBean bean, Rect rect, int totalCount) {
        // Results without a bean, a config id or a rectangle are ignored, so nothing is drawn and
        // the buttons keep their state.
        if (bean == null || TextUtils.isEmpty(bean.getDeviceConfigId()) || rect == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View inflate = View.inflate(this, R.layout.config_item_free_device, null);
        ImageView config_scan_img = (ImageView) inflate.findViewById(R.id.config_scan_img);
        TextView config_scan_name = (TextView) inflate.findViewById(R.id.tv_config_scan_name);
        if (!TextUtils.isEmpty(bean.getDeviceConfigIcon())) {
            Uri uri = Uri.parse(bean.getDeviceConfigIcon());
            config_scan_img.setImageURI(uri);
        } else {
            config_scan_img.setBackgroundResource(R.drawable.config_bitmap);
        }

        if (!TextUtils.isEmpty(bean.getDeviceConfigName())) {
            config_scan_name.setText(bean.getDeviceConfigName());
        } else {
            config_scan_name.setText(R.string.config_new_device);
        }
        // 第1/2个参数是距离左边和距离顶部的距离
        layoutParams.setMargins(rect.left + 10, rect.top, 10, 0);
        rlRectContainer.addView(inflate, layoutParams);

        // 修改按钮的状态
        btnComplete.setVisibility(View.VISIBLE);
        tvConfigSeeHelp.setVisibility(View.GONE);
        try {
            // If the localized format string does not accept an int, the exception is swallowed
            // and the tip keeps its previous text.
            tvConfigFreeTip.setText(String.format(getString(R.string.ty_devices_disvocer_success), totalCount));
        } catch (Exception e) {

        }

    }

    @Override
    public void showScanFailure() {
        // The scan stops first. The popup is shown only while the activity is not finishing, so no
        // window is opened over a closing page.
        if (mPresenter != null) {
            mPresenter.stopScan();
        }
        if (!isFinishing()) {
            TimeoutPopupWindow.show(this, getString(R.string.ty_activator_lightning_device_timeout_content), this);

        }
    }

    @Override
    public void showSuccessView() {
        btnComplete.setVisibility(View.GONE);
        imgBackPress.setVisibility(View.GONE);
        DeviceLightningConfigSuccessFragment fragment = new DeviceLightningConfigSuccessFragment();
        showFragment(fragment);
    }

    public void showFragment(BaseFragment baseFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        // Replaces whatever rlContainer holds, tagging the fragment with its toString.
        // commitAllowingStateLoss lets this run even after the activity's state was saved, but
        // then the change is not restored.
        fragmentTransaction.replace(R.id.rlContainer, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public static void startLightningAction(Context context, String gwId) {
        Intent intent = new Intent(context, DeviceLightningConfigActivity.class);
        intent.putExtra(GATEWAY_ID, gwId);
        // context must be an Activity; any other Context throws ClassCastException at this cast.
        ActivityUtils.startActivity((Activity) context, intent, 3, false);
    }

    @Override
    public void onClickTryAgain() {
        // A retry from the failure popup restarts the presenter scan, under the same guard that
        // startLightningScan uses.
        if (!TextUtils.isEmpty(mGatewayId) && mPresenter != null) {
            mPresenter.startScan(mGatewayId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2050 is handled. A missing intent, or configStatus false (the default when
        // the extra is absent), leaves the page unchanged.
        if (requestCode == 2050) {
            if (data != null) {
                boolean configStatus = data.getBooleanExtra("configStatus", false);
                if (configStatus) {
                    showSuccessView();
                }
            }

        }
    }
}
