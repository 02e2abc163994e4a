/*
 * Shows a family dashboard: a weather header for the current home and a reorderable list of
 * DashBoardBean readings, some of which open a unit chooser. DeviceInfoSortPresenter sends results
 * back through the IDeviceInfoSortView callbacks (updateData, updateWeatherView, showUnitSelect,
 * resultError). User actions call the presenter with the current home id from the family service.
 * Drag reordering is set up only for admins, and the order is sent to the presenter when a drag
 * ends. A unit change passes through the static fieldName, which an item click sets and the
 * chooser callback reads; the list then reloads with the chosen unit in a JSONObject.
 */
package com.tuya.smart.dashboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.dashboard.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.dashboard.adapter.DeviceInfoSortAdapter;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.event.ChangeFaimilyLocationSuccessEvent;
import com.tuya.smart.dashboard.event.ChangeFamilyLocationSuccessEventModel;
import com.tuya.smart.dashboard.presenter.DeviceInfoSortPresenter;
import com.tuya.smart.dashboard.utils.UnitUtils;
import com.tuya.smart.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.dashboard.view.IUnitClickListenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 家庭设置仪表盘页面
 */


public class DeviceDetailsActivity extends BaseActivity implements IDeviceInfoSortView, View.OnClickListener,
        ChangeFaimilyLocationSuccessEvent {
    private static final String TAG = "DeviceDetailsActivity";

    private DeviceInfoSortAdapter mAdapter;
    /**
     * Working list of readings: updateData refills it in place, drag moves swap entries in it, and
     * item clicks read field names and units from it by adapter position.
     */
    private ArrayList<DashBoardBean> mDataList = new ArrayList<DashBoardBean>();
    private SwipeMenuRecyclerView mRecycleViewSort;
    private TextView tvCondition;
    private TextView tvCityInfo;
    private DeviceInfoSortPresenter mPresenter;
    private SimpleDraweeView ivWeatherIcon;
    private Context mContext;
    /**
     * Static, so all instances of this activity share it; it holds the field name of the last
     * clicked item and must be set before the chooser callback in showUnitSelect reads it.
     */
    private static String fieldName;
    /**
     * May be null when the service is not registered; every use checks it first, and without it
     * there is no list load, no weather and no location page.
     */
    private AbsFamilyService absFamilyService;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_device_details);
        mContext = this;
        // Resolved before initPresenter, because the first list load and the weather lookup both
        // need the current home id.
        absFamilyService = ((AbsFamilyService)MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName()));

        // initViews must run before setListener, which attaches listeners to the RecyclerView and
        // adapter that initViews creates.
        initToolbar();
        initMenu();
        initViews();
        initPresenter();
        setListener();
        // Paired with the unregister in onDestroy, so onEventMainThread stops receiving events
        // once the page is gone.
        TuyaSdk.getEventBus().register(this);

    }

    /**
     * Starts both initial loads: the device list with an empty JSONObject and the weather for the
     * home's coordinates.
     */
    private void initPresenter() {
        mPresenter = new DeviceInfoSortPresenter(this, this);
        getDeviceinfoList();
        checkoutHomeInfo();
    }

    /**
     * Does nothing when the family service is missing; callers pass either an empty JSONObject or
     * one that holds a single unit key.
     */
    private void getDeviceInfoList(JSONObject object) {
        if (absFamilyService != null) {
            mPresenter.getDeviceInfoList(absFamilyService.getCurrentHomeId(), 0, object);
        }
    }


    /**
     * Skips the load if the presenter has not been created yet.
     */
    private void getDeviceinfoList() {
        if (mPresenter != null) {
            JSONObject object = new JSONObject();
            getDeviceInfoList(object);
        }
    }

    @SuppressLint("JavaChineseString")
    private void setListener() {
        mRecycleViewSort.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                L.i(TAG, "onItemMove");
                // For non-admin members the list is left untouched, so the row does not move even
                // though the move is reported as handled.
                if (!(FamilyManager.getInstance().getTuyaHome().getHomeBean().isAdmin())) {
                    return true;
                }
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Swapping rather than removing and reinserting keeps every other row at its
                // index; for example, a move from 1 to 2 exchanges only those two beans.
                Collections.swap(mDataList, fromPosition, toPosition);

                mAdapter.setMDataList(mDataList);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                // Both affected rows are rebound after the move so their content matches their new
                // positions.
                mAdapter.notifyItemRangeChanged(fromPosition, 1);
                mAdapter.notifyItemRangeChanged(toPosition, 1);

                return true;// 表示是否处理了Move事件。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                L.i(TAG, "onItemDismiss");
            }
        });
        mAdapter.setOnUnitClickListenter(new IUnitClickListenter() {
            @Override
            public void onItemClick(int tag, View view, int position) {
                // fieldName is saved for showUnitSelect's chooser callback; the loading view shown
                // below is closed in showUnitSelect or in resultError.
                fieldName = mDataList.get(position).getFieldName();
                String unit = mDataList.get(position).getUnit();
                if (!TextUtils.isEmpty(unit)) {
                    // Items with an empty unit or a "%" unit open no chooser.
                    if (unit.equals("%")) {
                    } else {
                        ProgressUtils.showLoadingViewFullPage(mContext);
                        mPresenter.getUnit(fieldName);
                    }
                }
            }
        });
    }

    private void initViews() {
        mRecycleViewSort = (SwipeMenuRecyclerView) findViewById(R.id.rv_device_sort);
        mRecycleViewSort.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceInfoSortAdapter(DeviceDetailsActivity.this);
        tvCondition = (TextView) findViewById(R.id.tv_condition);
        tvCityInfo = (TextView) findViewById(R.id.tv_city_info);
        tvCityInfo.setOnClickListener(DeviceDetailsActivity.this);
        tvCityInfo.setVisibility(View.GONE);
        // The city label gets a single arrow drawable in slot 2 of the four, tinted with the
        // homepage text color list; the label stays hidden until weather data arrives.
        Drawable[] drawables = new Drawable[4];
        drawables[0] = null;
        drawables[1] = null;
        drawables[2] = this.getResources().getDrawable(R.drawable.homepage_dashboard_arrow);
        drawables[3] = null;
        ColorStateList colorStateList = getResources().getColorStateList(R.color.homepage_text_color);
        TextViewDrawableShader.setDrawable(tvCityInfo, drawables, colorStateList);
        ivWeatherIcon = (SimpleDraweeView) findViewById(R.id.iv_weather);
        mRecycleViewSort.setAdapter(mAdapter);
        // Long-press dragging and the drag-state listener are set up only when the user is admin
        // at the moment this runs.
        if (checkIsAdmin()) {
            mRecycleViewSort.setLongPressDragEnabled(true);
            mRecycleViewSort.setOnItemStateChangedListener(new OnItemStateChangedListener() {
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                    // State 0 is taken as the end of a gesture, and the whole current order of
                    // mDataList is passed to sortDeviceInfo.
                    if (actionState == 0) {
                        mPresenter.sortDeviceInfo(mDataList);
                    }
                    // State 2 from a user whose HomeBean is not admin shows the member-not-allowed
                    // dialog instead.
                    if (actionState == 2 &&
                            FamilyManager.getInstance().getTuyaHome().getHomeBean() != null &&
                            !FamilyManager.getInstance().getTuyaHome().getHomeBean().isAdmin()) {
                        FamilyDialogUtils.showDefaultConfirmDialog((Activity) mContext,
                                mContext.getString(R.string.ty_member_not_operate),
                                mContext.getString(R.string.ty_contact_manager),
                                null);
                    }

                }
            });
        }
    }

    private void initMenu() {

        // init theme
        int theme_b1 = ContextCompat.getColor(this, R.color.ty_theme_color_b1);
        // isLight is true when the theme color is not dark, and it is passed to the system bar
        // setup together with that color.
        boolean isLight = !TyTheme.INSTANCE.isDarkColor(theme_b1);
        CommonUtil.initSystemBarColor(this, theme_b1, true, isLight);
        // init title

        setDisplayHomeAsUpEnabled();

    }

    @Override
    public void updateData(ArrayList<DashBoardBean> beanList) {
        // The list is refilled even when beanList is empty; in that case the RecyclerView is
        // hidden and the adapter keeps its previous data.
        mDataList.clear();
        mDataList.addAll(beanList);
        if (mDataList.size() > 0) {
            mAdapter.setMDataList(beanList);
            mAdapter.notifyDataSetChanged();
            mRecycleViewSort.setVisibility(View.VISIBLE);
        } else {
            mRecycleViewSort.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    @Override
    public void updateWeatherView(WeatherBean bean) {
        L.i(TAG, "updateWeatherView");
        // A null weather result leaves the header unchanged.
        if (bean == null) {
            return;
        }
        tvCondition.setText(bean.getCondition());
        tvCityInfo.setVisibility(View.VISIBLE);
        ivWeatherIcon.setImageURI(bean.getInIconUrl());
        ivWeatherIcon.setColorFilter(TyTheme.INSTANCE.getColor(this,R.color.ty_theme_color_b1_n1));

        long homeId = 0;
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }
        // Without a current home the condition and icon are still updated, but the city text is
        // not set.
        if (homeId == 0) return;
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            tvCityInfo.setText(homeBean.getGeoName() + " ");
        }
    }

    @Override
    public void showUnitSelect(final UnitBean unitBean) {
        ProgressUtils.hideLoadingViewFullPage();
        // The loading view is hidden first so it closes even when there is nothing to choose.
        if (unitBean == null || unitBean.getMap() == null || unitBean.getMap().size() == 0) {
            return;
        }
        // Dialog labels are the map keys in keySet order, so a chosen position maps back to the
        // same entry through either keySet or values.
        String[] sfunit = new String[unitBean.getMap().size()];
        int i = 0;
        for (String s : unitBean.getMap().keySet()) {
            sfunit[i] = s;
            i++;
        }
        FamilyDialogUtils.showBottomChooseDialog(mContext, sfunit, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                ArrayList<String> values = new ArrayList<>(unitBean.getMap().values());
                JSONObject object = new JSONObject();
                // The case is chosen by appending "Unit" to the stored field name, so field
                // "pressure" becomes "pressureUnit"; any other field adds nothing to object but
                // still reloads the list.
                switch (fieldName + "Unit") {
                    case "tempUnit":
                        ArrayList<String> keys = new ArrayList<>(unitBean.getMap().keySet());
                        // Temperature uses the chosen key itself, while pressure and wind speed
                        // use the map value at that position.
                        String tempUnit = keys.get(position);
                        UnitUtils.setTempUnitProxy(tempUnit);
                        TempUnitEnum tempEnum;
                        // The code sent with the reload is read from TemperatureUtils after the
                        // proxy is set: 2 for Fahrenheit, 1 otherwise; the same choice is also
                        // sent to the user account as a TempUnitEnum.
                        if (TemperatureUtils.isFahrenheit()) {
                            tempEnum = TempUnitEnum.Fahrenheit;
                            object.put("tempUnit", 2);
                        } else {
                            tempEnum = TempUnitEnum.Celsius;
                            object.put("tempUnit", 1);
                        }
                        // A failure of the account update is only logged; the local unit and the
                        // reload go ahead either way.
                        TuyaHomeSdk.getUserInstance().setTempUnit(tempEnum, new IResultCallback() {
                            @Override
                            public void onError(String s, String s1) {
                                L.i(TAG, "errorMsg is: " + s1);
                            }

                            @Override
                            public void onSuccess() {
                                L.i(TAG, "onSuccess");
                            }
                        });
                        break;
                    case "pressureUnit":
                        String pressureUnit = values.get(position);
                        UnitUtils.setPressureUnitNum(pressureUnit);
                        object.put("pressureUnit", pressureUnit);
                        break;
                    case "windspeedUnit":
                        String windSpeedUnit = values.get(position);
                        UnitUtils.setWindSpeedUnitNum(windSpeedUnit);
                        object.put("windspeedUnit", windSpeedUnit);
                        break;
                }

                // Reloads the list with object holding the new unit, for example a single
                // "pressureUnit" entry with the chosen value.
                getDeviceInfoList(object);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void resultError() {
        // Closes the loading view that an item click opened when the presenter reports a failure.
        ProgressUtils.hideLoadingViewFullPage();
    }

    /**
     * Returns mDataList itself, so callers see later drags and reloads.
     */
    public ArrayList<DashBoardBean> getUpdateDate() {
        return mDataList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    private void checkoutHomeInfo() {
        long homeId = 0;
        if(absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }
        // A home id of 0 means there is no current home, so no weather is requested.
        if (homeId == 0) return;
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if(homeBean != null){
            // A longitude or latitude of exactly 0 is treated as unset, and then no weather
            // request is made.
            if (homeBean.getLon() != 0 && homeBean.getLat() != 0) {
                mPresenter.getWeather(homeBean.getLon(), homeBean.getLat());
            }
        }else{
            // With no cached HomeBean, the home details are fetched and the same coordinate check
            // is applied in the callback.
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    if (homeBean.getLon() != 0 && homeBean.getLat() != 0) {
                        mPresenter.getWeather(homeBean.getLon(), homeBean.getLat());
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    L.e(TAG,s);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city_info) {

            long homeId = 0;
            if(absFamilyService != null) {
                homeId = absFamilyService.getCurrentHomeId();
            }
            // Non-admins get a dialog and never reach the location page.
            if (homeId == 0) return;
            if (!checkIsAdmin()) {
                String title = mContext.getResources().getString(R.string.ty_member_not_operate);
                String content = mContext.getResources().getString(R.string.ty_contact_manager);
                FamilyDialogUtils.showDefaultConfirmDialog((Activity) mContext, title, content, null);
                return;
            }
            HomeBean bean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            // Opens the family location setting page with the home's name, its id and
            // is_family_location set to true.
            UrlBuilder urlBuilder = new UrlBuilder(mContext, "family_location_setting");
            Bundle bundle = new Bundle();
            bundle.putString("familyName", bean.getName());
            bundle.putLong("homeId", homeId);
            bundle.putBoolean("is_family_location", true);
            urlBuilder.putExtras(bundle);
            UrlRouter.execute(urlBuilder);


        }
    }

    @Override
    public void onEventMainThread(ChangeFamilyLocationSuccessEventModel bean) {
        L.i(TAG, "onEventMainThread");
        // The event carries the new coordinates, so weather is requested directly; the list then
        // reloads with the current temperature code, 2 for Fahrenheit and 1 otherwise.
        mPresenter.getWeather(bean.getLng(), bean.getLat());
        JSONObject object = new JSONObject();
        int tempUnitNum = TemperatureUtils.isFahrenheit() ? 2 : 1;
        object.put("tempUnit", tempUnitNum);
        if(absFamilyService != null) {
            mPresenter.getDeviceInfoList(absFamilyService.getCurrentHomeId(), 0, object);
        }

    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0, false, true);
    }

    private boolean checkIsAdmin() {
        // True only when the family service, its home and that home's HomeBean all exist and the
        // bean marks the user as admin; any missing piece counts as not admin.
        return absFamilyService != null && absFamilyService.getTuyaHome() != null && absFamilyService.getTuyaHome().getHomeBean() != null && absFamilyService.getTuyaHome().getHomeBean().isAdmin();
    }
}
