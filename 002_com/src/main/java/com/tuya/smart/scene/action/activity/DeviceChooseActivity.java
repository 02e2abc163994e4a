/*
 * Lists devices and groups by room in a tabbed pager and sends a tapped item to
 * DeviceChoosePresenter, choosing the call by the intent's scene type. initTabs runs before
 * initData, so the adapter and tab view exist by the time the presenter, created in initData,
 * delivers lists through updateDeviceList. For RN Zigbee without the all-devices flag, loading is
 * limited to one gateway's devices. onDestroy releases the presenter and tab view.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.List;

import unnamed.DeviceChoosePresenter;
import unnamed.FamilyDevListView;
import unnamed.FamilyDevPagerAdapter;

/**
 * 选择设备、群组
 */

public class DeviceChooseActivity extends BaseActivity implements SceneDeviceListAdapter.OnItemClickListener, IDeviceChooseView {

    public FamilyDevListView tabManager;
    public FamilyDevPagerAdapter devicePagerAdapter;

    public DeviceChoosePresenter presenter;

    public int sceneType;
    public String gatewayId;
    public boolean isRnZigbee;
    public StatService statService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_device_choose);
        initToolbar();
        initTabs();
        initData();
    }

    @Override
    public String getPageName() {
        return "DeviceChooseActivity";
    }

    @Override
    public void showToast(String errorMsg) {
        ToastUtil.shortToast(this, errorMsg);
    }

    @Override
    public void updateDeviceList(List<RoomUIBean> roomsList, List<SceneDeviceBean> itemList) {
        // Gives the rooms and items to the adapter, then refreshes the pager and the tab indicator
        // so the tabs match the new room list.
        devicePagerAdapter.updateData(roomsList, itemList);
        devicePagerAdapter.notifyDataSetChanged();
        tabManager.refreshIndicator();
    }

    @Override
    public void onItemClick(SceneDeviceBean bean) {
        // Types 1, 9 and 11 call their presenter method directly with only the device id (plus
        // room for type 1), with no group check. Any other type, e.g. 0, goes through the group
        // check and event logging, then passes the full group data.
        if (sceneType == 1) {
            presenter.chooseDeviceAction(bean.getDevId(), bean.getRoomName());
        } else if (sceneType == 9) {
            presenter.chooseConditionDevice(bean.getDevId());
        } else if (sceneType == 11) {
            presenter.chooseModeDevice(bean.getDevId());
        } else {
            // A group with a null devId has no device to act on, so a toast is shown and nothing
            // is chosen.
            if (bean.isGroup() && bean.getDevId() == null) {
                ToastUtil.shortToast(this, R.string.group_no_device);
                return;
            }
            if (sceneType == 1) {
                if (statService != null) {
                    statService.event("4Uqc9amHXr3WllMNvFlOX");
                }
            } else if (sceneType == 0) {
                if (statService != null) {
                    statService.event("43zQ6Z5ko64Ba47eCFsrf");
                }
            }
            presenter.chooseDeviceOrGroup(bean.getGroupName(), bean.getDevId(), bean.getRoomName(), bean.isGroup(), bean.getGroupId());
        }
    }

    @Override
    public void onDestroy() {
        // The presenter and tab manager are released after the base teardown. The adapter
        // reference is only dropped.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (devicePagerAdapter != null) {
            devicePagerAdapter = null;
        }

        if (tabManager != null) {
            tabManager.release();
            tabManager = null;
        }
    }

    public final void initTabs() {
        // Wires the adapter into the tab manager, binds the toolbar's pager tab to its view pager
        // and adds its root view into ll_content. The left icon acts as back.
        tabManager = new FamilyDevListView(this);
        devicePagerAdapter = new FamilyDevPagerAdapter(this);
        devicePagerAdapter.setItemClickListener(this);
        tabManager.setAdapter(devicePagerAdapter);
        PagerTab pagerTab = setPagerTabShow(tabManager.getViewPager());
        tabManager.setPagerTab(pagerTab);
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setDisplayRightPlaceHolder();
        LinearLayout contentView = (LinearLayout) findViewById(R.id.ll_content);
        contentView.addView(tabManager.getRootView());
    }

    public final void initData() {
        Intent intent = getIntent();
        try {
            // If the lookup throws an Error, analytics stay off and event calls are skipped.
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
            statService = null;
        }
        sceneType = intent.getIntExtra("type", 0);
        isRnZigbee = intent.getBooleanExtra("isRNZigbee", false);
        boolean allDevices = intent.getBooleanExtra("create_scene_is_all_devices", false);
        // gatewayId is read only for RN Zigbee and stays null otherwise.
        if (isRnZigbee) {
            gatewayId =  intent.getStringExtra("gwId");
        }
        presenter = new DeviceChoosePresenter(this,this);
        // Gateway devices load only for RN Zigbee without the all-devices flag. Otherwise the
        // scene type goes to setDeviceIndex.
        if (isRnZigbee && !allDevices) {
            presenter.loadGatewayDevices(gatewayId);
        } else {
            presenter.setDeviceIndex(sceneType);
        }

    }

}
