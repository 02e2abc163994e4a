/*
 * Shows a device's sync-control list and hands every user action to a presenter built from the
 * "devId" intent extra. onCreate sets up the toolbar, the views and then the data, and initData
 * needs the views that initView finds. The presenter loads the data and calls back into showData,
 * updateTextState and finishOut. Item checks, clicks and back presses are forwarded to it, and the
 * save label stays dimmed and unclickable until the presenter reports a change.
 */
package com.tuya.smart.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.DevSyncControlAdapter;
import com.tuya.smart.control.bean.DeviceSyncControlBean;
import com.tuya.smart.control.presenter.DevSyncControlPresenter;
import com.tuya.smart.control.view.IDevSyncControl;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public class DevSyncControlActivity extends BaseActivity implements IDevSyncControl.IDevSyncControlView, View.OnClickListener, DevSyncControlAdapter.onItemCheckListener {

    private final String TAG = "DevSyncControlActivity";
    private RecyclerView mDeviceRv;
    private LinearLayout mDeviceListLl;
    private LinearLayout mEmptyListLl;
    private TextView mClearChooseTv;
    private TextView mCancelTv;
    private TextView mSaveTv;
    private DevSyncControlAdapter mDevSyncControlAdapter;
    private DevSyncControlPresenter devSyncControlPresenter;
    private DeviceSyncControlBean mDevSyncControlBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_sync_control);
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String devId = intent.getStringExtra("devId");
        // Without a device id nothing more is built: the presenter stays null and the list gets no
        // adapter or layout manager. The null checks in onClick, onBackPressed and onDestroy allow
        // for this case.
        if (devId == null) {
            return;
        }
        devSyncControlPresenter = new DevSyncControlPresenter(this, this, devId);
        devSyncControlPresenter.initData(devId);

        mDevSyncControlAdapter = new DevSyncControlAdapter(this, mDevSyncControlBean);
        mDevSyncControlAdapter.setOnItemCheckListener(this);

        // The layout manager is subclassed so that default item params are full width with content
        // height, instead of wrapping both dimensions.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDeviceRv.setLayoutManager(linearLayoutManager);
        DevSyncControlAdapter.DevSyncControlItemDecoration chatItemDecoration = new DevSyncControlAdapter.DevSyncControlItemDecoration();
        mDeviceRv.addItemDecoration(chatItemDecoration);
        mDeviceRv.setAdapter(mDevSyncControlAdapter);

        // showData hides this in-page loading view again when the presenter delivers its result.
        ProgressUtils.showLoadViewInPage(this);
    }

    private void initView() {
        mDeviceRv = (RecyclerView) findViewById(R.id.rv_ry_devices);
        mDeviceListLl = (LinearLayout) findViewById(R.id.ll_device_list);
        mEmptyListLl = (LinearLayout) findViewById(R.id.ll_empty_list);
        mClearChooseTv = (TextView) findViewById(R.id.tv_clear_choose);
        mClearChooseTv.setOnClickListener(this);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mSaveTv = (TextView) findViewById(R.id.tv_menu_title);
        mSaveTv.setTextColor(getResources().getColor(R.color.primary_button_bg_color));
        // The save label starts at 20% opacity, and updateTextState raises it to full opacity only
        // while there are changes.
        mSaveTv.setAlpha((float) 0.2);
        mCancelTv.setOnClickListener(this);
        hideTitleBarLine();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void showData(DeviceSyncControlBean deviceSyncControlBean) {
        ProgressUtils.hideLoadingViewInPage();
        // When both the group list and the device list are empty, the empty placeholder replaces
        // the list container. Otherwise the adapter receives the new bean.
        if (deviceSyncControlBean.getMcGroups().size() == 0 && deviceSyncControlBean.getDeviceList().size() == 0) {
            mEmptyListLl.setVisibility(View.VISIBLE);
            mDeviceListLl.setVisibility(View.GONE);
        } else {
            mDevSyncControlAdapter.updateData(deviceSyncControlBean);
        }
    }

    @Override
    public void updateTextState(boolean isChanged) {
        // The label's alpha also shows whether it is enabled. At 1.0 it gets a click handler that
        // is guarded against repeated taps, and at 0.2 the handler is removed so taps do nothing.
        // The presenter is then told the same state.
        if (isChanged) {
            mSaveTv.setAlpha((float) 1.0);
            ViewUtil.preventRepeatedClick(mSaveTv, this);
        } else {
            mSaveTv.setAlpha((float) 0.2);
            mSaveTv.setOnClickListener(null);
        }
        devSyncControlPresenter.updateChangeState(isChanged);
    }

    @Override
    public void onClick(View v) {
        if (devSyncControlPresenter != null) {
            devSyncControlPresenter.onClick(v);
        }
    }

    @Override
    public void onItemChecked(int position) {
        // The adapter's checked position is passed through unchanged, so the presenter keeps the
        // selection state.
        devSyncControlPresenter.onItemCheck(position);
    }

    @Override
    public void finishOut() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // With no presenter, which happens when devId was missing, back behaves normally.
        // Otherwise the presenter decides, and it closes the screen through finishOut.
        if (devSyncControlPresenter == null) {
            super.onBackPressed();
            return;
        }
        devSyncControlPresenter.quit();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        if (devSyncControlPresenter != null) {
            devSyncControlPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
