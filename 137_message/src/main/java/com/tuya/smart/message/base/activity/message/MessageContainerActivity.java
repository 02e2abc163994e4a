/*
 * Hosts the tabbed message center: a paged list of message categories whose tabs show red dots
 * from MessageContainerModel. onCreate wires the model observers first, then the toolbar and
 * views, and finally asks the model for data, so the adapter and tab strip exist by the time
 * results are requested. Two LiveData streams drive the tabs: initBeans fills the adapter and
 * picks the starting tab, while beans only refreshes dots. Edit mode locks paging and hides tabs
 * and settings until MessageEditComplete restores them. RefreshMsgTab events and tab clicks both
 * ask the model to refresh.
 */
package com.tuya.smart.message.base.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.ViewPagerAdapter;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.event.MessageEditComplete;
import com.tuya.smart.message.base.event.RefreshMsgTab;
import com.tuya.smart.message.base.lifecycle.model.MessageContainerModel;
import com.tuya.smart.message.utils.StatUtils;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MessageContainerActivity extends BaseMessageActivity {

    private static final String TAG = "MessageContainerActivity";
    private PagerTab mTabLayout;
    private ScrollViewPager mViewPager;
    ViewPagerAdapter mAdapter;
    /**
     * Tab to open, taken from the launching intent; -1 means none was given, and the first tab
     * with a red dot is chosen instead.
     */
    private int category = -1;
    MessageContainerModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_container);
        initModel();
        initToolbar();
        initMenu();
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String cate = intent.getStringExtra("category");
        if (!TextUtils.isEmpty(cate)) {
            // Example: "1" selects tab 1; "7" or "-2" fall outside 0..2 and select tab 2; a
            // missing or empty extra leaves -1.
            int ca = Integer.parseInt(cate);
            if (ca >= 0 && ca <= 2) {
                category = ca;
            } else {
                category = 2;
            }
        }
        // Runs last so its results land in views already built by initView.
        mModel.initData(this);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        if (null != getToolBar()) {
            // The right-side settings icon opens the push settings page by route and logs a stat
            // event.
            setDisplayRightIconFirst(R.drawable.personal_message_setting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoNodisturbActivity(MessageContainerActivity.this);
                    StatUtils.event("4cIwfe6deeVcNzNdqL1SV");
                }
            });
            ((ImageView) getToolBar().findViewById(R.id.iv_menu_first)).setColorFilter(TyTheme.INSTANCE.getColor(this, R.color.ty_theme_color_b2_n5));
        }
    }

    private void gotoNodisturbActivity(Context context) {
        UrlBuilder urlBuilder = new UrlBuilder(context, "push_setting");
        UrlRouter.execute(urlBuilder);
    }

    private void initView() {
        mViewPager = (ScrollViewPager) findViewById(R.id.vp_message);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The tab strip is bound to the pager, so tab positions match the adapter positions used
        // in the click handler.
        mTabLayout = setPagerTabShow(mViewPager);
        mTabLayout.setHasIndicator(false);
        mTabLayout.setSelectTextColor(getResources().getColor(R.color.primary_button_bg_color));
        mTabLayout.setUnSelectTextColor(getResources().getColor(R.color.person_msg_tab_layout_unselected_color));

        mTabLayout.setOnItemTabClickListener(new PagerTab.OnItemTabClickListener() {
            @Override
            public void onItemTabClick(int position) {
                // The bean at the clicked position supplies the stat event name; the model is
                // asked to refresh on every tab click.
                MessageContainerBean messageContainerBean = mAdapter.getData().get(position);
                mModel.onTabClick(MessageContainerActivity.this);
                StatUtils.event(messageContainerBean.getEventName());
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    public void initModel() {
        // Scoped to this activity, so the model and its LiveData survive configuration changes.
        mModel = ViewModelProviders.of(this).get(MessageContainerModel.class);

        mModel.initBeans.observe(this, new Observer<List<MessageContainerBean>>() {
            @Override
            public void onChanged(@Nullable List<MessageContainerBean> mList) {
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                mTabLayout.updateIndicator();
                // Index of the first tab showing a red dot, or -1 until one is found.
                int dotShowItem = -1;
                for (int index = 0; index < mList.size(); index++) {
                    if (mList.get(index).isShowRedDot())
                        mTabLayout.showTabDot(index);
                    else
                        mTabLayout.hideTabDot(index);
                    // Only the first dotted tab is kept; e.g. dots on tabs 1 and 2 give 1, and no
                    // dots give 0 below.
                    if (mList.get(index).isShowRedDot() && dotShowItem == -1) {
                        dotShowItem = index;
                    }
                }
                if (dotShowItem == -1) {
                    dotShowItem = 0;
                }
                // An explicit category from the intent wins over the red-dot choice.
                if (category != -1) {
                    mTabLayout.onPageSelected(category);
                } else {
                    mTabLayout.onPageSelected(dotShowItem);
                }
            }
        });

        mModel.beans.observe(this, new Observer<List<MessageContainerBean>>() {
            @Override
            public void onChanged(@Nullable List<MessageContainerBean> mList) {
                // Updates only the dots; the adapter data and the selected tab stay as initBeans
                // set them.
                for (int index = 0; index < mList.size(); index++) {
                    if (mList.get(index).isShowRedDot())
                        mTabLayout.showTabDot(index);
                    else
                        mTabLayout.hideTabDot(index);
                }
            }
        });
    }

    @Override
    protected void messageInEdit() {
        // Locking the pager keeps the user on the tab being edited while the tab strip is hidden.
        mViewPager.setLocked(true);
        ((ImageView) getToolBar().findViewById(R.id.iv_menu_first)).setVisibility(View.GONE);
        setTabLayoutVisibility(View.GONE);
        setMenuItemDoneVisible(true);
        dismissNavigation();
    }

    private void setTabLayoutVisibility(@Visibility int status) {
        if (null != mTabLayout && mTabLayout.getVisibility() != status) {
            mTabLayout.setVisibility(status);
        }
    }

    /**
     * Reverses messageInEdit: unlocks paging, shows settings and tabs, hides Done, clears the
     * title and restores the up navigation that dismissNavigation removed.
     */
    public void onEvent(MessageEditComplete messageEditComplete) {
        mViewPager.setLocked(false);
        ((ImageView) getToolBar().findViewById(R.id.iv_menu_first)).setVisibility(View.VISIBLE);
        setTabLayoutVisibility(View.VISIBLE);
        setMenuItemDoneVisible(false);
        setTitle("");
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Another screen can post this to have the dots refreshed the same way a tab click does.
     */
    public void onEvent(RefreshMsgTab refreshMsgTab) {
        mModel.onTabClick(this);
    }

    /**
     * Source-only marker on the parameter of setTabLayoutVisibility; it lists no values and does
     * nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {}

}
