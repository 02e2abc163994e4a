/*
 * Progress page shown while a gateway migration is in an initialising stage. It displays the
 * source and target device icons and a text for the current stage. Views are found before
 * MigrationLoadingPresenter is built from the launching intent, so they exist when it calls back.
 * registerMqtt is called on the presenter right after construction and before initData, which
 * fills the page through showDeviceIcon and refreshState. The activity's onDestroy passes on to
 * presenter.onDestroy.
 */
package com.tuya.smart.migration.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.presenter.MigrationLoadingPresenter;
import com.tuya.smart.migration.view.IMigrationLoadingView;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.syteno.stencil.base.activity.BaseActivity;

public class MigrationLoadingActivity extends BaseActivity implements IMigrationLoadingView {

    private SimpleDraweeView sourceIcon;
    private SimpleDraweeView targetIcon;
    private TextView tvState;

    @Override
    protected String getPageName() {
        return MigrationLoadingActivity.class.getName();
    }

    private MigrationLoadingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migration_activity_loading);
        initToolbar();
        initView();
        initPresenter();
        initData();
    }

    private void initView() {
        tvState = findViewById(R.id.tv_migration_state);
        sourceIcon = findViewById(R.id.sd_source);
        targetIcon = findViewById(R.id.sd_target);
    }

    private void initPresenter() {
        presenter = new MigrationLoadingPresenter(this, this, getIntent());
        presenter.registerMqtt();
    }

    private void initData() {
        presenter.initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.ty_migration_toolbar_title));
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if the activity is destroyed before initPresenter assigned it.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled() {
        // When mTitleBarColor equals -1, the white back icon is used; any other value gets the
        // default back icon. No click listener is supplied.
        if (-1 == mTitleBarColor) {
            setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), null);
        } else {
            setDisplayHomeAsUpEnabled(ToolbarIcon.BACK.getResId(), null);
        }
    }

    @Override
    public void showResult(String bizCode) {

    }

    @Override
    public void refreshState(String status) {
        // Maps each initialising status to its stage text: DEVICE_CONFIG_INIT shows the device
        // text, DEVICE_DATA_INIT the gateway text and OS_CONFIG_INIT the OS text. Any other
        // status, including null, leaves the previous text in place.
        if (TextUtils.equals(status, "DEVICE_CONFIG_INIT")) {
            tvState.setText(getResources().getString(R.string.ty_migration_state_device_init));
        } else if (TextUtils.equals(status, "DEVICE_DATA_INIT")) {
            tvState.setText(getResources().getString(R.string.ty_migration_state_gateway_init));
        } else if (TextUtils.equals(status, "OS_CONFIG_INIT")) {
            tvState.setText(getResources().getString(R.string.ty_migration_state_os_init));
        }
    }

    @Override
    public void showDeviceIcon(String sourceUrl, String targetUrl) {
        // Each icon is updated only for a non-empty URL. The string is percent-decoded first, so
        // "%2F" becomes "/" before Fresco loads it.
        if (!TextUtils.isEmpty(sourceUrl)) {
            sourceIcon.setImageURI(Uri.decode(sourceUrl));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            targetIcon.setImageURI(Uri.decode(targetUrl));
        }
    }
}
