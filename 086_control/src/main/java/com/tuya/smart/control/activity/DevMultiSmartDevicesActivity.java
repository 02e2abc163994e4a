/*
 * Lets the user browse devices grouped into room tabs when linking a multi-way switch, and passes
 * a finished selection back to whatever opened it. PanelDeviceChoosePresenter is built from the
 * launching intent, loads the list, and answers through updateData or getDataFail, both of which
 * dismiss the page loading view. PanelDevListManager supplies the content view and view pager,
 * PanelRoomAdapter fills the room pages, and the PagerTab sits in the toolbar. Tapping a device
 * opens PanelSmartDeviceSwitchActivity, and a successful result under code 1001 is forwarded up
 * unchanged before this screen closes.
 */
package com.tuya.smart.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.PanelDeviceListAdapter;
import com.tuya.smart.control.adapter.PanelRoomAdapter;
import com.tuya.smart.control.bean.PanelDeviceBean;
import com.tuya.smart.control.presenter.PanelDeviceChoosePresenter;
import com.tuya.smart.control.view.IPanelDevicesChooseView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多路开关 联动的时候 选择的界面
 */
public class DevMultiSmartDevicesActivity extends BaseActivity implements IPanelDevicesChooseView, PanelDeviceListAdapter.OnItemClickListener {
    /**
     * Request code the opener receives for this screen; DevLinkActivity reloads its list when it
     * sees 1002.
     */
    public static final int ACTIVITY_REQUESTCODE = 1002;
    private static final String TAG = "DevMultiSmartDevicesActivity";
    private PanelDevListManager mPanelDevListManager;
    private PanelRoomAdapter mPanelRoomAdapter;
    private PagerTab mPagerTab;
    private PanelDeviceChoosePresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_multi_smart);
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        // The presenter reads its input from the intent, which gotoDevMultiSmartActivity fills
        // with "devId" and "seletedDevIds".
        mPresenter = new PanelDeviceChoosePresenter(this, this, getIntent());
        // The loading view is dismissed only in updateData or getDataFail, so one of them has to
        // be called for it to go away.
        ProgressUtils.showLoadViewInPage(this);
        mPresenter.getDevList();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mPanelDevListManager = new PanelDevListManager(this);
        mPanelRoomAdapter = new PanelRoomAdapter(this);
        mPanelRoomAdapter.setOnItemClickListener(this);
        // The manager gets the room adapter before its content view is added to the layout.
        mPanelDevListManager.setRoomViewPagerAdapter(mPanelRoomAdapter);
        LinearLayout panelContentLl = (LinearLayout) findViewById(R.id.ll_panel_content);
        panelContentLl.addView(mPanelDevListManager.getContentView());
        // The tab is bound to the manager's own pager and then stretched to the full toolbar
        // width.
        mPagerTab = setPagerTabShow(mPanelDevListManager.getViewPager());
        mPagerTab.setHasIndicator(true);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        mPagerTab.setLayoutParams(layoutParams);
        mPanelDevListManager.setPagerTab(mPagerTab);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    public static void gotoDevMultiSmartActivity(Fragment fragment, String devId, ArrayList<String> devIds) {
        Intent intent = new Intent(fragment.getActivity(), DevMultiSmartDevicesActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("seletedDevIds", devIds);
        ActivityUtils.startActivityForResult(fragment, intent, ACTIVITY_REQUESTCODE
                , 3);
    }

    @Override
    public void onItemClick(PanelDeviceBean deviceBean) {
        // Entries flagged as rules do nothing when tapped.
        if (deviceBean.isRule()) {
            return;
        }
        PanelSmartDeviceSwitchActivity.gotoPanelSmartDeviceSwitchActivity(this, deviceBean.getDevId(), deviceBean.getName());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void getDataFail(String msg) {
        ProgressUtils.hideLoadingViewInPage();
        ToastUtil.shortToast(this, msg);
    }

    @Override
    public void updateData(List<RoomUIBean> homeBeans, List<PanelDeviceBean> dps) {
        ProgressUtils.hideLoadingViewInPage();
        // Room list and device data are both pushed into the adapter before a single notify, then
        // the manager is told the rooms changed.
        mPanelRoomAdapter.updateRoomUIData(homeBeans);
        mPanelRoomAdapter.updateHomeUIBeanData(dps);
        mPanelRoomAdapter.notifyDataSetChanged();
        mPanelDevListManager.notifyRoomDataChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only a RESULT_OK with non-null data under code 1001 is passed straight up as this
            // screen's result; anything else leaves the screen open.
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finishActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each helper is released and then nulled before super.onDestroy, and the null checks skip
        // any that was never created or already released.
        if (null != mPresenter) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (null != mPanelRoomAdapter) {
            mPanelRoomAdapter.onDestroy();
            mPanelRoomAdapter = null;
        }
        if (null != mPanelDevListManager) {
            mPanelDevListManager.onDestroy();
            mPanelDevListManager = null;
        }
        super.onDestroy();
    }
}
