/*
 * Lists gateways found by a scan and lets the user activate one, with later steps of the flow
 * shown as fragments over the list. Gateway lists arrive as GatewayListModel events on the SDK
 * event bus, which is registered in initTitle and unregistered in onDestroy. Each event replaces
 * mGWList and the adapter data. Tapping activate hands the row's HgwBean to
 * GatewayListPresenter.config, and the presenter drives the screen back through showFragment,
 * hidelistView and finishActivity. mFragments tracks shown fragments by tag so they can be removed
 * and asked about back presses.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.wired.adapter.GatewayAdapter;
import com.tuya.smart.deviceconfig.wired.adapter.GatewayListAdapter;
import com.tuya.smart.deviceconfig.wired.eventbus.GatewayListModel;
import com.tuya.smart.deviceconfig.wired.eventbus.ScanGatewayEvent;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayListPresenter;
import com.tuya.smart.deviceconfig.wired.view.IGatewayConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayListActivity extends ConfigBaseActivity implements ScanGatewayEvent, IGatewayConfigView {


    private List<GwInfoBean> mGWList = new ArrayList<>();
    private GatewayListAdapter mGatewayAdapter;
    protected GatewayListPresenter mPresenter;
    private View mContentView;
    /**
     * Keyed by each fragment's toString(), which is also the tag used when adding it, so
     * findFragmentByTag can find the fragment again. The ConcurrentHashMap iterator allows entries
     * to be removed while walking the map.
     */
    protected ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_zigbee_gateway_list;
    }

    @Override
    @SuppressLint("JavaChineseString")
    protected void initTitle() {
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    protected void initView() {
        mContentView = findViewById(R.id.action_list_content_view);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_recycler_gateway);

        mGatewayAdapter = new GatewayListAdapter(this);
        mGatewayAdapter.setOnActivateListener(new GatewayAdapter.OnItemActivateClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (mGWList == null || mGWList.size() <= 0) {
                    return;
                }
                // Any exception from the position lookup or from config, such as an index past the
                // end of mGWList, is printed and dropped, so the tap does nothing.
                try {
                    GwInfoBean bean = mGWList.get(postion);
                    HgwBean hgwBean = bean.getHgwBean();
                    mPresenter.config(hgwBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.setAdapter(mGatewayAdapter);

    }

    @Override
    public void showFragment(BaseFragment fragment) {
        addFragment(fragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, -1);

    }

    /**
     * Clears the fragments already tracked before recording and adding the new one. A layoutRes of
     * -1 places it in R.id.rl_main; any other value is used as the container id.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    public void addFragment(BaseFragment baseFragment, @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit, int layoutRes) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);

        clearFragments();
        mFragments.put(baseFragment.toString(), baseFragment);

        if (layoutRes == -1) {
            fragmentTransaction.add(R.id.rl_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
        } else {
            fragmentTransaction.add(layoutRes, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
        }
    }

    @Override
    public void initPresenter() {
        mPresenter = new GatewayListPresenter(this, this);
    }

    @Override
    public void onEvent(GatewayListModel model) {
        // A null list is ignored and the current rows stay. A non-null list, even an empty one,
        // replaces them, and later click positions index the new list.
        if (null != model.getList()) {
            mGWList = model.getList();
            mGatewayAdapter.updateData(mGWList);
        }
    }

    @Override
    public void clearFragments() {
        // Only fragments the manager still holds and that are not detached are removed and dropped
        // from mFragments. Entries whose tag finds no fragment stay in the map.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Iterator<ConcurrentHashMap.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator();
        while (iterator.hasNext()) {
            ConcurrentHashMap.Entry<String, BaseFragment> entry = iterator.next();
            Fragment fragment = supportFragmentManager.findFragmentByTag(entry.getKey());
            if (fragment != null && !fragment.isDetached()) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                iterator.remove();
            }
        }
    }

    /**
     * Each tracked, attached fragment gets onBackDown in turn. The first one that returns false
     * stops the walk and blocks the back press; a map with no live fragments allows it.
     */
    private boolean canBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Iterator<ConcurrentHashMap.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator();
        while (iterator.hasNext()) {
            ConcurrentHashMap.Entry<String, BaseFragment> entry = iterator.next();
            BaseFragment fragment = (BaseFragment) supportFragmentManager.findFragmentByTag(entry.getKey());
            if (null == fragment || fragment.isDetached()) {
                continue;
            }
            if (!fragment.onBackDown()) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void cancelConfigFlow() {
        if (!canBackPressed())
            return;
        super.onBackPressed();
    }


    @Override
    public void onBackPressed() {
        cancelConfigFlow();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void hidelistView() {
        mContentView.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the presenter and unregisters from the event bus, so no further
        // GatewayListModel events reach this instance.
        mPresenter.onDestroy();
        mFragments.clear();
        clearFragments();
        TuyaSdk.getEventBus().unregister(this);
    }
}
