/*
 * Shows a device's information rows in a vertical list and lets the user copy a row's value.
 * initPresenter creates DevInfoPresenter and calls getData at once. Rows come back through
 * updateData, which hands them straight to the adapter. Tapping a row's operation copies its
 * subtitle through the presenter and shows a copy-success toast. gotoDevInfoActivity starts the
 * screen with the device id under INTENT_DEVID.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevInfoAdapter;
import com.tuya.smart.panel.base.bean.IMenuBean;
import com.tuya.smart.panel.base.bean.MenuBean;
import com.tuya.smart.panel.base.presenter.DevInfoPresenter;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

public class DevInfoActivity extends BaseActivity implements IDevInfoView {
    private static final String TAG = "DevInfoActivity";
    /**
     * 传入activity intent的key值
     */
    public static final String INTENT_DEVID = "intent_devid";
    private RecyclerView mRecyclerView;

    private DevInfoAdapter mAdapter;
    private DevInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_net_info);
        initToolbar();
        initMenu();
        initTitle();
        initView();
        initPresenter();

    }

    /**
     * init Menu
     */
    private void initMenu() {
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
    }

    /**
     * init Title
     */
    private void initTitle() {
        setTitle(R.string.ty_equipment_information);
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.rv_recycler_dev_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DevInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
    }

    /**
     * The adapter already exists from initView, so the listener can be set here right after the
     * data request.
     */
    private void initPresenter() {
        mPresenter = new DevInfoPresenter(this, this);
        mPresenter.getData();
        setListener();
    }

    private void setListener() {
        mAdapter.setOnOperationClickListener(new DevInfoAdapter.OnOperationClickListener() {
            @Override
            public void onOperationClick(IMenuBean data) {
                mPresenter.clipDevInfo(data.getSubTitle());
                // The message is read through the application from TuyaSdk rather than from this
                // activity.
                ToastUtil.shortToast(DevInfoActivity.this, TuyaSdk.getApplication().getString(R.string.ty_copy_success));
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<MenuBean> menuBean) {
        mAdapter.setData(menuBean);
    }

    /**
     * Image and location updates belong to IDevInfoView, but this screen shows neither, so both do
     * nothing.
     */
    @Override
    public void updateDeviceImg(String devId, String value) {

    }

    @Override
    public void updateDeviceLocation(String roomName) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }


    /**
     * Puts the device id under INTENT_DEVID and starts this screen through ActivityUtils.
     */
    public static void gotoDevInfoActivity(Activity activity, String mDevId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra(DevInfoActivity.INTENT_DEVID, mDevId);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
