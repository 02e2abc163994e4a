/*
 * Grid panel of doorbell control buttons that hands clicks to a ControlBoardPresenter and redraws
 * from its preview list. The constructors inflate the layout and build a three-column RecyclerView
 * with its adapter. The presenter exists only after initControlBoardPresenter is called, so that
 * call must come before any item click or updateUIStatus. The presenter receives this view as its
 * IControlBoardView and is destroyed when the view is detached from the window.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.adapter.PanelControlAdapter;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.uiview.decoration.PanelItemDecoration;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.ControlBoardPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.syteno.stencil.utils.ActivityUtils;

public class ControlBoardLayout extends RelativeLayout implements IControlBoardView {
    /**
     * The grid layout manager and the item decoration both use this count, so the spacing matches
     * the columns.
     */
    private static final int ITEM_COUNT = 3;
    private RecyclerView mRvController;
    private PanelControlAdapter mAdapter;
    private Context mContext;
    private ControlBoardPresenter mPresenter;
    /**
     * Forwards each clicked item's action string to the presenter, which stays null until
     * initControlBoardPresenter runs.
     */
    private PanelControlAdapter.OnItemClickListener mOnItemClickListener = new PanelControlAdapter.OnItemClickListener() {
        @Override
        public void onClick(String action) {
            mPresenter.onFuncClick(action);
        }
    };


    public ControlBoardLayout(Context context) {
        this(context, null);
    }

    public ControlBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Must run after construction because it fills mAdapter, which initView creates, with the
     * presenter's preview list.
     */
    public void initControlBoardPresenter(Context context, IDoorBellCameraView panelView, String devId) {
        mPresenter = new ControlBoardPresenter(context, this, panelView, devId);
        mAdapter.updateData(mPresenter.getDataPreviewList());
    }


    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.camera_layout_control_panel_doorbell, this, true);
        mRvController = findViewById(R.id.rv_controller);
        mAdapter = new PanelControlAdapter(mContext, mOnItemClickListener, this);
        mRvController.addItemDecoration(new PanelItemDecoration(mContext, ITEM_COUNT));
        mRvController.setLayoutManager(new GridLayoutManager(mContext, ITEM_COUNT));
        mRvController.setAdapter(mAdapter);
    }


    @Override
    public void updateUIStatus() {
        mAdapter.updateData(mPresenter.getDataPreviewList());
        // Makes the RecyclerView rebind every item against the presenter's current list.
        mAdapter.notifyDataSetChanged();
    }

    public void gotoActivity(Intent intent) {
        // Casts mContext to Activity, so a view built with a non-Activity context throws
        // ClassCastException here.
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 0, 0, false);
    }

    @Override
    public void gotoMonitionMonitorActivity(String uuid) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", uuid);
        // Builds the route from the application context, so the call does not depend on this
        // view's context being an Activity.
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "camera_motion_monitor").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoPhotosActivity(String uuId) {
        // Passes the current camera UI theme id along with the uuid.
        UrlRouterUtils.gotoLocalVideoPhoto(getContext(), uuId, CameraUIThemeUtils.getCurrentThemeId());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers a view that is detached before initControlBoardPresenter was ever called.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
