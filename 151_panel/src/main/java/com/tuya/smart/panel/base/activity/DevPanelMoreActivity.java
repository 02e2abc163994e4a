/*
 * Device version of the panel "more" screen, built on PanelMoreActivity. getPresenter chooses the
 * presenter: for device types 6 and 8 it first tries the mesh service, and any other type or a
 * failed lookup falls back to PanelMoreRegister. onCreate reads the device id, sets up the list
 * from the presenter's UI delegates, then starts loading. Item lists come back through
 * initItemList and updateItemList, and the upgrade switch state is set again on every resume.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.horizontalPage.PagingScrollHelper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备MoreActivity
 */
public class DevPanelMoreActivity extends PanelMoreActivity implements IPanelMoreExtensionView {
    private static final String tag = "DevPanelMoreActivity";

    private String mDevId;

    private PagingScrollHelper scrollHelper = new PagingScrollHelper();

    /**
     * 默认为第一个页面
     */
    private int indicatorIndex = 0;
    private boolean mIsEnableInit = false;
    private DeviceBean mDeviceBean;
    private Boolean isInit = false;

    @Override
    public PanelMorePresenter getPresenter(Context context, IPanelMoreView view) {
        Intent intent = getIntent();
        PanelMorePresenter mDevPresenter = null;
        // mesh device types get their presenter from the mesh service
        if (mDevType == 6 || mDevType == 8) {
            mDevPresenter = MeshServiceManager.getMeshMorePresenter(this, intent, this);
            if (mDevPresenter == null) {
                finish();
            }
        }
        if (mDevPresenter == null) {
            mDevPresenter = PanelMoreRegister.loadDevPresenter(context, intent, view);
        }
        return mDevPresenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra(PanelMorePresenter.EXTRA_PANEL_DEV_ID);
        initToolbar();
        initData();
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    private void initData() {

        // The delegates are copied into a raw-typed list to match the type that
        // mRecyclerViewManager.init is given.
        List<BaseUIDelegate<?, ?>> baseUIDelegateList = mPresenter.generateDelegateList();
        List<BaseUIDelegate> baseUIDelegates = new ArrayList<>();
        for (BaseUIDelegate<?, ?> baseUIDelegate : baseUIDelegateList) {
            baseUIDelegates.add(baseUIDelegate);
        }
        mRecyclerViewManager.init(mDevInfoRecyclerView, baseUIDelegates, getLayoutManager());
        // Loading starts only after the recycler view manager is set up, so items the presenter
        // pushes have a list to land in.
        mPresenter.initData();

        ((DevPanelMorePresenter) mPresenter).updateDataTool();

    }

    @Override
    protected String getPageName() {
        return tag;
    }


    @Override
    public void initItemList(List<IUIItemBean> list) {
        // The first item list is shown before the upgrade state is set up.
        updateItemList(list);
        ((DevPanelMorePresenter) mPresenter).initUpgradeState();
    }

    @Override
    public void updateItemList(List<IUIItemBean> list) {
        // Calls that arrive before mRecyclerViewManager exists are ignored.
        if (mRecyclerViewManager != null) {
            mRecyclerViewManager.updateDataNotify(list);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives each result after the base class has handled it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a DevPanelMorePresenter gets the upgrade refresh; other presenter types skip it.
        if (mPresenter instanceof DevPanelMorePresenter) {
            // 初始化升级开关
            ((DevPanelMorePresenter) mPresenter).initUpgradeState();
        }
    }
}
