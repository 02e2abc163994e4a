/*
 * Device notification settings screen with a master push switch and a menu list of further
 * options. onCreate builds the presenter, and every user action (switch toggle, item click, item
 * switch) is forwarded to it. The presenter drives the screen back through the view interface:
 * updateList fills the menu, setPushSwitch re-syncs the master switch, and the jump methods open
 * the related do-not-disturb screens.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.controller.NodisturbSwitchController;
import com.tuya.smart.message.base.utils.PushStatusUtils;
import com.tuya.smart.message.weiget.recycler.MenuItemDecoration;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备通知设置页
 */

public class NodisturbSwitchActivity extends BaseActivity implements NodisturbSwitchController.NodisturbSwitchView{

    private final static String TAG = "NodisturbSwitchActivity";
    /**
     * Created in onCreate before initView, so it already exists when any listener attached there
     * fires.
     */
    private NodisturbSwitchController.NodisturbSwitchPresenter mPresenter;
    private SwitchButton mMessageSwitchButton;
    private RecyclerView mRecyclerView;
    private MenuList2Adapter mAdapter;
    private List<MenuBean> mNodisturbSwitchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb_switch);
        mPresenter = new NodisturbSwitchController.NodisturbSwitchPresenter(this,this);
        initToolbar();
        initMenu();
        initView();
    }

    private void initView() {
        mMessageSwitchButton= (SwitchButton)findViewById(R.id.sb_message_check);
        // The switch state is set before the listener is attached, so loading the stored state
        // does not reach the presenter as a user change.
        setPushSwitch();
        mMessageSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle of the master switch goes straight to the presenter.
                mPresenter.messageSwitchChange(isChecked);

            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_message_switch);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        RecyclerViewUtils.initRecycler(mRecyclerView);

        mAdapter = new MenuList2Adapter(this);

        mRecyclerView.addItemDecoration(new MenuItemDecoration(mRecyclerView, linearLayoutManager, mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItem2ClickListener(new MenuList2Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean bean) {
                mPresenter.onItemClick(NodisturbSwitchActivity.this,bean);
            }
        });

        mAdapter.setOnSwitchCheckedListener(new MenuList2Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean bean, boolean isChecked) {
                // Passes the whole current menu list along with the toggled bean, so the presenter
                // sees every item, not just the changed one.
                mPresenter.onSwitchChecked(mNodisturbSwitchList,bean,isChecked);
            }
        });
        // The list stays empty until the presenter calls updateList; a switch callback before that
        // receives this empty list.
        mNodisturbSwitchList = new ArrayList<MenuBean>();
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_message_push_title));
        setDisplayHomeAsUpEnabled();
    }

    /**
     * 设置消息通知开关状态
     */
    @Override
    public void setPushSwitch(){
        // Checked only when the local push status is exactly 1; any other value shows the switch
        // off.
        mMessageSwitchButton.setCheckedNoEvent(PushStatusUtils.getLocalPushStatus() == 1);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateList(List<MenuBean> nodisturbSwitchList) {
        // Keeps the reference so later switch callbacks pass the latest list to the presenter.
        mNodisturbSwitchList = nodisturbSwitchList;
        mAdapter.setData(nodisturbSwitchList);
    }

    @Override
    public void jumpNoDisturbSettingActivity() {
        // Opens NoDisturbListActivity with no extras.
        Intent intent = new Intent(this, NoDisturbListActivity.class);
        startActivity(intent);
    }
    @Override
    public void jumpNoDisturbListActivity(){
        Intent intent = new Intent(this, NoDisturbSettingActivity.class);
        // Resets the stored mode to all devices before opening NoDisturbSettingActivity, so
        // NodisturbDeviceActivity, which reads this preference, starts in all-devices mode; the
        // extra flags this entry as the first one.
        PreferencesUtil.set("nodisturb_select_all",true);
        intent.putExtra("EXTRA_DEVICE_ALARM_NODISTURB_FIRST",true);
        ActivityUtils.startActivity(this,intent,3,false);
    }

    @Override
    public void jumpNoDisturbMoreSettingActivity() {
        Intent intent = new Intent(this, NoDisturbMoreSettingActivity.class);
        startActivity(intent);
    }
}
