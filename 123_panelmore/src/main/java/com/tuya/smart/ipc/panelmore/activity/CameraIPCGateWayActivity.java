/*
 * Shows the sub-devices attached to one gateway device as a list that can be pulled to refresh and
 * swiped to reveal a delete action. onCreate wires the views and adapter first and creates
 * CameraIPCGateWayPresenter last. From then on the activity forwards user actions (refresh,
 * delete, resume) to the presenter. The presenter answers through the IGateWayView callbacks
 * updateSubDeviceList and showError, which switch between the list and the error text and stop the
 * refresh spinner. The add button hands off to the router's add-sub-device flow for the same
 * gateway id.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.adapter.SwipeIpcGatewayAdapter;
import com.tuya.smart.ipc.panelmore.presenter.CameraIPCGateWayPresenter;
import com.tuya.smart.ipc.panelmore.view.IGateWayView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

public class CameraIPCGateWayActivity extends BaseCameraActivity implements View.OnClickListener, IGateWayView {
    private static final String TAG = "CameraIPCGateWayActivity";

    private TextView mErrorView;

    private SwipeMenuRecyclerView mRvIpcGateWaysubDeviceList;

    private LinearLayout mLlSwipeGatewayDevs;
    private Button mBtnAddSubDevice;

    private SwipeIpcGatewayAdapter mAdapter;
    private SwipeRefreshLayout subListRefresh;
    private CameraIPCGateWayPresenter mPresenter;

    /**
     * The gateway id is stored under the extra key "extra_camera_uuid"; the same key is used by
     * the other launch helpers in this package.
     */
    public static Intent getGotoCameraIPCGateWayActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraIPCGateWayActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    protected String getPageName() {
        return "CameraIPCGateWayActivity";
    }

    /**
     * Views, adapter and swipe handlers are all set up before initPresenter, so by the time the
     * presenter can call back into updateSubDeviceList or showError, every view those callbacks
     * touch already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity_ipc_gateway);
        initToolbar();

        mErrorView = findViewById(R.id.tv_devlist_error);
        mBtnAddSubDevice = findViewById(R.id.btn_add_ipc_gateway);
        mBtnAddSubDevice.setOnClickListener(this);
        subListRefresh = findViewById(R.id.srl_devicelist);
        // The same colour resource is passed four times, so every step of the spinner animation
        // uses that one colour.
        subListRefresh.setColorSchemeResources(R.color.red, R.color.red, R.color.red, R.color.red);
        // This listener only runs after the user pulls the list, which happens after onCreate has
        // assigned mPresenter, so the presenter is not null here.
        subListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.updateSubDeviceList();
                // The spinner is switched off again by updateSubDeviceList or showError, whichever
                // the presenter calls.
                subListRefresh.setRefreshing(true);
            }
        });

        mLlSwipeGatewayDevs = findViewById(R.id.ll_swipe_gateway_devs);

        mRvIpcGateWaysubDeviceList = findViewById(R.id.rv_swipe_gateway_devs);
        mRvIpcGateWaysubDeviceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewUtils.initRecycler(mRvIpcGateWaysubDeviceList);
        // Both handlers are instance fields whose initialisers run before onCreate, so neither is
        // null when it is attached here.
        mRvIpcGateWaysubDeviceList.setSwipeMenuCreator(mSwipeMenuCreator);
        mRvIpcGateWaysubDeviceList.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mAdapter = new SwipeIpcGatewayAdapter(this);
        mRvIpcGateWaysubDeviceList.setLongPressDragEnabled(true);
        mRvIpcGateWaysubDeviceList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        initPresenter();
    }

    private void initPresenter() {
        // The activity is passed twice, once as the Android context and once as the IGateWayView
        // that receives results; mDevId is an inherited field.
        mPresenter = new CameraIPCGateWayPresenter(this, mDevId, this);
    }

    @Override
    public void updateSubDeviceList(List<DeviceBean> obj) {
        // A null or empty result takes the else branch and hides the whole list container; the
        // adapter keeps its old rows, which are simply not shown.
        if (null != obj && obj.size() > 0) {
            mErrorView.setVisibility(View.GONE);
            mLlSwipeGatewayDevs.setVisibility(View.VISIBLE);
            mAdapter.updateDeviceList(obj);
            mAdapter.notifyDataSetChanged();
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mLlSwipeGatewayDevs.setVisibility(View.GONE);
        }
        // Runs in both branches, so any answer from the presenter ends a pull-to-refresh.
        if (null != subListRefresh && subListRefresh.isRefreshing()) {
            subListRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mPresenter) {
            mPresenter.onResume();
        }
    }

    @Override
    public void showError() {
        // Only the error text is shown; the list container keeps whatever visibility it had.
        mErrorView.setVisibility(View.VISIBLE);
        if (null != subListRefresh && subListRefresh.isRefreshing()) {
            subListRefresh.setRefreshing(false);
        }
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The delete button is a fixed width from a dimension resource, and MATCH_PARENT makes
            // it as tall as the swiped row.
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(CameraIPCGateWayActivity.this)
                .setBackground(R.drawable.scene_shape_delete_red).setText(R.string.ty_delete).setTextColor(Color.WHITE)
                .setWidth(width).setHeight(height);
            // Only the right-hand menu gets an item, so swiping from the other side reveals
            // nothing.
            swipeRightMenu.addMenuItem(deleteItem);
        }

    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before anything else so the row slides back even when no delete
            // is sent.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            // -1: the right-side (delete) menu
            if (direction == -1) {
                // The position comes from the bridge, and a null device skips the delete instead
                // of dereferencing it.
                DeviceBean deviceBean = mAdapter.getDevice(adapterPosition);
                if (null != mPresenter && null != deviceBean) {
                    mPresenter.deleteSubDevice(deviceBean.devId);
                }
            }

        }
    };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled(null);
    }

    private String getActivityTitle() {
        return getString(R.string.ipc_settings_gateway_dev_list);
    }

    @Override
    public void onClick(View v) {
        UrlRouterUtils.gotoGWAddSubDevice(this, mDevId);
    }
}
