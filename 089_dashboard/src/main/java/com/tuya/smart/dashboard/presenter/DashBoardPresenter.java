/*
 * Drives the home dashboard: it loads the device detail list and weather for a home, builds the
 * greeting tip, and hands every result to IDashBoardView. Requests go through
 * GetDeviceDetailsModel and WeatherMicrophoneModel, whose replies arrive as messages on mHandler
 * and are dispatched by code in handleMessage. The displayed list can also be replaced from the
 * local cache or by UpdateModel events on the SDK event bus. Reloads for a new current family come
 * from the family service observer, which is active only after registerFamilyDetailObserver.
 * onDestroy releases the models, the bus subscription and the observer.
 */
package com.tuya.smart.dashboard.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.dashboard.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.constant.Constant;
import com.tuya.smart.dashboard.event.UpdateEvent;
import com.tuya.smart.dashboard.model.GetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.UpdateModel;
import com.tuya.smart.dashboard.model.WeatherMicrophoneModel;
import com.tuya.smart.dashboard.utils.StatUtil;
import com.tuya.smart.dashboard.utils.TimeUtils;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class DashBoardPresenter extends BasePresenter implements UpdateEvent {
    /**
     * Must match the type DeviceInfoSortPresenter posts, or its list updates will not reach this
     * view.
     */
    private static final int UPDATE_TYPE = 1003;  //首页数据更新事件类型
    private static final String TAG = "DashBoardPresenter";
    private final IDashBoardView mView;
    private GetDeviceDetailsModel mModel;
    private WeatherMicrophoneModel weatherMicrophoneModel;
    private final Activity mContext;

    private AbsFamilyService absFamilyService;

    public DashBoardPresenter(Activity context, IDashBoardView iDashBoardView) {
        mContext = context;
        this.mView = iDashBoardView;
        // Both models post to the same mHandler, so their message codes must not overlap.
        mModel = new GetDeviceDetailsModel(context, mHandler);
        weatherMicrophoneModel = new WeatherMicrophoneModel(context, mHandler);
        TuyaSdk.getEventBus().register(this); // 注册订阅
    }

    /**
     * 跳转到详情页
     */
    public void goToDetailsActivity() {
        ActivityUtils.gotoActivity(mContext, DeviceDetailsActivity.class, 0, false);
        StatUtil.setStatEvent("49jzyd5q6gNluU4TMNWfZ");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC:
                try {
                    // The model posts the raw response result, whose string form is parsed as a
                    // DashBoardBean array; any parse or cast error is only printed and the view is
                    // left unchanged.
                    String result = ((Result) msg.obj).getObj().toString();
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result, DashBoardBean.class);
                    mView.updateDashboardView(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL:
                mView.getDashboardError();
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_SUCCESS:
                mView.updateWeatherView((WeatherBean) ((Result) msg.obj).getObj());
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_FAILURE:
                mView.getWeatherError();
                break;
        }
        // Every message, handled or not, is also passed to the base class, and its answer is
        // returned.
        return super.handleMessage(msg);
    }

    /**
     * 获取首页需要展示数据的方法
     *
     * @param gid
     */

    public void getDashBoard(long gid, int max, JSONObject roomDeviceList) {
        mModel.getDeviceDetails(gid, max, roomDeviceList);
    }

    public void getWeather(double lon, double lat) {
        weatherMicrophoneModel.getWeatherData2(lon, lat);
    }

    /**
     * 更新欢迎信息
     */
    public void updateWeatherData() {
        HomeTipBean homeTipBean = new HomeTipBean();
        homeTipBean.setTimeText(TimeUtil.getSystemFormatDateTime());
        homeTipBean.setGreetText(TimeUtil.getHelloString(mContext, Calendar.getInstance()));
        // Picks the sunlight or night image by whether it is currently daytime; the time and
        // greeting text come from the current clock.
        if (TimeUtils.isDaytime(mContext)) {
            homeTipBean.setImageId(R.drawable.homepage_dashboard_sunlight);
        } else {
            homeTipBean.setImageId(R.drawable.homepage_dashboard_night);
        }
        mView.updateWelcomView(homeTipBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
        weatherMicrophoneModel.onDestroy();
        // Undoes the bus registration made in the constructor and, if registerFamilyDetailObserver
        // found the service, the observer registration.
        TuyaSdk.getEventBus().unregister(this);
        if (absFamilyService != null) {
            absFamilyService.unregisterFamilyDetailObserver(onFamilyDetailObserver);
        }
    }

    OnFamilyDetailObserver onFamilyDetailObserver = new OnFamilyDetailObserver() {

        @Override
        public void onGetCurrentFamilyDetail(HomeBean homeBean) {
            L.i(TAG, "onGetCurrentFamilyDetail ");
            // Reloads for the observed home with a maximum of 10 and no room device list.
            checkoutHomeInfo(homeBean.getHomeId(), 10, null);
        }

    };



    @Override
    public void onEventMainThread(UpdateModel updateModel) {
        // Only type 1003 events replace the displayed list; these are posted after a successful
        // list load or sort on the sort screen.
        if (updateModel.getmType() == UPDATE_TYPE) {
            mView.updateDashboardView(updateModel.getBeans());
        }
    }

    /**
     * 加载本地数据
     */
    public void getCacheData() {
        // Reads the list GetDeviceDetailsModel stored after its last successful load, so the
        // dashboard can show it without a request.
        String cacheData = PreferencesGlobalUtil.getString(Constant.DASHBOARD_CACHE);
        ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(cacheData, DashBoardBean.class);
        mView.updateDashboardView(beans);
    }

    public void registerFamilyDetailObserver() {
        // The family service is looked up at call time; if it is absent nothing is registered and
        // checkIsAdmin does nothing.
        absFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(
                AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            absFamilyService.registerFamilyDetailObserver(onFamilyDetailObserver);
        }
    }

    public void checkoutHomeInfo(long homeId, int maxCount, JSONObject roomDeviceListParam) {
        L.i(TAG, "gid :" + homeId);
        // A home id of 0 stops here with nothing loaded.
        if (homeId == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            L.i(TAG, "cache  checkoutHomeInfo homebean name:" + homeBean.getName() + " location  :" + homeBean.getLat() + " " + homeBean.getLon());
            // If either coordinate is exactly 0, only the greeting tip is refreshed and neither
            // devices nor weather are requested. For example, lat 31.2 with lon 0 refreshes the
            // greeting only, while lat 31.2 with lon 121.5 requests both.
            if (homeBean.getLon() == 0 || homeBean.getLat() == 0) {
                updateWeatherData();
            } else {
                getDashBoard(homeId, maxCount, roomDeviceListParam);
                getWeather(homeBean.getLon(), homeBean.getLat());
            }
        } else {
            L.i(TAG, "homebean = null");
        }
    }

    /**
     * 非管理员提示无权操作,管理员跳转到家庭位置设置
     */
    public void checkIsAdmin(Activity mActivity) {
        // Does nothing when the family service was never found or the current home id is 0.
        if (absFamilyService != null) {
            long homeId = absFamilyService.getCurrentHomeId();
            if (homeId == 0) {
                return;
            }
            // Blocks only when the home bean is known and not admin; if the bean cannot be
            // obtained, routing continues.
            if (absFamilyService.getTuyaHome() != null
                    && absFamilyService.getTuyaHome().getHomeBean() != null
                    && !absFamilyService.getTuyaHome().getHomeBean().isAdmin()) {
                String title = mActivity.getResources().getString(R.string.ty_member_not_operate);
                String content = mActivity.getResources().getString(R.string.ty_contact_manager);
                FamilyDialogUtils.showDefaultConfirmDialog(mActivity, title, content, null);
                return;
            }
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            // Routes to the family location setting page with the home name (null if the local
            // home bean is missing), the home id and is_family_location set to true.
            UrlBuilder urlBuilder = new UrlBuilder(mActivity, "family_location_setting");
            Bundle bundle = new Bundle();
            bundle.putString("familyName", homeBean != null ? homeBean.getName() : null);
            bundle.putLong("homeId", homeId);
            bundle.putBoolean("is_family_location", true);
            urlBuilder.putExtras(bundle);
            UrlRouter.execute(urlBuilder);
        }
    }
}
