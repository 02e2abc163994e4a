/*
 * Lets the user pick one switch data point of a device and returns the choice to the caller as an
 * activity result. The caller opens this screen through gotoPanelSmartDeviceSwitchActivity, which
 * passes the device id and name. A presenter loads three lists, for switches, groups and
 * automations, and delivers them to the three update methods. Each update method hides its section
 * when its list is empty. Only the first list reacts to clicks, and choosing an item finishes the
 * screen with the device id, dp id and switch name.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.DevSwitchMenuListAdapter;
import com.tuya.smart.control.bean.MenuSwitchBean;
import com.tuya.smart.control.presenter.PanelSmartDeviceSwitchPresenter;
import com.tuya.smart.control.view.IPanelDeviceSwitchView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PanelSmartDeviceSwitchActivity extends BaseActivity implements IPanelDeviceSwitchView, DevSwitchMenuListAdapter.OnItemClickListener {

    private static final String TAG = "PanelSmartDeviceSwitchActivity";
    /**
     * The launcher below uses this request code, and the caller matches it in onActivityResult to
     * read the chosen switch.
     */
    public static final int ACTIVITY_REQUESTCODE = 1001;

    private String mDevId;
    private String mDeviceName;

    private ScrollView mPanelScroll;


    private RecyclerView mRecyclerViewSwitchInfo;
    private RecyclerView mRecyclerViewSwitchGroupInfo;
    private RecyclerView mRecyclerViewSwitchAutomationInfo;


    private LinearLayout mLlSwitchInfo;
    private LinearLayout mLlSwitchGroupInfo;
    private LinearLayout mLlSwitchautomationInfo;

    private DevSwitchMenuListAdapter switchInfoAdapter;
    private DevSwitchMenuListAdapter switchGroupInfoAdapter;
    private DevSwitchMenuListAdapter switchAutomationInfoAdapter;

    private PanelSmartDeviceSwitchPresenter mPanelSmartDeviceSwitchPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_smart_device);
        initToolbar();
        initView();
        initData();
    }

    /**
     * initView has to run first, because the presenter created here uses the mDevId that initView
     * reads.
     */
    private void initData() {
        LinearLayoutManager mDevLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager mDevLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager mDevLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSwitchInfo.setLayoutManager(mDevLayoutManager1);
        mRecyclerViewSwitchGroupInfo.setLayoutManager(mDevLayoutManager2);
        mRecyclerViewSwitchAutomationInfo.setLayoutManager(mDevLayoutManager3);
        switchInfoAdapter = new DevSwitchMenuListAdapter(this);
        // Only the switch list gets the click listener, so the group and automation lists are
        // display-only.
        switchInfoAdapter.setmOnItemClickListener(this, true);
        switchGroupInfoAdapter = new DevSwitchMenuListAdapter(this);
        switchAutomationInfoAdapter = new DevSwitchMenuListAdapter(this);

        mRecyclerViewSwitchInfo.setAdapter(switchInfoAdapter);
        mRecyclerViewSwitchGroupInfo.setAdapter(switchGroupInfoAdapter);
        mRecyclerViewSwitchAutomationInfo.setAdapter(switchAutomationInfoAdapter);

        mPanelSmartDeviceSwitchPresenter = new PanelSmartDeviceSwitchPresenter(this, this, mDevId);
        showLoading();
        // The scroll content stays hidden until the presenter calls panelHideLoading, so empty
        // sections are not shown before data arrives.
        mPanelScroll.setVisibility(View.GONE);
        mPanelSmartDeviceSwitchPresenter.getDevSwitchList();
    }

    @Override
    public void panelHideLoading() {
        hideLoading();
        mPanelScroll.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mDevId = getIntent().getStringExtra("devId");
        mDeviceName = getIntent().getStringExtra("deviceName");
        setTitle(mDeviceName);

        mRecyclerViewSwitchInfo = (RecyclerView) findViewById(R.id.rv_recycler_device_switch_info);
        mPanelScroll = (ScrollView) findViewById(R.id.sv_panel_scroll);

        mRecyclerViewSwitchGroupInfo = (RecyclerView) findViewById(R.id.rv_recycler_device_switch_group_info);
        mRecyclerViewSwitchAutomationInfo = (RecyclerView) findViewById(R.id.rv_recycler_device_switch_automation_info);

        mLlSwitchInfo = (LinearLayout) findViewById(R.id.ll_switch_info);
        mLlSwitchGroupInfo = (LinearLayout) findViewById(R.id.ll_switch_group_info);
        mLlSwitchautomationInfo = (LinearLayout) findViewById(R.id.ll_switch_automation_info);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    public static void gotoPanelSmartDeviceSwitchActivity(Activity mActivity, String mDevId, String deviceName) {
        Intent intent = new Intent(mActivity, PanelSmartDeviceSwitchActivity.class);
        intent.putExtra("devId", mDevId);
        intent.putExtra("deviceName", deviceName);
        mActivity.startActivityForResult(intent, ACTIVITY_REQUESTCODE);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateDatapointsItemList(List<MenuSwitchBean> mLatestDataPoint) {
        // A null or empty list hides the whole switch section, and the in-page loading view is
        // hidden only on the non-empty path.
        if (mLatestDataPoint == null || mLatestDataPoint.size() == 0) {
            mLlSwitchInfo.setVisibility(View.GONE);
            return;
        }
        switchInfoAdapter.setData(mLatestDataPoint);

        ProgressUtils.hideLoadingViewInPage();
    }

    @Override
    public void updateMcGroupsItemList(List<MenuSwitchBean> beans) {
        if (beans == null || beans.size() == 0) {
            mLlSwitchGroupInfo.setVisibility(View.GONE);
            return;
        }
        // A group is dropped when any one of its dp ids is a Bluetooth mesh "switch_" sub dp. The
        // inner break stops checking a group once it is removed, so remove runs at most once per
        // element. Example: on a mesh device, a group with dp ids [1, 2], where dp 2 has a code
        // starting with "switch_", is removed.
        Iterator<MenuSwitchBean> iterator = beans.iterator();
        while (iterator.hasNext()) {
            MenuSwitchBean bean = iterator.next();
            if (bean.getDpId() != null) {
                Iterator<Integer> dpIdIterator = bean.getDpId().iterator();
                while (dpIdIterator.hasNext()) {
                    if (isBlueMesh(dpIdIterator.next())){
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        switchGroupInfoAdapter.setData(beans);
    }

    @Override
    public void updateParentRulesItemList(List<MenuSwitchBean> beans) {
        if (beans == null || beans.size() == 0) {
            mLlSwitchautomationInfo.setVisibility(View.GONE);
            return;
        }
        switchAutomationInfoAdapter.setData(beans);
    }

    @Override
    public void onItemClick(MenuSwitchBean deviceSwitchInfoBean) {
        // The result carries the "devId" that started the screen, plus the bean's id as "dpId" and
        // its title as "switchName".
        Intent intent = new Intent();
        intent.putExtra("devId", mDevId);
        intent.putExtra("dpId", deviceSwitchInfoBean.getId());
        intent.putExtra("switchName", deviceSwitchInfoBean.getTitle());
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Runs after finish so that closing the screen uses the slide-out-right animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 判断 dpid 是否是蓝牙 mesh 的子 dp
     */
    private boolean isBlueMesh(int dpId) {
        // Each missing piece counts as "not a mesh sub dp", so the group is kept: an unknown
        // device, a non-mesh device, no schema, or no schema entry for the dp.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return false;
        }

        if (!deviceBean.isBlueMesh()) {
            return false;
        }

        ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
        if (schemaInfo == null) {
            return false;
        }

        Map<String, SchemaBean> schemaMap = schemaInfo.getSchemaMap();
        // The schema map is keyed by the dp id as a string, so dp 3 is looked up as "3".
        if (schemaMap == null || schemaMap.get(dpId + "") == null) {
            return false;
        }

        SchemaBean bean = schemaMap.get(dpId + "");
        //蓝牙 mesh 中 code 以 switch_ 开头的子 dp 需要过滤掉
        if (bean.getCode().startsWith("switch_")) {
            return true;
        }
        return false;
    }
}
