/*
 * Hosts the screen where the user picks devices for a zigbee controller group, as the view half of
 * a presenter pair. onCreate builds the toolbar, views, presenter and adapter in that order; the
 * presenter reads the device, mesh and category ids from the intent and pushes results back
 * through loadStart, loadFinish, updateDeviceList and refreshList. Taps on rows and on the done
 * button are forwarded to the presenter, and the done button stays enabled only while some row is
 * checked. Results for request code 192 and the destroy event are also passed on to the presenter.
 */
package com.tuya.smart.panel.group.gateway.controller;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.GroupDeviceAdapter;
import com.tuya.smart.panel.group.activity.RouterUtils;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.utils.WidgetUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeControllerGroupActivity extends BaseActivity implements IGroupDeviceListView {

    private static final String TAG = "ZigbeeControllerGroupActivity";
    private ListView mDeviceListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTitleView;
    private TextView mRightButton;

    private RelativeLayout mEmptyList;

    private GroupDeviceAdapter mGroupDeviceAdapter;

    private ZigbeeControllerGroupPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zigbee_controller_group);
        // initToolbar must run before any load callback because it creates mRightButton, which
        // loadStart, loadFinish and refreshList use without a null check.
        initToolbar();
        initView();
        initPresenter();
        initAdapter();
        initSwipeRefreshLayout();
    }

    private void initAdapter() {
        mGroupDeviceAdapter = new GroupDeviceAdapter(this, R.layout.panel_list_group_device_item, new ArrayList<>());
        mDeviceListView.setAdapter(mGroupDeviceAdapter);
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every adapter item is a GroupDeviceDetailBean; the presenter
                // decides how the tap changes the selection.
                GroupDeviceDetailBean bean = (GroupDeviceDetailBean) parent.getAdapter().getItem(position);
                mPresenter.onDeviceClick(bean);
            }
        });
    }


    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.srl_group_edit_container);
        mDeviceListView = findViewById(R.id.lv_group_device_list);
        mTitleView = findViewById(R.id.tv_group_create_tx);
        mEmptyList = findViewById(R.id.list_background_tip);
        // The empty-state background stays hidden until updateDeviceList receives a null or empty
        // list.
        mEmptyList.setVisibility(View.GONE);

        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.gotoGroupIntroductionPage();
            }
        });

        Drawable[] drawables = new Drawable[]{
                ContextCompat.getDrawable(ZigbeeControllerGroupActivity.this, R.drawable.panel_group_tip_icon), null, null, null
        };

        // Tints the tip icon, the first of the four drawables, with the theme's M4 color.
        TextViewDrawableShader.setDrawable(mTitleView,drawables, ColorStateList.valueOf(TyTheme.INSTANCE.getM4()));
        WidgetUtils.checkNoneContentLayout(ZigbeeControllerGroupActivity.this, mPanelTopView, getString(R.string.ty_zigbee_pair_empty_tip));
    }

    private void initPresenter() {
        mPresenter = new ZigbeeControllerGroupPresenter(this, this);
        // The mesh id arrives under the intent key "localId", not "meshId".
        String devId = getIntent().getStringExtra("devId");
        String meshId = getIntent().getStringExtra("localId");
        String categoryCode = getIntent().getStringExtra("categoryCode");
        mPresenter.initData(devId, meshId, categoryCode);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        TextView leftButton = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        leftButton.setText(getResources().getString(R.string.cancel));
        leftButton.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        // Removes all compound drawables so the left button shows only the cancel text.
        leftButton.setCompoundDrawables(null, null, null, null);
        setTitle(getString(R.string.ty_zigbee_pair_title));
        mRightButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMenuItemClick();
            }
        });
        mRightButton.setText(getString(R.string.done));
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(new int[]{R.color.tuya_red});
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.updateData();
            }
        });
        // The pull gesture is disabled; the layout serves as a loading spinner, which loadStart
        // and loadFinish still show and hide through setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Disables done while a request is running so it cannot be tapped during the request.
        mRightButton.setEnabled(false);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Re-enables done even when nothing is checked; the next refreshList call reapplies the
        // checked-item rule.
        mRightButton.setEnabled(true);
    }

    @Override
    public void updateDeviceList(List<GroupDeviceDetailBean> deviceList) {
        if (deviceList != null && deviceList.size() > 0) {
            mGroupDeviceAdapter.setData(deviceList);
            mEmptyList.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyList.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
        refreshList();
    }

    @Override
    public void refreshList() {
        if (mGroupDeviceAdapter != null) {
            mGroupDeviceAdapter.notifyDataSetChanged();
        }
        // Example: with three rows and only the second checked, available is true, so done is
        // enabled and drawn in M1; with none checked it is disabled and drawn in M1_1.
        boolean available = checkedItemExist();
        mRightButton.setEnabled(available);
        mRightButton.setTextColor(available ? getResources().getColor(R.color.ty_theme_color_m1) : getResources().getColor(R.color.ty_theme_color_m1_1));
    }

    private boolean checkedItemExist() {
        List<GroupDeviceDetailBean> groupDeviceDetailBeans = mGroupDeviceAdapter.getData();
        if (groupDeviceDetailBeans != null && groupDeviceDetailBeans.size() > 0) {
            for (GroupDeviceDetailBean groupDeviceDetailBean : groupDeviceDetailBeans) {
                // Null entries are skipped; an empty or null list gives false.
                if (groupDeviceDetailBean != null && groupDeviceDetailBean.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<GroupDeviceDetailBean> getDeviceList() {
        // Returns an empty list instead of null if called before initAdapter.
        if (mGroupDeviceAdapter == null) {
            return new ArrayList<>();
        }
        return mGroupDeviceAdapter.getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 192 goes to the presenter, and its result code and data are dropped;
        // all other codes take the default path.
        if (requestCode == 192) {
            mPresenter.onActivityResult();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The null check covers destruction before initPresenter has assigned the presenter.
            mPresenter.onDestroy();
        }
    }

}
