/*
 * Shows the sub-device categories that can be added under one gateway and passes the chosen
 * category on to the reset-guide screen. The gateway id arrives as the "gwId" intent extra.
 * initView reads it and picks a config mode from the gateway's DeviceBean. The presenter fetches
 * the category list and returns it through updateList, and tapping a row calls childDevConfig. The
 * filtered list goes both to the adapter and into deviceList, so a tapped row position indexes the
 * same entry in deviceList.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.wired.adapter.GatewayChildAdapter;
import com.tuya.smart.deviceconfig.wired.presenter.AddChildDevPresenter;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class AddGWSubDevActivity extends ConfigBaseActivity implements IAddChild.IAddChildDevView {

    private GatewayChildAdapter mAdapter;
    /**
     * Copy of the rows the adapter shows. updateList refills it in place, so positions reported by
     * item clicks stay aligned with it.
     */
    private List<CategoryLevelThirdBean> deviceList = new ArrayList<>();
    private String mGwId;

    private int mConfigType;

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_add_child_dev;
    }

    @Override
    protected void initPresenter() {
        AddChildDevPresenter mPresenter = new AddChildDevPresenter(this, this);
        mPresenter.queryList(mGwId);
    }

    @Override
    protected void initView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_device_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3));
        mAdapter = new GatewayChildAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new GatewayChildAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                childDevConfig(postion);
            }

        });

        // Mode choice: Zigbee support wins, sub-piece support without Zigbee gives SUB433, and a
        // gateway with neither falls back to ZIGSUB. If the extra is empty or the SDK has no
        // DeviceBean for it, mConfigType keeps its default of 0.
        mGwId = getIntent().getStringExtra("gwId");
        if (!TextUtils.isEmpty(mGwId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mGwId);
            if (deviceBean != null) {
                if (deviceBean.hasConfigZigbee()) {
                    mConfigType = ConfigModeEnum.ZIGSUB.getType();
                } else if (deviceBean.hasConfigSubpieces()) {
                    mConfigType = ConfigModeEnum.SUB433.getType();
                } else {
                    mConfigType = ConfigModeEnum.ZIGSUB.getType();
                }
            }
        }
    }

    @Override
    protected void initTitle() {
        initToolbar();
        setTitle(R.string.add_child_dev);
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Stores the chosen category and the gateway id in ConfigConstant for the next screen. It then
     * starts DeviceResetActivity with mConfigType and closes this one. With no gateway id the
     * category is still stored, but no screen is started and this one stays open.
     */
    public void childDevConfig(int position) {
        if (null == deviceList || null == deviceList.get(position)) {
            return;
        }
        ConfigConstant.setLevelThirdBean(deviceList.get(position));
        if (!TextUtils.isEmpty(mGwId)) {
            ConfigConstant.setCurrentGwId(mGwId);
            DeviceResetActivity.Companion.actionStart(this, mConfigType);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateList(List<CategoryLevelThirdBean> list) {
        // Entries that are null or lack an icon or a name are dropped; for example, three beans
        // where one has an empty name leave two rows. The adapter and deviceList receive the same
        // filtered list in the same order.
        List<CategoryLevelThirdBean> devList = new ArrayList<>();
        for (CategoryLevelThirdBean categoryLevelThirdBean : list) {
            if (null != categoryLevelThirdBean
                    && !TextUtils.isEmpty(categoryLevelThirdBean.getIcon())
                    && !TextUtils.isEmpty(categoryLevelThirdBean.getName())) {
                devList.add(categoryLevelThirdBean);
            }
        }
        mAdapter.updateData(devList);
        deviceList.clear();
        deviceList.addAll(devList);
    }
}
