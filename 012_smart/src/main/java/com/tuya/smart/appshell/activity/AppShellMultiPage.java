/*
 * Hosts several tab pages in a view pager with swiping turned off and a navigation bar, inflating
 * its layout into the given content container. The constructor builds the presenter, then the
 * adapter over the presenter's fragments, then the bar, then picks the starting tab from the
 * intent's "tab" extra. Tab clicks go to the presenter, onItem moves bar and pager together, and a
 * page change moves the bar without animation and notifies the presenter. Fragments restored by
 * the FragmentManager replace the presenter's cached ones at the same position.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.adapter.AppShellAdapter;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;
import com.tuya.smart.appshell.widget.NoScrollViewPager;
import com.tuya.smart.appshell.widget.SmartCacheViewPager;
import com.tuya.smart.tab.TuyaTabConfig;

import java.util.List;

public class AppShellMultiPage extends AppShellPage implements IAppShellView, SmartCacheViewPager.OnPageChangeListener {

    private static final String TAG = "AppShellMultiPage";
    private FragmentActivity mActivity;
    private AppShellPresenter mPresenter;
    private NoScrollViewPager mAppShellViewPager;
    private INavBar mNarBar;
    private AppShellAdapter mAdapter;
    private AppShellConfig mConfig;
    /**
     * Default only; the constructor overwrites it from the global tab config, and
     * setShowTabAnimation can change it later.
     */
    private boolean showTabAnimation = false;

    AppShellMultiPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        mActivity = activity;
        mConfig = config;
        initView(contentId);

        // Read after initView, so it does not affect the first selection, which tabSelectInit
        // makes with animation off anyway.
        showTabAnimation = TuyaTabConfig.getInstance().isShowTabSwitchAnimation();

    }

    @Override
    public void setShowTabAnimation(boolean showTabAnimation) {
        this.showTabAnimation = showTabAnimation;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        mAppShellViewPager.setOffscreenPageLimit(limit);
    }

    @Override
    public void setDivider(int color, int height) {
        super.setDivider(color, height);
        mNarBar.setDivider(color, height);
    }

    @Override
    public void setTabBackgroundColor(int color) {
        super.setTabBackgroundColor(color);
        mNarBar.setTabBackgroundColor(color);
    }

    /**
     * Order matters: the presenter must exist before the adapter and bar read its fragments and
     * views, and the pager must be built before navbarInit adds its page listener.
     */
    private void initView(int contentId) {

        // init view;
        ViewGroup parentView = (ViewGroup) activity.findViewById(contentId);
        // Inflated with attachToRoot true, so the pager and bar ids below can be found through the
        // activity.
        mActivity.getLayoutInflater().inflate(R.layout.appshell_activity_multi_page, parentView, true);

        // init presenter;
        initPresenter(mConfig);
        // init container
        containerInit();
        // init app bottom
        navbarInit();
        // select tab
        tabSelectInit();
    }

    private void containerInit() {

        mAdapter = new AppShellAdapter(mActivity.getSupportFragmentManager());

        // Fragments restored by the FragmentManager replace the presenter's cached ones
        mAdapter.setRestoredListener(new AppShellAdapter.FragmentRestoredListener() {
            @Override
            public void onFragmentRestored(int position, Fragment oldFragment, Fragment newFragment) {

                mPresenter.updateFragment(position, newFragment);
            }
        });
        // AppShellContainer init
        mAdapter.addFragments(mPresenter.getFragments());
        mAppShellViewPager = (NoScrollViewPager) mActivity.findViewById(R.id.app_shell_container);
        // Swiping is turned off; this class changes pages through setCurrentItem in onItem.
        mAppShellViewPager.setScrollEnabled(false);
        mAppShellViewPager.setAdapter(mAdapter);
    }

    private void navbarInit() {
        ViewGroup nav = (ViewGroup) mActivity.findViewById(R.id.ll_narbar);
        // The bar instance comes from the global tab config, so its concrete look is chosen there.
        mNarBar = TuyaTabConfig.getInstance().getNavBar();
        mNarBar.onCreateView(mActivity, nav);
        mNarBar.init(mPresenter.getItemViews(), mPresenter.getFragmentTabViews());
        mNarBar.setNavOnClickListener(mClickListener);
        // Added after the bar is initialized, because onPageSelected calls mNarBar.onItem.
        mAppShellViewPager.addOnPageChangeListener(this);
    }

    private void initPresenter(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the flag as it is now, so a later setShowTabAnimation affects the following
            // clicks.
            mPresenter.onTabClick(mActivity, v, showTabAnimation);
        }
    };

    private void tabSelectInit() {
        Intent intent = mActivity.getIntent();
        String tab = intent.getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            // A name with no matching config gives -1, the same value passed when the extra is
            // absent.
            mPresenter.showTab(getTabIndex(tab), false);
        } else {
            mPresenter.showTab(-1, false);
        }
    }

    /**
     * Linear search returning the configured index of the first tab whose name equals tabName, or
     * -1 when none does; with tabs "a" and "b" configured at indexes 0 and 1, "b" gives 1.
     */
    private int getTabIndex(String tabName) {
        for (TabConfig config : mConfig.mTabConfigs) {
            if (TextUtils.equals(tabName, config.name)) {
                return config.index;
            }
        }
        return -1;
    }

    @Override
    public void onItem(int pos, boolean animate) {
        // Moving both keeps the highlighted bar item and the visible page in step.
        mNarBar.onItem(pos, animate);
        mAppShellViewPager.setCurrentItem(pos, animate);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar on whichever page the pager reports as selected, without animation, and
        // then lets the presenter react to it.
        mNarBar.onItem(position, false);
        mPresenter.onFragmentPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        String tab = intent.getStringExtra("tab");

        if (!TextUtils.isEmpty(tab)) {
            int index = getTabIndex(tab);
            // ！！warnning index会重复 如果多页的index值相同。检查配置文件中的index值。
            if (index >=0) {
                //Intent中的showTab 不需要切换动画。
                mPresenter.showTab(index, false);
            }
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return mAdapter.getFragments();
    }

    @Override
    public Fragment getCurrentFragment() {
        // Takes the fragment from the adapter at the pager's position rather than from the
        // presenter.
        int index = mAppShellViewPager.getCurrentItem();
        return mAdapter.getItem(index);
    }

    @Override
    public int getCurrentItem() {
        return mAppShellViewPager.getCurrentItem();
    }
}
