/*
 * Lets the user pick which devices to link to a main device and hands the choice to
 * ChooseLinkPresenter. The main device id arrives in the "main_dev_id" extra, is read in
 * initToolbar and given to the presenter's getData, which answers through updateData. The toolbar
 * save action sends the adapter's checked items back through the presenter's save. The screen is
 * opened for a result under CHOOSE_LINK_ACTIVITY, and DevLinkActivity matches that code in its
 * onActivityResult.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.DevLinkListAdapter;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.presenter.ChooseLinkPresenter;
import com.tuya.smart.control.view.IDevLinkView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.WidgetUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class ChooseLinkActivity extends BaseActivity implements IDevLinkView {
    /**
     * Request code passed by gotoChooseLinkActivity; DevLinkActivity compares against it before
     * deciding whether to reload its list.
     */
    public static final int CHOOSE_LINK_ACTIVITY = 1001;

    private static final String TAG = "ChooseLinkActivity";
    private ChooseLinkPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private DevLinkListAdapter mAdapter;
    private View mNoneDataTip;
    private String mMainId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_choose_link);
        // initToolbar must run before initPresenter because it fills mMainId, which getData
        // receives; reversing the two would start the load with a null id.
        initToolbar();
        initView();
        initPresenter();
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        mMainId = getIntent().getStringExtra("main_dev_id");
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.choose_link));
    }

    private void initView() {
        findViewById(R.id.space_line).setVisibility(View.VISIBLE);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_dev_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new DevLinkListAdapter(this, 2);
        mRecyclerView.setAdapter(mAdapter);

        mNoneDataTip = findViewById(R.id.list_background_tip);
        WidgetUtils.checkNoneContentLayout(this,
                mNoneDataTip,
                R.attr.icon_none_content,
                getString(R.string.link_device_empty));

        // The only call that hides this indicator is in updateData, so it stays up until the
        // presenter delivers a list, even an empty one.
        ProgressUtil.showLoading(this, getString(R.string.data_updating));
    }

    private void initPresenter() {
        mPresenter = new ChooseLinkPresenter(this, this);
        mPresenter.getData(mMainId);
    }

    @Override
    public void updateData(final List<DevLinkBean> linkList) {
        ProgressUtil.hideLoading();
        // An empty list shows the empty-content tip instead and installs no save menu, so there is
        // nothing to save when no candidate devices come back.
        if (linkList.size() > 0) {
            mAdapter.setData(linkList);
            mNoneDataTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            setMenu(R.menu.toolbar_top_save_done, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The clicked item id goes along with the main id and the checked devices, and
                    // whatever save returns becomes the click result.
                    return mPresenter.save(item.getItemId(), mMainId, mAdapter.getCheckedData());
                }
            });
        } else {
            mNoneDataTip.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHead(String devId) {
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

    public static void gotoChooseLinkActivity(Activity activity, String mainId) {
        Intent intent = new Intent(activity, ChooseLinkActivity.class);
        intent.putExtra("main_dev_id", mainId);
        activity.startActivityForResult(intent, CHOOSE_LINK_ACTIVITY);
    }
}
