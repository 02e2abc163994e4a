/*
 * Builds and drives a home-page dashboard panel. It inflates the layout and creates a presenter,
 * then takes callbacks from that presenter to show either a welcome prompt (no home location) or
 * the weather plus up to three dashboard readings. getView must run first, because it creates the
 * presenter and looks up the views that every other method uses. getData resets two static success
 * flags and asks the presenter for home info; each success callback sets its own flag, and either
 * error callback hides the panel. The flags and homeHasLocation are static, so all instances share
 * them; onClick reads homeHasLocation to choose its action.
 */
package com.tuya.smart.dashboard.view.classic.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dashboard.adapter.DashBoardRcyAdapter;
import com.tuya.smart.dashboard.adapter.FlowLayoutManager;
import com.tuya.smart.dashboard.adapter.SpaceItemDecoration;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.presenter.DashBoardPresenter;
import com.tuya.smart.dashboard.utils.DensityUtil;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

/**
 * 说明:
 *  继承自 IDashBoardView 接口 ，实现 按钮的点击事件以及 显示天气信息
 */
public class DashBoardManager implements IDashBoardView , View.OnClickListener {

    /**
     * Gap between dashboard items in dp, passed through DensityUtil.dp2px to size the item
     * decoration in initView.
     */
    private static final int DP_VALUE = 30;

    private final Activity mActivity;
    private View mDashBoardView;
    private RelativeLayout flDashboard;
    private RelativeLayout rlRecycler;
    private SimpleDraweeView mIVDayNight;
    private TextView tvWelcomHome;
    private TextView tvGoToSetLocation;

    private RecyclerView mDeviceRcyView;
    private DashBoardRcyAdapter dashBoardRcyAdapter;

    private DashBoardPresenter mPresenter;

    /**
     * Created once in initView and then reused: updateDashboardView clears and refills this same
     * list instead of replacing it, so the list is null until getView has run.
     */
    private ArrayList<DashBoardBean> dashBoardBeans = null;

    /**
     * Written only by showGotoSetLocationUI: false after the welcome view, true after a weather
     * view.
     */
    private static boolean homeHasLocation = false;

    /**
     * Static, so shared by every DashBoardManager; getData resets both, success callbacks set
     * them, error callbacks clear their own.
     */
    private static boolean GET_WEATHER_OK = false;
    private static boolean GET_DASHBOARD_OK = false;
    private static final String TAG = "DashBoardManager";

