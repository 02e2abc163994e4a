/*
 * Lets the user pick a gateway for sub-device pairing and hands the choice to the presenter. The
 * intent supplies the config type, which decides whether ZIGSUB or SUB433 gateways are loaded, and
 * may supply a gateway id to preselect. The presenter delivers devices to updateGateWayList, which
 * rebuilds gatewayBeanList and marks the checked entry. updateData moves the check on taps, and
 * confirm sends the chosen id together with the type. mSelectedGatewayId is the selection that all
 * three read.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.adapter.DevActivedGatewayAdaper;
import com.tuya.smart.deviceconfig.base.bean.DeviceGatewayBean;
import com.tuya.smart.deviceconfig.base.presenter.DeviceActivedGatewayPresenter;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceGatewayChooseActivity extends ConfigBaseActivity implements IDeviceGatewayView {
    public final static String GATEWAY_SELECTED_ID = "gateway_sub_selected_id";
    public static final String EXTRA_DEVICE_CONFIG_TYPE = "extra_device_config_type";
    protected CardView mCardView;
    protected RecyclerView mRecyclerView;
    protected View mConfirmView;
    protected DeviceActivedGatewayPresenter mPresenter;
    protected List<DeviceGatewayBean> gatewayBeanList = new ArrayList<>();
    protected DevActivedGatewayAdaper mAdapter;
    protected String mSelectedGatewayId;
    protected String mSelectedGatewayName;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_device_gateway_choose;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DeviceActivedGatewayPresenter(this, this);
        // A missing extra gives 4096. Only the ZIGSUB and SUB433 types start a load; any other
        // type leaves the list empty.
        type = getIntent().getIntExtra(EXTRA_DEVICE_CONFIG_TYPE, 4096);
        if (type == ConfigModeEnum.ZIGSUB.getType()) {
            mPresenter.updateActiveGatewayList();
        } else if (type == ConfigModeEnum.SUB433.getType()){
            mPresenter.updateActive433GatewayList();
        }
    }

    @Override
    protected boolean isDefaultScreenOrientation(){
        // On API level 26 the requested orientation is reset to unspecified and false is returned;
        // every other level returns true.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return true;
    }

    @Override
    protected void initAdapter() {
        mAdapter = new DevActivedGatewayAdaper(this, new ArrayList<>());
        mAdapter.setOnItemClickListener(new DevActivedGatewayAdaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                updateData(postion);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(DeviceGatewayChooseActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // All-zero offsets, so rows get no extra spacing.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    @Override
    protected void initView() {
        mCardView = (CardView) findViewById(R.id.cd_show);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_gateway_list);
        mConfirmView = findViewById(R.id.tv_confirm);
        mConfirmView.setContentDescription(getString(R.string.auto_test_gateway_confirm));
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored selection wins. Without one, the first entry is used only if it is
                // online; because online gateways are listed first, an offline first entry means
                // none are online and the tap does nothing.
                if (!TextUtils.isEmpty(mSelectedGatewayId)) {
                    mPresenter.gotoSmartGatewayActivity(DeviceGatewayChooseActivity.this, mSelectedGatewayId, type);
                } else if (gatewayBeanList != null && gatewayBeanList.size() > 0 && gatewayBeanList.get(0).isOnline()) {
                    mPresenter.gotoSmartGatewayActivity(DeviceGatewayChooseActivity.this, gatewayBeanList.get(0).getDevId(), type);
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This runs in initView, before initPresenter, so the preselected id is already in place
        // when updateGateWayList looks for the matching gateway.
        Intent intent = getIntent();
        if (intent != null) {
            String str = getIntent().getStringExtra(GATEWAY_SELECTED_ID);
            if (!TextUtils.isEmpty(str)) {
                mSelectedGatewayId = getIntent().getStringExtra(GATEWAY_SELECTED_ID);
            }
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Checks only the tapped row and clears all others, storing its id and name as the selection.
     * A position outside the list clears every check but keeps the old selection. Example: tapping
     * index 1 of [B, C, A] checks C and selects C's id.
     */
    public void updateData(int position) {
        DeviceGatewayBean tempBean;
        for (int i = 0; i < gatewayBeanList.size(); i++) {
            tempBean = gatewayBeanList.get(i);
            if (i != position) {//非当前项全部更新为 false
                tempBean.setChecked(false);
            } else {//当前项更新为true
                mSelectedGatewayId = tempBean.getDevId();
                mSelectedGatewayName = tempBean.getDevName();
                tempBean.setChecked(true);
            }
        }
        mAdapter.setData(gatewayBeanList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one DeviceGatewayBean per device, with room data looked up by id, keeps online
     * gateways in input order and appends offline ones after them. Offline gateways are never
     * checked. Example: [A offline, B online, C online] with no selection gives [B checked, C, A]
     * and selects B.
     */
    @Override
    public void updateGateWayList(List<DeviceBean> data) {
        gatewayBeanList.clear();
        List<DeviceGatewayBean> gatewayOfflineBeanList = new ArrayList<>();
        RoomBean roomBean;
        DeviceGatewayBean gatewayBean;
        for (DeviceBean devBean : data) {
            roomBean = mPresenter.getRoomBeanByDevId(devBean.getDevId());
            gatewayBean = new DeviceGatewayBean();
            gatewayBean.setDevId(devBean.getDevId());
            gatewayBean.setOnline(devBean.getIsOnline());
            gatewayBean.setDevIcon(devBean.getIconUrl());
            if (roomBean != null) {
                gatewayBean.setRoomId(roomBean.getRoomId());
                gatewayBean.setRoomName(roomBean.getName());
            }
            gatewayBean.setDevName(devBean.getName());
            if (devBean.getIsOnline()) {
                // A size of 0 means no online gateway has been added yet in this pass, because
                // offline ones go to the separate list.
                if (gatewayBeanList.size() == 0 && TextUtils.isEmpty(mSelectedGatewayId)) {
                    gatewayBean.setChecked(true);
                    mSelectedGatewayId = devBean.getDevId();
                    mSelectedGatewayName = gatewayBean.getDevName();
                } else if (TextUtils.equals(devBean.getDevId(), mSelectedGatewayId)) {
                    gatewayBean.setChecked(true);
                    mSelectedGatewayId = devBean.getDevId();
                    mSelectedGatewayName = gatewayBean.getDevName();
                }
                gatewayBeanList.add(gatewayBean);
            } else {
                gatewayOfflineBeanList.add(gatewayBean);
            }
        }
        if (gatewayOfflineBeanList.size() > 0) {
            gatewayBeanList.addAll(gatewayOfflineBeanList);
        }
        // The whole list is resent and every row is refreshed on each rebuild.
        mAdapter.setData(gatewayBeanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
