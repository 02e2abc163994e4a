/*
 * Shows and saves data point settings for a link between a main device and a linked device. It is
 * opened through gotoSettingLinkActivity with request code 1002, carrying the main device id, the
 * linked device id and the linked device's name. The presenter fetches link info and dp names and
 * pushes them into the adapter through updateData and updateDpNames. A click on the toolbar's done
 * menu passes the adapter's dp map to the presenter for saving.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.SettingLinkAdapter;
import com.tuya.smart.control.bean.LinkInfoBean;
import com.tuya.smart.control.presenter.SettingLinkPresenter;
import com.tuya.smart.control.view.ISettingLinkView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.HashMap;

public class SettingLinkActivity extends BaseActivity implements ISettingLinkView {
    private static final String TAG = "SettingLinkActivity";
    public static final int SETTING_LINK_ACTIVITY = 1002;

    private RecyclerView mRecyclerView;
    private SettingLinkAdapter mAdapter;
    private SettingLinkPresenter mPresenter;
    private String mMainId;
    private String mLinkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_choose_link);
        // The order matters here. initToolbar reads the two device ids from the intent, and
        // initView passes them to the adapter. initPresenter comes last because the adapter must
        // exist before data comes back.
        initToolbar();
        initView();
        initPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        mMainId = getIntent().getStringExtra("main_dev_id");
        mLinkId = getIntent().getStringExtra("link_dev_id");
        String title = getIntent().getStringExtra("link_dev_name");
        setTitle(title);
        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu item click goes to the presenter along with the item id. Its boolean
                // return tells the toolbar whether the click was handled.
                return mPresenter.saveInfo(item.getItemId(), mMainId, mLinkId, mAdapter.getDpMap());
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_dev_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The RecyclerView's own size does not depend on its items, so it can skip relayout of
        // itself when the items change.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new SettingLinkAdapter(this, mMainId, mLinkId);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initPresenter() {
        mPresenter = new SettingLinkPresenter(this, this);
        mPresenter.getDate(mMainId, mLinkId);
    }

    @Override
    public void updateDpNames(HashMap<String, String> dpNames) {
        mAdapter.updateDpNames(dpNames);
    }

    @Override
    public void updateData(LinkInfoBean linkInfoBean) {
        mAdapter.setData(linkInfoBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown has run.
        mPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    public static void gotoSettingLinkActivity(Activity mActivity, String mainDevId, String linkDevId, String linkName) {
        Intent intent = new Intent(mActivity, SettingLinkActivity.class);
        intent.putExtra("main_dev_id", mainDevId);
        intent.putExtra("link_dev_id", linkDevId);
        intent.putExtra("link_dev_name", linkName);
        mActivity.startActivityForResult(intent, SETTING_LINK_ACTIVITY);
    }
}