    public DashBoardManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public View getView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The presenter is created before initView because initView ends by calling
        // mPresenter.registerFamilyDetailObserver.
        mDashBoardView = inflater.inflate(R.layout.homepage_layout_dashboard, parent, attachToParent);
        initPresenter();
        initView();
        return mDashBoardView;
    }

    /**
     * 更新仪表盘的数据，这里取前三条
     */
    public void updateDashboardView(ArrayList<DashBoardBean> beans) {
        // A null list returns early and leaves the current items and panel visibility as they
        // were.
        if (beans == null) {
            L.e(TAG, "updateDashboardView  beans = null");
            return;
        }
        ArrayList<DashBoardBean> filterBeans = new ArrayList<>();
        // Readings whose value is exactly "--" are dropped. Values "21", "--", "40", "3", "7"
        // leave "21", "40", "3", "7", and the trim below keeps "21", "40", "3".
        for (DashBoardBean item : beans) {
            if (!item.getValue().equals("--")) {
                filterBeans.add(item);
            }
        }
        // The old items are cleared before the empty check. If nothing survives the filter, the
        // adapter is emptied and the method returns here without touching the dashboard flag.
        dashBoardBeans.clear();
        if (filterBeans.isEmpty()) {
            dashBoardRcyAdapter.updateData(dashBoardBeans);
            return;
        }
        if (filterBeans.size() > 3) {
            // Clearing the subList view removes the extra items in place, keeping the first three
            // in their original order.
            filterBeans.subList(3, filterBeans.size()).clear();
        }
        dashBoardBeans.addAll(filterBeans);
        dashBoardRcyAdapter.updateData(dashBoardBeans);
        /*
        标记经典获取仪表盘成功
         */
        GET_DASHBOARD_OK = true;
        L.i(TAG, "update dashboard：GET_WEATHER_OK：" + GET_WEATHER_OK  +  "   GET_DASHBOARD_OK："+ GET_DASHBOARD_OK );
        /*
        天气获取成功 ， 并且仪表盘也获取成功时， 显示首页仪表盘
        天气和仪表盘都获取失败时，隐藏首页仪表盘;
        否则保留从首页显示传来的值
         */
        if (GET_WEATHER_OK && GET_DASHBOARD_OK) {
            ViewUtils.setViewVisible(flDashboard);
        } else if (!GET_WEATHER_OK && !GET_DASHBOARD_OK) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    private void initPresenter() {
        mPresenter = new DashBoardPresenter(mActivity, this);
    }

    private void initView() {
        flDashboard = mDashBoardView.findViewById(R.id.fl_dashboard);
        // 设置首页仪表盘隐藏
        flDashboard.setOnClickListener(this);
        // The panel starts hidden and becomes visible only through updateWelcomView or when both
        // success flags are true.
        flDashboard.setVisibility(View.GONE);
        tvWelcomHome = (TextView) mDashBoardView.findViewById(R.id.tv_welcome);
        tvGoToSetLocation = (TextView) mDashBoardView.findViewById(R.id.tv_set_home_location);
        Drawable arrayDrawable = mActivity.getResources().getDrawable(R.drawable.homepage_dashboard_arrow);
        // Compound drawables are ordered left, top, right, bottom, so the arrow sits to the right
        // of the text.
        Drawable[] drawables = new Drawable[]{null, null, arrayDrawable, null};
        ColorStateList state =mActivity.getResources().getColorStateList(R.color.homepage_text_location_color);
        TextViewDrawableShader.setDrawable(tvGoToSetLocation, drawables, state);
        tvGoToSetLocation.setOnClickListener(this);
        mDeviceRcyView = (RecyclerView) mDashBoardView.findViewById(R.id.rv_deviceinfo_dashboard);
        rlRecycler = mDashBoardView.findViewById(R.id.rl_recycler);
        // 设置流式布局
        FlowLayoutManager manager = new FlowLayoutManager();
        //是否可以滑动
        manager.setScrollEnabled(false);
        mDeviceRcyView.setLayoutManager(manager);

        // 设置间隔距离
        mDeviceRcyView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(mActivity, DP_VALUE)));

        // 设置适配器数据
        dashBoardBeans = new ArrayList<>();
        dashBoardRcyAdapter = new DashBoardRcyAdapter(mActivity);
        dashBoardRcyAdapter.setOnRecyclerViewListener(new DashBoardRcyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every item tap opens the details screen; the position is not used.
                mPresenter.goToDetailsActivity();
            }
        });

        mDeviceRcyView.setAdapter(dashBoardRcyAdapter);
        mIVDayNight = (SimpleDraweeView) mDashBoardView.findViewById(R.id.iv_day_night);
        // Registration is the last step, so the presenter starts observing only after all views
        // and the adapter are set up.
        mPresenter.registerFamilyDetailObserver();
    }

    public void onDestroy() {
        mPresenter.onDestroy();
    }

    /**
     * Shows the panel directly without checking the success flags, and uses 26 dp text where the
     * weather view uses 32 dp.
     */
    @Override
    public void updateWelcomView(HomeTipBean tipBean) {
        /*
         当没有定位时：首页天气区域显示欢迎语 以及 设置按钮 tvGoToSetLocation ，左边天气图片使用默认图片
         */
        showGotoSetLocationUI(true);
        mIVDayNight.setImageResource(tipBean.getImageId());
        mIVDayNight.setColorFilter(TyTheme.INSTANCE.getColor(mActivity, R.color.ty_theme_color_b1_n1));
        tvWelcomHome.setText(R.string.dashboard_welcome_home);
        tvGoToSetLocation.setText(R.string.dashboard_not_have_location);
        tvWelcomHome.setVisibility(View.VISIBLE);
        tvGoToSetLocation.setVisibility(View.VISIBLE);
        tvWelcomHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26);
        // 设置小三角
        Drawable drawableRight;
        // Activity.getDrawable exists from API 21 (Lollipop); older versions load the arrow
        // through Resources.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            drawableRight=mActivity.getDrawable(R.drawable.homepage_dashboard_arrow);
        }else {
            drawableRight=mActivity.getResources().getDrawable(R.drawable.homepage_dashboard_arrow);
        }
        tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        tvGoToSetLocation.setVisibility(View.VISIBLE);
        /*
        显示欢迎语
         */
        flDashboard.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateWeatherView(WeatherBean bean) {
        // A null bean returns before the flag is set, so the panel's visibility is left unchanged.
        if(bean == null) {
            return;
        }
        /*
        当有定位时：首页天气区域显示天气状况并隐藏设置按钮 tvGoToSetLocation，左边天气图片使用bean中Url的图片
         */
        showGotoSetLocationUI(false);
        tvWelcomHome.setText(bean.getCondition());
        tvWelcomHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else {
            tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // With a location the arrow is removed and the set-location link is hidden, since the
        // weather takes its place.
        tvGoToSetLocation.setVisibility(View.GONE);
        mIVDayNight.setImageURI(bean.getIconUrl());
        mIVDayNight.setColorFilter(TyTheme.INSTANCE.getColor(mActivity, R.color.ty_theme_color_b1_n1));
        /*
        标记经典获取天气成功
         */
        GET_WEATHER_OK = true;

        /*
        天气获取成功 ， 并且仪表盘也获取成功时， 显示首页仪表盘
        天气和仪表盘都获取失败时，隐藏首页仪表盘;
        否则保留从首页显示传来的值
         */
        if (GET_WEATHER_OK && GET_DASHBOARD_OK) {
            // If the dashboard callback already succeeded, both flags are now true and the panel
            // shows. If it has not arrived yet, neither branch matches and the visibility stays as
            // it was.
            ViewUtils.setViewVisible(flDashboard);
        } else if (!GET_WEATHER_OK && !GET_DASHBOARD_OK) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    @Override
    public void getWeatherError() {
        // Either error hides the whole panel at once, even if the other request succeeded. The
        // null check covers an error that arrives before getView.
        GET_WEATHER_OK = false;
        if (flDashboard != null) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    @Override
    public void getDashboardError() {
        GET_DASHBOARD_OK = false;
        if (flDashboard != null) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    /**
     * 通过 mPresenter.checkoutHomeInfo 获取天气和仪表盘信息
     */
    public void getData(long homeId, int limit, JSONObject param) {
        /*
        重置天气和仪表盘的获取状态
         */
        GET_WEATHER_OK = false;
        // Both flags are reset before the request, so they reflect only the results of this round.
        GET_DASHBOARD_OK = false;
        mPresenter.checkoutHomeInfo(homeId, limit, param);
    }

    /**
     *	当参数为 true 时，首页天气区域显示欢迎语，首页仪表盘隐藏；反之，则显示天气和仪表盘
     * @param isShow  showGotoSetLocation 首页天气区域显示欢迎语
     */
    private void showGotoSetLocationUI(boolean isShow) {
        if (isShow) {
            // true hides the readings list and marks the home as having no location; false shows
            // the list and marks it located.
            ViewUtils.setViewGone(rlRecycler);
            homeHasLocation = false;
        } else {
            ViewUtils.setViewVisible(rlRecycler);
            homeHasLocation = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The panel and the set-location link share this one handler.
        if (id == R.id.fl_dashboard || id == R.id.tv_set_home_location) {
            if (!homeHasLocation) {
                // Without a location, control goes to the presenter's admin check instead of the
                // details screen.
                mPresenter.checkIsAdmin(mActivity);
            } else {
                mPresenter.goToDetailsActivity();

                StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                // If no statistics service is registered, the event is skipped and navigation
                // still happens.
                if (statService != null) {
                    statService.event("41b7b6fc7ec6a6c4ea486f1e5af55e87");
                }
            }
        }
    }
}
