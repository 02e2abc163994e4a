/*
 * Abstract base for the device or group "more" settings screen. onCreate inflates the layout,
 * reads the device type from the intent, finds the recycler and creates the RecyclerViewManager.
 * Only then does it ask the subclass for the presenter, so getPresenter can rely on mDevType. Back
 * presses go to presenter.exit, which is expected to come back through exit(resultCode, intent) to
 * set the result and finish. gotPanelMoreActivity picks a group or device subclass and starts it
 * for a result.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.MenuBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.manager.RecyclerViewManager;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public abstract class PanelMoreActivity extends BaseActivity implements IPanelMoreView {
    protected static final String TAG = "PanelMoreActivity";
    /**
     * Request code used when this screen is started, so callers can match the result in
     * onActivityResult.
     */
    public static final int REQUEST_PANEL_MORE = 1000 + 92;

    protected RecyclerView mDevInfoRecyclerView;
    protected PanelMorePresenter mPresenter;
    protected RecyclerViewManager mRecyclerViewManager;
    protected View resetView;
    protected int mDevType;
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_panel_more);
        Intent intent = getIntent();
        // A missing extra gives type 0.
        mDevType = intent.getIntExtra(PanelMorePresenter.EXTRA_PANEL_MORE_TYPE, 0);
        initView();
        initAdapter();
        // The presenter is created after the view and manager exist, so a subclass presenter can
        // be built against them.
        initPresenter();
        initClick();
    }

    /**
     * Called from onCreate while subclass code after its super.onCreate call has not yet run; only
     * field initializers and the base setup are done.
     */
    public abstract PanelMorePresenter getPresenter(Context context, IPanelMoreView rePanelMoreView);

    protected void initAdapter() {
        mRecyclerViewManager = new RecyclerViewManager();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getBaseContext());
    }


    private void initView() {
        hideTitleBarLine();
        mDevInfoRecyclerView = findViewById(R.id.rv_recycler_device_info);
    }


    private void initClick() {
    }

    private void initPresenter() {
        mPresenter = getPresenter(this, this);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; the presenter decides the result and closes through exit.
        mPresenter.exit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Empty by default; subclasses that show a list override it.
     */
    @Override
    public void updateItemList(List<IUIItemBean> list) {

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void exit(int resultCode, Intent intent) {
        // Without an intent only the result code is set; otherwise the intent travels back as
        // result data.
        if (intent == null) {
            setResult(resultCode);
        } else {
            setResult(resultCode, intent);
        }
        finish();
        // The slide animation is applied right after finish so the screen leaves with a slide
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is checked because getPresenter may return null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public boolean getIsAdmin(){
        // The cached isAdmin is refreshed from the presenter on every call; mPresenter must
        // already exist.
        isAdmin = mPresenter.getIsAdmin();
        return isAdmin;
    }

    /**
     * Each bean is changed in place, and the same list is returned for chaining.
     */
    public List<MenuBean> setThinBorder(List<MenuBean> menuBeans) {
        for (MenuBean l : menuBeans) {
            l.setBorderBean(BorderBean.thinMiddle());
        }
        return menuBeans;
    }

    public static void gotPanelMoreActivity(Activity activity, int devType, String devId, String name, long groupId) {
        Intent intent;
        // A positive groupId opens the group screen; 0 or negative opens the device screen. A
        // class from PanelMoreRegister is used when one is registered, otherwise the built-in
        // class is. Example: groupId=12 gives the group path and EXTRA_IS_GROUP=true.
        if (groupId > 0) {
            Class clzz = PanelMoreRegister.loadGroupActivity();
            if (clzz == null) {
                intent = new Intent(activity, GroupPanelMoreActivity.class);
            } else {
                intent = new Intent(activity, clzz);
            }
        } else {
            Class clzz = PanelMoreRegister.loadDevActivity();
            if (clzz == null) {
                intent = new Intent(activity, DevPanelMoreActivity.class);
            } else {
                intent = new Intent(activity, clzz);
            }
        }
        intent.putExtra(PanelMorePresenter.EXTRA_PANEL_MORE_TYPE, devType);
        intent.putExtra(PanelMorePresenter.EXTRA_PANEL_DEV_ID, devId);
        intent.putExtra(PanelMorePresenter.EXTRA_PANEL_NAME, name);
        intent.putExtra(PanelMorePresenter.EXTRA_PANEL_GROUP_ID, groupId);
        intent.putExtra(PanelMorePresenter.EXTRA_IS_GROUP, groupId > 0);
        // Started with REQUEST_PANEL_MORE so the caller's onActivityResult receives what exit
        // sets.
        ActivityUtils.startActivityForResult(activity, intent, REQUEST_PANEL_MORE, 0, false);
    }

    /**
     * Reports vertical scrolling as never possible, so a RecyclerView using it does not scroll by
     * itself.
     */
    static class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

}
