/*
 * Hosts the add-device screen as a pager with a manual-add page and, unless a resource or pack
 * setting turns it off, an auto-discovery page. While open it runs a Bluetooth-only discovery scan
 * and runs it again whenever Bluetooth switches on or off. The discovery prompt is shown only when
 * the screen is in front on the manual page. It also caches a FAQ URL, takes close requests from
 * the SDK event bus and forwards activity results to the visible page. The event bus and Bluetooth
 * receiver set up in initView are released in onDestroy.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.api.IResponse;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.adapter.ConfigSectionPagerAdapter;
import com.tuya.smart.deviceconfig.base.eventbus.event.ActivityCloseEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.ActivityCloseEventModel;
import com.tuya.smart.deviceconfig.base.fragment.ConfigAllLeftFragment;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.discover.TyDeviceDiscoverManager;
import com.tuya.smart.deviceconfig.searchv2.SearchConfigFragment;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;

import java.util.List;

public class ConfigAllDMSActivity extends ConfigBaseActivity implements ActivityCloseEvent {

    private ScrollViewPager scrollViewPager;
    private ConfigSectionPagerAdapter adapter;
    /**
     * True between onResume and onPause, so mResponse never pops the prompt over another screen.
     * It starts true, so a response that arrives before the first onResume still counts as in
     * front.
     */
    private boolean isFront = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_all_dms;
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, Color.WHITE, true, true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    /**
     * Fetches only when nothing non-empty is cached under common_config_faq. A non-empty answer is
     * cached; errors and empty answers leave the cache empty, so the next open asks again.
     */
    private void checkHelpFaqUrl() {
        String localFaqUrl = PreferencesUtil.getString("common_config_faq");
        if (TextUtils.isEmpty(localFaqUrl)) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean configBean) {
                    if (configBean != null && !TextUtils.isEmpty(configBean.getFaq())) {
                        PreferencesUtil.set("common_config_faq", configBean.getFaq());
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    protected void initView() {
        scrollViewPager = (ScrollViewPager) findViewById(R.id.viewpager_scroll);

        boolean isScanSupport = getResources().getBoolean(R.bool.is_scan_support);
        // The pack config value for the key takes precedence, with the resource value as its
        // fallback.
        isScanSupport = PackConfig.getBoolean("is_scan_support", isScanSupport);
        if (isScanSupport) {
            // Opens the scan route and also halts the discovery search if the auto-discovery page
            // is the one showing.
            setDisplayRightIconFirst(ToolbarIcon.SCAN, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.execute(UrlRouter.makeBuilder(ConfigAllDMSActivity.this.getApplicationContext(), "scan"));
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null && fragment instanceof SearchConfigFragment) {
                        ((SearchConfigFragment) fragment).stopSearch();
                    }
                }
            });
        }
        hideTitleBarLine();
        TuyaSdk.getEventBus().register(this);
        checkHelpFaqUrl();
        // The receiver is registered only when Bluetooth config is supported, which matches the
        // guarded unregister in onDestroy.
        if (ConfigConstant.isSupportBluetooth()) {
            registerBlueReceiver();
        }
        startBlueScan();
    }

    private void startBlueScan(){
       TyDeviceDiscoverManager.getInstance().startOnlyBlueScan(mResponse);
    }

    /**
     * The discovery manager calls this when the Bluetooth-only scan reports. The prompt pops only
     * while the screen is in front and the manual-add page is current.
     */
    private IResponse mResponse = new IResponse() {
        @Override
        public void onResponse() {
            Fragment fragment = getCurrentFragment();
            if(isFront && fragment instanceof ConfigAllLeftFragment){
                TyDeviceDiscoverManager.getInstance().popResponseView(ConfigAllDMSActivity.this);
            }
        }
    };

    @Override
    protected void initAdapter() {
        // Read the same way as is_scan_support. When true, only the manual page exists, the tab
        // strip is hidden and the title is set instead; otherwise two tabs show. Index 0 is
        // ConfigAllLeftFragment in both layouts, which showLeft relies on.
        boolean isNotSupportScan = getResources().getBoolean(R.bool.app_scan_device_function_close);
        isNotSupportScan = PackConfig.getBoolean("app_scan_device_function_close", isNotSupportScan);
        if (isNotSupportScan) {
            adapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(),
                    new String[]{getString(R.string.config_device_hand_add)},
                    new Fragment[]{new ConfigAllLeftFragment()});

            scrollViewPager.setAdapter(adapter);
            PagerTab pagerTab = setPagerTabShow(scrollViewPager);
            pagerTab.setVisibility(View.GONE);
            setTitle(getString(R.string.home_add_device));
        } else {
            adapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(),
                    new String[]{getString(R.string.config_device_hand_add), getString(R.string.auto_discover_device)},
                    new Fragment[]{new ConfigAllLeftFragment(), new SearchConfigFragment()});

            scrollViewPager.setAdapter(adapter);
            setPagerTabShow(scrollViewPager);
        }
    }

    public void showLeft() {
        scrollViewPager.setCurrentItem(0);
    }

    @Override
    protected void initTitle() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onDestroy() {
        // Bluetooth teardown uses the same support check as registration. ConfigConstant's cache
        // is cleared each time the screen is destroyed.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if(ConfigConstant.isSupportBluetooth()){
            unRegisterReceiver();
            TyDeviceDiscoverManager.getInstance().stopBlueScan();
        }
        ConfigConstant.clearCache();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, removeSubDevices runs on every SearchConfigFragment the
        // adapter holds, not only the visible one. A null fragment array returns before
        // onExitConfigBiz, while a null adapter still reaches it.
        super.onBackPressed();
        if (adapter != null) {
            Fragment[] fragments = adapter.getFragments();
            if (fragments == null) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment instanceof SearchConfigFragment) {
                    ((SearchConfigFragment) fragment).removeSubDevices();
                }
            }
        }
        TuyaDeviceActivatorImpl.getInstance().onExitConfigBiz();
    }

    public Fragment getCurrentFragment() {
        // Dereferences adapter directly, so it must only be called after initAdapter has run.
        int currentItem = scrollViewPager.getCurrentItem();
        return adapter.getFragment(currentItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible page gets the result, so a page that started another activity must
        // still be current when the result comes back.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Hides the whole container around the toolbar, not just the toolbar; showToolbar reverses
     * this.
     */
    public void hideToobar() {
        ((ViewGroup) mToolBar.getParent()).setVisibility(View.GONE);
    }

    public void showToolbar() {
        ((ViewGroup) mToolBar.getParent()).setVisibility(View.VISIBLE);
    }

    public void hideToobarLine() {
        hideTitleBarLine();
    }

    @Override
    public void onEvent(ActivityCloseEventModel event) {
        if (event != null) {
            List<String> actions = event.getActionList();
            // Closes through onBackPressed, so the same sub-device cleanup and exit call run. A
            // close happens when the action list contains activity_all_dms or the type is
            // close_all; a null action list still lets close_all through.
            if (actions != null && actions.contains("activity_all_dms") || TextUtils.equals(event.getType(), "close_all")) {
                onBackPressed();
            }
        }
    }

    public void unRegisterReceiver(){
        // Unregistering a receiver that was never registered throws IllegalArgumentException, and
        // the catch keeps onDestroy going in that case.
        try{
            if(mBroadcastReceiver != null){
                unregisterReceiver(mBroadcastReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void registerBlueReceiver() {
        try{
            IntentFilter intentFilter = new IntentFilter();
            if(mBroadcastReceiver != null){
                intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(mBroadcastReceiver, intentFilter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || intent.getAction() == null){
                return;
            }
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())){
                // A missing EXTRA_STATE gives 0, which matches neither state and is ignored. The
                // transitional turning-on and turning-off states are skipped too. On a settled on
                // or off state, the manual page refreshes its Bluetooth view if it is current, and
                // the scan restarts either way.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (blueState == BluetoothAdapter.STATE_ON || blueState == BluetoothAdapter.STATE_OFF) {
                    Fragment fragment = getCurrentFragment();
                    if(fragment instanceof ConfigAllLeftFragment){
                        ((ConfigAllLeftFragment)fragment).updateBluetoothView();
                    }
                    startBlueScan();
                }
            }
        }
    };
}
