/*
 * A multi-tab shell page. It inflates a layout holding a non-swipeable ViewPager and a nav bar
 * into the host container, then fills both from an AppShellPresenter built on the config. It
 * selects the starting tab from the intent's tab extra. Nav-bar clicks go to the presenter's
 * onTabClick2. onItem moves both the bar and the pager. When the pager's page changes, the bar is
 * synced and the presenter gets switchTab. Build order matters: the presenter must exist before
 * the pager and bar are filled, and the pager must exist before the bar's setup adds a listener to
 * it.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.tab.Constants;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.adapter.AppShellAdapter;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.narbar.FamilyNavBar;
import com.tuya.smart.appshell.view.IAppShellView;
import com.tuya.smart.appshell.widget.NoScrollViewPager;
import com.tuya.smart.tab.AppShellConfig;
import com.tuya.smart.tab.AppShellPresenter;
import com.tuya.smart.tab.TabStyleManager;

import java.util.List;

public class AppShellMultiPage extends AppShellPage implements ViewPager.OnPageChangeListener, IAppShellView {
    private static final String TAG = "AppShellMultiPage";
    private NoScrollViewPager mAppShellViewPager;
    private FamilyNavBar mNarBar;
    private AppShellAdapter mAdapter;
    private AppShellPresenter mPresenter;
    private FragmentActivity mActivity;
    private AppShellConfig mConfig;
    private boolean showTabAnimation = false;

    AppShellMultiPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        mActivity = activity;
        mConfig = config;
        initView(contentId);

        // This is read after the views are built. Only later nav-bar clicks use the flag, because
        // the initial selection passes false directly.
        showTabAnimation= TabStyleManager.getInstance().isEnabled();
    }

    @Override
    public void setShowTabAnimation(boolean showTabAnimation){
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

    private void initView(int contentId) {
        // The host layout must contain a ViewGroup with contentId. The multi-page layout is
        // attached to it as a child.
        ViewGroup parentView = (ViewGroup)activity.findViewById(contentId);
        mActivity.getLayoutInflater().inflate(R.layout.appshell_activity_multi_page,parentView,true);
        // Order matters. containerInit and navbarInit both read from the presenter. navbarInit
        // registers the page listener on the pager that containerInit assigns. tabSelectInit runs
        // last, so the selection lands on a filled pager and bar.
        initPresenter(mConfig);
        containerInit();
        navbarInit();
        tabSelectInit();
    }

    private void containerInit() {
        mAdapter = new AppShellAdapter(mActivity.getSupportFragmentManager());
        mAppShellViewPager = (NoScrollViewPager) mActivity.findViewById(R.id.app_shell_container);
        // With scrolling off, the tab changes only through the nav bar or selectTab, never by
        // swiping.
        mAppShellViewPager.setScrollEnabled(false);
        mAppShellViewPager.setAdapter(mAdapter);
        mAdapter.addFragments(mPresenter.getFragments());
    }

    private void navbarInit() {
        mNarBar = (FamilyNavBar) mActivity.findViewById(R.id.ll_narbar);
        mNarBar.init(mPresenter.getTabViews(), mPresenter.getFragmentViews());
        mNarBar.setNavOnClickListener(mClickListener);
        mAppShellViewPager.addOnPageChangeListener(this);
    }

    private void initPresenter(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
    }


    /**
     * Field initializers run before the constructor body reaches initView, so this listener is
     * already non-null when navbarInit registers it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onTabClick2(mActivity, v, showTabAnimation);
        }
    };

    private void tabSelectInit() {
        Intent intent = mActivity.getIntent();
        String tab = intent.getStringExtra(Constants.TAB_PARAM);
        if (!TextUtils.isEmpty(tab)) {
            // An unknown name also yields -1 from getTabIndex, so a missing extra and an unmatched
            // one both reach selectTab(-1, false).
            mPresenter.selectTab(getTabIndex(tab), false);
        } else {
            mPresenter.selectTab(-1, false);
        }
    }

    /**
     * This is a linear scan over the configured tabs. It returns the index of the first config
     * whose name equals tabName, or -1 when none match. For example, "ty_scene" returns the index
     * field of the entry named ty_scene.
     */
    private int getTabIndex(String tabName) {
        for (TabConfig item : mConfig.tabConfigs) {
            if (TextUtils.equals(tabName, item.name)) {
                return item.index;
            }
        }
        return -1;
    }

    @Override
    public void onItem(int pos, boolean animator) {
        mNarBar.onItem(pos, animator);
        // ViewPager dispatches onPageSelected when the position actually changes, so this also
        // reaches the bar again and the presenter's switchTab.
        mAppShellViewPager.setCurrentItem(pos, animator);
    }



    @Override
    public void onNewIntent(Intent intent) {
        String tab = intent.getStringExtra(Constants.TAB_PARAM);
        if (!TextUtils.isEmpty(tab)) {
            int index = getTabIndex(tab);
            // Unlike the initial selection, an unknown tab name here leaves the current tab as it
            // is.
            if (index >= 0) {
                mPresenter.selectTab(index, false);
            }
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return mAdapter.getFragments();
    }

    @Override
    public Fragment getCurrentFragment() {
        int index = mAppShellViewPager.getCurrentItem();
        return mAdapter.getItem(index);
    }

    @Override
    public int getCurrentItem() {
        return mAppShellViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The bar is synced without animation first, then the presenter reacts to the new
        // position.
        mNarBar.onItem(position, false);
        mPresenter.switchTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
