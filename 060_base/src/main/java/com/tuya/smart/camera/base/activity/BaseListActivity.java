/*
 * Abstract base for settings screens that show a vertical list of displayable items, filled
 * through updateSettingList. onCreate restores "devId", applies the camera theme and attaches to
 * ActivityUtils. It then sets the subclass layout or the default list layout, resolves the device
 * id, builds the toolbar from getActivityTitle and wires the RecyclerView to a
 * CameraSettingCommonRecycleAdapter. The toolbar and list are found by id, so the content view
 * must be set before initTitleBar and initView. isFront tracks whether the screen is resumed.
 */
package com.tuya.smart.camera.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * 设置基类，封装设置项列表
 */
public abstract class BaseListActivity extends BaseActivity implements OnItemOperateListener, IBaseListView {

    /**
     * Created in initView with this activity passed for both constructor arguments;
     * updateSettingList replaces its whole item list.
     */
    protected CameraSettingCommonRecycleAdapter mAdapter;
    protected RecyclerView rv;
    protected String mDevId;
    protected boolean isFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restore mDevId
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }

        // Applied before setContentView so the inflated layout uses the theme.
        initTheme();
        int layoutId = getContentViewId();
        // -1 from getContentViewId means no custom layout. Any layout used must contain
        // rv_common_list, because initView calls methods on the view found under that id.
        if (layoutId == -1) {
            layoutId = R.layout.camera_activity_newui_base_list;
        }
        ActivityUtils.attachActivity(this);
        setContentView(layoutId);
        checkDevId();
        initTitleBar();
        initView();
    }

    protected void initTheme() {
        setTheme(CameraUIThemeUtils.getCurrentThemeResId());
    }

    /**
     * A present "extra_camera_uuid" extra replaces any restored id and is checked against the
     * SDK's cached data. A missing intent or an unknown device calls both finishCamera and
     * finish(). A missing extra with no restored id calls only finishCamera.
     */
    private void checkDevId() {
        Intent intent = getIntent();
        if (mDevId == null && intent == null) {
            ActivityUtils.finishCamera();
            finish();
            return;
        }
        if (mDevId == null && intent.getStringExtra("extra_camera_uuid") == null) {
            ActivityUtils.finishCamera();
            return;
        }
        if (intent.getStringExtra("extra_camera_uuid") != null) {
            mDevId = intent.getStringExtra("extra_camera_uuid");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                ActivityUtils.finishCamera();
                finish();
            }
        }
    }


    /**
     * Subclasses return a layout id to replace the default list layout; -1 keeps the default.
     */
    protected int getContentViewId() {
        return -1;
    }

    /**
     * Runs after setContentView so initToolbar can find the toolbar; passing null makes navigation
     * call onBackPressed.
     */
    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled(null);
    }

    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }


    protected void initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    protected boolean isAdaptTheme() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void onThirdSupportClick(String url) {
    }

    public void onProgressChanged(String id, int progress) {
    }

    /**
     * The list stays empty until updateSettingList supplies items.
     */
    private void initView() {
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        rv = findViewById(R.id.rv_common_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    public abstract String getActivityTitle();

    /**
     * Default page name; subclasses override it to identify themselves.
     */
    protected String getPageName() {
        return "BaseListActivity";
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> menuBeanList) {
        mAdapter.setItems(menuBeanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Same launch path as BaseCameraActivity.gotoActivity, with request code 0.
        com.syteno.stencil.utils.ActivityUtils.startActivityForResult(this, intent, 0, 0, false);
    }

    @Override
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }
}
