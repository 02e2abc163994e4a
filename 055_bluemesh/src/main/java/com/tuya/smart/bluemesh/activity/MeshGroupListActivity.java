/*
 * Lets the user pick the devices of a mesh group, in add mode or edit mode depending on the launch
 * extras. onCreate builds the layout, views, toolbar and adapter, then the presenter. The
 * presenter then drives the view through loadStart/loadFinish, updateAddDeviceList, refreshList,
 * setGroupTitle and finishActivity. Row taps from the adapter, the toolbar back and save buttons,
 * and the system back key are all forwarded to the presenter, which decides what happens.
 * Subclasses reuse the whole screen and only override initPresenter, and sometimes the list
 * update, to swap in another presenter.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.adapter.MeshGroupListAdapter;
import com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupDeviceListPresenter;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.utils.WidgetUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class MeshGroupListActivity extends BaseActivity implements IMeshGroupDeviceListView, MeshGroupListAdapter.OnClickSelectListener {

    private static final String TAG = "GroupDeviceListActivity";

    public static final String EXTRA_PRODUCT_ID = "extra_product_id";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_MESH_ID = "meshId";
    public static final String EXTRA_VENDOR_ID = "extra_vendor_id";

    protected RecyclerView mGroupListView;
    /**
     * Created in initPresenter, which subclasses override. Every toolbar, back and row callback
     * goes through it.
     */
    protected IMeshGroupListPresenter mGroupDeviceListPresenter;

    protected MeshGroupListAdapter mGroupDeviceAdapter;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Returned by setDisplayRightRedSave in initToolbar. updateAddDeviceList and
     * setConfimBtnClickable toggle it.
     */
    protected TextView btnConfim;
    /**
     * Empty-state tip, hidden at start and shown only when both device lists are empty.
     */
    protected RelativeLayout mEmptyList;

    /**
     * 添加分组入口
     * @param ctx
     * @param productId
     * @param meshId
     */
    public static void startAdd(Context ctx, String productId, String meshId,String vendorId) {
        // Add mode sends no group id, so a reader of EXTRA_GROUP_ID gets its default; edit mode
        // differs only by that extra.
        Intent intent = new Intent(ctx, MeshGroupListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_VENDOR_ID,vendorId);
        ctx.startActivity(intent);
    }

    /**
     * 编辑分组入口
     * @param ctx
     * @param productId
     * @param meshId
     * @param groupId
     */
    public static void startEdit(Context ctx, String productId, String meshId, long groupId, String vendorId) {
        Intent intent = new Intent(ctx, MeshGroupListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_VENDOR_ID, vendorId);
        ctx.startActivity(intent);
    }

    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_mesh_group_list);
        initView();
        initToolbar();
        initAdapter();
        // Runs last so that, if the presenter calls back into the view, the refresh layout, list
        // and adapter already exist. The toolbar listeners read the presenter only when tapped.
        initPresenter();
    }

    @Override
    public void loadStart() {
        // Posting defers setRefreshing until the layout's message queue runs. The null check
        // covers the field being cleared before the runnable executes.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getString(com.syteno.stencil.R.string.group_title_select_device));
        setDisplayLeftFirstIcon(ToolbarIcon.BACK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGroupDeviceListPresenter.doBack();
            }
        });
        btnConfim = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGroupDeviceListPresenter.doConfirm();
            }
        });
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(com.tuya.smart.panel.R.id.srl_group_edit_container);
        // Pull-to-refresh is disabled; the layout serves only as a loading indicator driven by
        // loadStart and loadFinish.
        mSwipeRefreshLayout.setEnabled(false);
        mGroupListView = findViewById(com.tuya.smart.panel.R.id.lv_group_device_list);
        mEmptyList = findViewById(com.tuya.smart.panel.R.id.list_background_tip);
        mEmptyList.setVisibility(View.GONE);
        TextView mCreateGroupTip = findViewById(com.tuya.smart.panel.R.id.tv_group_create_tx);
        mCreateGroupTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGroupIntroductionPage();
            }
        });
        Drawable[] drawables = new Drawable[]{ContextCompat.getDrawable(this, R.drawable.bluemesh_group_tip_icon), null, null, null};
        TextViewDrawableShader.setDrawable(mCreateGroupTip, drawables, ColorStateList.valueOf(TyTheme.INSTANCE.getM4()));
        WidgetUtils.checkNoneContentLayout(this, mPanelTopView, getString(com.syteno.stencil.R.string.group_group_list_empty));
    }

    /**
     * Static, so it can run without an activity; it routes through the application context. Does
     * nothing if no guide URL is stored; otherwise it opens the "tuyaweb" route with the URL under
     * the "Uri" key.
     */
    public static void gotoGroupIntroductionPage() {
        String group_guide_url = PreferencesGlobalUtil.getString("group_guide_url");
        if (TextUtils.isEmpty(group_guide_url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Uri", group_guide_url);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(MicroContext.getApplication(), "tuyaweb", bundle);
        UrlRouter.execute(urlBuilder);
    }

    protected void initPresenter() {
        mGroupDeviceListPresenter = new MeshGroupDeviceListPresenter(this, this);
    }

    private void initAdapter() {
        mGroupDeviceAdapter = new MeshGroupListAdapter(this, this);
        mGroupListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mGroupListView.setAdapter(mGroupDeviceAdapter);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateAddDeviceList(List<DeviceBean> addBeanList, List<DeviceBean> foundBeanList) {
        // Both lists must be non-null, since size() is called on them directly.
        if (addBeanList.size() <= 0 && foundBeanList.size() <= 0) {
            mEmptyList.setVisibility(View.VISIBLE);
            mGroupListView.setVisibility(View.GONE);
        } else {
            mEmptyList.setVisibility(View.GONE);
            mGroupListView.setVisibility(View.VISIBLE);
            mGroupDeviceAdapter.setAddData(addBeanList);
            mGroupDeviceAdapter.setFoundData(foundBeanList);
        }
        // Confirm is enabled only when the "add" list has entries. Example: an empty add list and
        // 3 found devices shows the list but leaves confirm disabled.
        if (addBeanList.isEmpty()) {
            btnConfim.setEnabled(false);
            btnConfim.setTextColor(Color.parseColor("#8A8E91"));
            btnConfim.setTextColor(getResources().getColor(R.color.ty_theme_color_m1_1));
        } else {
            btnConfim.setEnabled(true);
            btnConfim.setTextColor(getResources().getColor(R.color.ty_theme_color_m1));
        }
    }

    @Override
    public void refreshList() {
        if (mGroupDeviceAdapter != null) {
            mGroupDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<DeviceBean> getDeviceList() {
        if (mGroupDeviceAdapter == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setGroupTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setConfimBtnClickable(boolean clickable) {
        // Changes only the enabled state; the text colour set in updateAddDeviceList is left as it
        // is.
        btnConfim.setEnabled(clickable);
    }

    @Override
    public void onClickSelect(int action, DeviceBean bean) {
        mGroupDeviceListPresenter.onClickSelect(action, bean);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter rather than super, so the screen closes only when the
        // presenter calls finishActivity.
        mGroupDeviceListPresenter.doBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter and the adapter are released after the base class teardown.
        mGroupDeviceListPresenter.onDestroy();
        mGroupDeviceAdapter.onDestroy();
    }

}
