/*
 * Shows the devices a scene can use, grouped by room in a pager with a tab strip in the toolbar,
 * and routes a tapped device to the next step. The intent extras decide what is loaded: with
 * "isRNZigbee" set and "create_scene_is_all_devices" unset, only the devices of the gateway in
 * "gwId" are requested; otherwise the list for "type" is requested. DeviceChoosePresenter answers
 * through updateData or getDataFail. The same "type" value later picks which presenter navigation
 * a tap triggers.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.SceneDevListManager;
import com.tuya.smart.scene.action.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.action.adapter.SceneRoomAdapter;
import com.tuya.smart.scene.action.presenter.DeviceChoosePresenter;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.List;

public class DeviceChooseActivity extends BaseActivity implements SceneDeviceListAdapter.OnItemClickListener, IDeviceChooseView {
    private PagerTab mPagerTab;
    /**
     * Owns the view pager, the tab strip and the content view. It must be given the adapter and
     * the tab before its content view is added in initView.
     */
    private SceneDevListManager mFamilyDeviceListManager;
    private int mType;
    private DeviceChoosePresenter mPresenter;
    private SceneRoomAdapter mSceneRoomAdapter;
    private boolean isRnZigbee;
    private String mGatewayId;
    /**
     * Stays null when the stats service cannot be found. Every event call checks for null first.
     */
    private StatService statService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_device_choose);
        initToolbar();
        initView();
        initData();
    }

    private void initView() {
        mFamilyDeviceListManager = new SceneDevListManager(this);
        mSceneRoomAdapter = new SceneRoomAdapter(this);
        mSceneRoomAdapter.setOnItemClickListener(this);
        mFamilyDeviceListManager.setRoomViewPagerAdapter(mSceneRoomAdapter);
        mPagerTab = setPagerTabShow(mFamilyDeviceListManager.getViewPager());
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPagerTab.setLayoutParams(layoutParams);
        mFamilyDeviceListManager.setPagerTab(mPagerTab);
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The superclass back handling is called directly, so the left icon closes the
                // screen the same way the system back action does in BaseActivity.
                DeviceChooseActivity.super.onBackPressed();
            }
        });
        setDisplayRightPlaceHolder();
        ((LinearLayout) findViewById(R.id.ll_content)).addView(mFamilyDeviceListManager.getContentView());
    }

    private void initData() {
        Intent intent = getIntent();
        try {
            // The lookup is wrapped in a catch of Error, so a failed lookup leaves statService
            // null instead of crashing the screen.
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error ignore) {}

        mType = intent.getIntExtra("type", 0);
        isRnZigbee = intent.getBooleanExtra("isRNZigbee", false);
        boolean isAllDevices = intent.getBooleanExtra("create_scene_is_all_devices", false);
        if(isRnZigbee) {
            // The gateway id is read only for the Zigbee flow. In any other flow mGatewayId stays
            // null.
            mGatewayId = intent.getStringExtra("gwId");
        }
        mPresenter = new DeviceChoosePresenter(this, this);
        if(isRnZigbee && !isAllDevices){
            mPresenter.getZigbeeDevList(mGatewayId);
        }else {
            mPresenter.getDevList(mType);
        }
    }

    @Override
    public void getDataFail(String result) {
        ToastUtil.shortToast(this, result);
    }

    @Override
    public void updateData(List<RoomUIBean> roomUIBeanList, List<SceneDeviceBean> deviceBeanList) {
        mSceneRoomAdapter.updateData(roomUIBeanList, deviceBeanList);
        mSceneRoomAdapter.notifyDataSetChanged();
        mFamilyDeviceListManager.notifyRoomDataChanged();
    }

    @Override
    protected String getPageName() {
        return "DeviceChooseActivity";
    }

    @Override
    public void onItemClick(SceneDeviceBean sceneDeviceBean) {
        // Types 1, 9 and 11 each open their own presenter flow using only the device id (and the
        // room name for type 1). Every other type goes through the group check and the general
        // action screen below.
        if (mType == 1) {
            mPresenter.gotoConditionDevActionActivity(sceneDeviceBean.getDevId(), sceneDeviceBean.getRoomName());
        } else if (mType == 9) {
            mPresenter.gotoFaceDetectActivity(sceneDeviceBean.getDevId());
        } else if (mType == 11) {
            mPresenter.gotoDoorRecoginition(sceneDeviceBean.getDevId());
        } else {
            // A group with no device id cannot be opened, so a toast is shown and nothing happens.
            if (sceneDeviceBean.isGroup() && sceneDeviceBean.getDevId() == null) {
                ToastUtil.shortToast(this, R.string.group_no_device);
            } else {
                if(mType == 1){
                    if(statService != null) {
                        statService.event("4Uqc9amHXr3WllMNvFlOX");
                    }
                }else if(mType == 0){
                    if(statService != null) {
                        statService.event("43zQ6Z5ko64Ba47eCFsrf");
                    }
                }
                mPresenter.gotoActionActivity(sceneDeviceBean.getGroupName(), sceneDeviceBean.getDevId(),
                        sceneDeviceBean.getRoomName(), sceneDeviceBean.isGroup(), sceneDeviceBean.getGroupId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter and the list manager are released, and all three references are cleared,
        // so no callbacks reach this destroyed screen.
        if(null != mPresenter){
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if(null != mSceneRoomAdapter){
            mSceneRoomAdapter = null;
        }
        if(null != mFamilyDeviceListManager){
            mFamilyDeviceListManager.onDestroy();
            mFamilyDeviceListManager = null;
        }
    }

}
