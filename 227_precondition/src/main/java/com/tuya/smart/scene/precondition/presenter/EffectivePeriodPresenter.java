/*
 * Drives a screen that edits a scene's effective-period precondition: start and end time, time
 * interval, repeat days, time zone and city. The constructor picks the precondition to edit from
 * one of three sources and initView copies its fields into the view. City names are resolved by
 * handing coordinates to PlaceChooseModel, whose replies come back through handleMessage into
 * setLocation, which updates mCityId and mCityName. Map pickers, location events and activity
 * results all feed that same path. saveCondition builds a new precondition from the view and
 * either writes it into the scene data model or returns it as JSON to a caller. Event-bus
 * registration in the constructor is undone in onDestroy.
 */
package com.tuya.smart.scene.precondition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.ScenePreConditionManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.ext.api.SceneExtProviderManager;
import com.tuya.smart.scene.ext.api.bean.Location;
import com.tuya.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneMapProvider;
import com.tuya.smart.scene.ext.api.bridge.MapDataCallback;
import com.tuya.smart.scene.precondition.view.IEffectivePeriodView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.LocationUpdateEvent;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.event.type.LocationEventModel;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.tuya.smart.location.util.TuyaLocationManager;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;

/**
 * Implements the two event interfaces so the SDK event bus can deliver location updates and city
 * choices to the onEvent methods below.
 */
public class EffectivePeriodPresenter extends BasePresenter implements PlaceChooseEvent, LocationUpdateEvent {

    private Activity mActivity;
    private IEffectivePeriodView mView;
    /**
     * Replaced by the "extra_scene_id" intent extra, which may be null; TextUtils.isEmpty treats
     * null and "" alike, so both mean "not editing a scene".
     */
    private String mSceneId = "";
    /**
     * Repeat-days string (the expression's loops). It starts from the precondition, is replaced by
     * the 1001 activity result, and is written back by saveCondition.
     */
    private String mOption = "";
    private PlaceChooseModel mPlaceModel;
    private AbsSceneConditionService mSceneConditionService;
    public static final String EFFECTIVE_PERIOD_START_12 = "12:00";
    public static final String EFFECTIVE_PERIOD_END_12 = "11:59";
    /**
     * Supplies the initial view values and the id kept on save; saveCondition builds a fresh
     * PreCondition rather than changing this one.
     */
    private PreCondition mPreCondition;
    /**
     * Start from the precondition's expression and are replaced by setLocation whenever a city
     * lookup succeeds or a city is chosen.
     */
    private String mCityId = "";
    private String mCityName = "";
    //google地图选择的地址
    private PlaceFacadeBean mGoogleBean;

    /**
     * mPlaceModel must exist before initView runs, because initView can reach locationShow, which
     * calls mPlaceModel.getCityInfo.
     */
    public EffectivePeriodPresenter(Activity activity, IEffectivePeriodView view) {
        mActivity = activity;
        mView = view;
        TuyaSdk.getEventBus().register(this);
        mSceneId = activity.getIntent().getStringExtra("extra_scene_id");
        String preConditionJson = activity.getIntent().getStringExtra("precondition");

        // Three sources: the scene being edited when a scene id is given, otherwise the default
        // precondition when no JSON is passed, otherwise the JSON itself.
        if (!TextUtils.isEmpty(mSceneId)) {
            //编辑场景
            List<PreCondition> preConditionList = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getPreConditions();
            // Only the first precondition of the scene is edited; any others in the list are left
            // as they are.
            if (preConditionList != null && preConditionList.size() > 0) {
                mPreCondition = preConditionList.get(0);
            } else {
                //场景没有前置条件时创建一个
                mPreCondition = SceneDataModelManager.getInstance().scenePreCondtionCreate(mSceneId).get(0);
            }
        } else if (TextUtils.isEmpty(preConditionJson)) {
            // Neither a scene id nor JSON was supplied, so editing starts from the manager's
            // default.
            mPreCondition = ScenePreConditionManager.getInstance().getDefaultPreCondition();
        } else {
            //编辑单个前置条件
            mPreCondition = JSON.parseObject(preConditionJson, PreCondition.class);
        }

        // Used later to open the repeat-day picker and the city picker.
        mSceneConditionService = MicroContext.getServiceManager().findServiceByInterface(AbsSceneConditionService.class.getName());
        // The model reports results through mHandler, so every city lookup ends in handleMessage.
        mPlaceModel = new PlaceChooseModel(activity, mHandler);
        initView();
    }

    /**
     * City display order: the stored city name, then a lookup by the stored city id, then the home
     * location through locationShow. mCityId must be a decimal long here, because Long.parseLong
     * throws NumberFormatException otherwise.
     */
    private void initView() {
        mCityId = mPreCondition.getExpr().getCityId();
        mCityName = mPreCondition.getExpr().getCityName();
        if (!TextUtils.isEmpty(mCityName)) {
            mView.setLocationCityName(mCityName);
        } else if (!TextUtils.isEmpty(mCityId)) {
            // If the id lookup fails, the screen falls back to showing the home location instead
            // of leaving the city empty.
            TuyaHomeSdk.getSceneManagerInstance().getCityByCityIndex(Long.parseLong(mCityId), new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
                @Override
                public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean placeFacadeBean) {
                    mView.setLocationCityName(placeFacadeBean.getCity());
                }

                @Override
                public void onError(String code, String error) {
                    locationShow();
                }
            });
        } else {
            locationShow();
        }
        // Time fields go to the view unchanged; saveCondition later reads them back from the view,
        // not from mPreCondition.
        mView.setStartTime(mPreCondition.getExpr().getStart());
        mView.setEndTime(mPreCondition.getExpr().getEnd());
        mView.setTimeZoneId(mPreCondition.getExpr().getTimeZoneId());
        mView.initChooseState(mPreCondition.getExpr().getTimeInterval());
        mOption = mPreCondition.getExpr().getLoops();
        mView.setRepeateTime(mOption);
    }

    public String getCityId() {
        return mCityId;
    }


    /**
     * Takes the times, interval and time zone from the view, and the repeat days and city from
     * presenter state. Copying the id only when it is non-empty leaves a precondition that has no
     * id still without one.
     */
    public void saveCondition() {
        PreConditionExpr preConditionExpr = new PreConditionExpr();
        preConditionExpr.setLoops(mOption);
        preConditionExpr.setStart(mView.getStartTime());
        preConditionExpr.setEnd(mView.getEndTime());
        preConditionExpr.setTimeInterval(mView.getTimeInterval());
        preConditionExpr.setCityId(mCityId);
        preConditionExpr.setCityName(mCityName);
        preConditionExpr.setTimeZoneId(mView.getTimeZone());

        PreCondition preConditions = new PreCondition();
        if (!TextUtils.isEmpty(mPreCondition.getId())) {
            preConditions.setId(mPreCondition.getId());
        }
        preConditions.setCondType("timeCheck");
        preConditions.setExpr(preConditionExpr);
        // With no "keyCallback" extra the result goes into the scene data model and an update
        // event is sent. With one, the JSON is passed back through the route service.
        String keyCallback = mActivity.getIntent().getStringExtra("keyCallback");
        if (TextUtils.isEmpty(keyCallback)) {
            SceneDataModelManager.getInstance().scenePreConditionUpdate(mSceneId, preConditions);
            SceneEventSender.updateSceneEffectivePeriod();

        } else {
            AbsSceneRouteService sceneRouteService = MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
            if (sceneRouteService != null) {
                sceneRouteService.callbackSuccess(mActivity.getIntent(), new Object[]{JSON.toJSONString(preConditions)});
            }
        }
        // Runs in both branches, so the screen closes whether the result was stored or called
        // back.
        SceneEventSender.closeBeforeActivity();
    }

    /**
     * Opens the repeat-day picker preselected with the current mOption.
     */
    public void gotoOptionActivity() {
        mSceneConditionService.openConditionTimerOptionActivity(mActivity, mOption, 1);
    }


    /**
     * The hosting activity must forward its results here. Codes 10001 and 10002 are the request
     * codes used by gotoSelectLocation and setFamilyPosition.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 重复时间选择
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    mOption = data.getStringExtra("extra_choose_day");
                    mView.setRepeateTime(mOption);
                }
                break;
            // Map picker opened by gotoSelectLocation: a cancel falls back to requestLocal, and
            // any other result is resolved without touching the home record.
            case 10001:
                if (resultCode == Activity.RESULT_CANCELED) {
                    //地图页取消,进行请求定位
                    requestLocal();
                } else {
                    mapResultDeal(data, false);
                }
                break;
            // Family-location map opened by setFamilyPosition: same handling as 10001, but the
            // chosen point is also saved as the home position.
            case 10002:
                if(resultCode == Activity.RESULT_CANCELED){
                    //地图页取消,进行请求定位
                    requestLocal();
                }else {
                    mapResultDeal(data, true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Looks up a city only when requestPermission returns true and the view shows no city name
     * yet, so a city already displayed survives a cancelled map. Coordinates are passed longitude
     * first, matching every other getCityInfo call.
     */
    private void requestLocal() {
        if (CheckPermissionUtils.requestPermission(mActivity, "android.permission.ACCESS_COARSE_LOCATION",
                1,"") && TextUtils.isEmpty(mView.getLocationCityName())) {
            mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
        }
    }


    /**
     * Missing lat or lng extras default to 0.0. mGoogleBean is filled only when the Google geo API
     * key meta-data is present and the account is foreign. Its city falls back from city to
     * province to country to "". Example: city empty, province "P" gives a city name of "P", which
     * setLocation later puts in place of the server's city name.
     */
    private void mapResultDeal(Intent data,boolean needSetFamilyPosition) {
        if (null != data) {
            double lat = data.getDoubleExtra("lat", 0.0);
            double lng = data.getDoubleExtra("lng", 0.0);
            String mCountry = data.getStringExtra("country");
            String mProvince = data.getStringExtra("province");
            String mCity = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            if (TextUtils.isEmpty(address)) {
                address = "";
            }
            if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mActivity))
                    && TuyaSdk.isForeginAccount()) {
                mGoogleBean = new PlaceFacadeBean();
                if (!TextUtils.isEmpty(mCity)) {
                    mGoogleBean.setCity(mCity);
                } else if (!TextUtils.isEmpty(mProvince)) {
                    mGoogleBean.setCity(mProvince);
                } else if (!TextUtils.isEmpty(mCountry)) {
                    mGoogleBean.setCity(mCountry);
                } else {
                    mGoogleBean.setCity("");
                }
                mGoogleBean.setAddress(address);
                mGoogleBean.setProvince(mProvince);
            }
            // Runs whether or not mGoogleBean was built; the reply reaches setLocation through
            // handleMessage.
            mPlaceModel.getCityInfo(String.valueOf(lng), String.valueOf(lat));
            if(needSetFamilyPosition) {
                //保存家庭位置
                saveFamilyPosition(lng, lat, mCountry, mProvince, mCity, address);
            }
        }
    }

    /**
     * 保存家庭位置
     *
     * @param lng
     * @param lat
     */
    private void saveFamilyPosition(double lng, double lat, final String country, final String province, final String city, final String address) {

        // Does nothing when the home bean is null. updateHome keeps the home name and replaces
        // coordinates and address. Country, province and city only reach the dashboard service on
        // success; the failure only goes to the debug log.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if(null != homeBean) {
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).updateHome(homeBean.getName(), lng,
                    lat, address, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            L.d("ConditionValueOperator:", "set family position error:" + error);
                        }

                        @Override
                        public void onSuccess() {
                            AbsDashboardService service = MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                            if(null != service) {
                                // This callback takes latitude before longitude, unlike updateHome
                                // and getCityInfo.
                                service.onFamilyLocationChanged(lat,lng,country,province,city,address);
                            }
                        }
                    });
        }
    }

    /**
     * mCityId comes from the bean's numeric id. A non-empty mGoogleBean city replaces the bean's
     * city before it is stored and shown. mGoogleBean is not cleared, so later lookups and chosen
     * cities also take its name while it stays set.
     */
    private void setLocation(PlaceFacadeBean bean) {
        mCityId = String.valueOf(bean.getCityId());
        if (null != mGoogleBean && !TextUtils.isEmpty(mGoogleBean.getCity())) {
            bean.setCity(mGoogleBean.getCity());
        }
        mCityName = bean.getCity();
        mView.setLocationCityName(bean);
    }

    /**
     * Tries three routes in order: a map provider's callback, the routed map page returning to
     * request 10001, or the city picker. The permission request's result is not checked before
     * these run.
     */
    public void gotoSelectLocation() {
        CheckPermissionUtils.requestPermission(mActivity, "android.permission.ACCESS_COARSE_LOCATION",
                1,
                mActivity.getString(R.string.location_permission));
        ISceneMapProvider sceneMapProvider = SceneExtProviderManager.getInstance().getSceneMapProvider();
        if (sceneMapProvider != null) {
            sceneMapProvider.openMapActivity(mActivity, new MapDataCallback() {
                @Override
                public void invoke(double longitude, double latitude, String city, String address) {
                    // The provider path builds mGoogleBean without checking the API key or account
                    // type, so its city always overrides the lookup result when non-empty.
                    mGoogleBean = new PlaceFacadeBean();
                    if (!TextUtils.isEmpty(city)) {
                        mGoogleBean.setCity(city);
                    } else {
                        mGoogleBean.setCity("");
                    }
                    if (TextUtils.isEmpty(address)) {
                        mGoogleBean.setAddress("");
                    } else {
                        mGoogleBean.setAddress(address);
                    }

                    mPlaceModel.getCityInfo(String.valueOf(longitude), String.valueOf(latitude));
                }
            });
        } else if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mActivity))
                && TuyaSdk.isForeginAccount()) {
            //国外有google地图，且用户登陆国外节点
            Bundle bundle = new Bundle();
            // The result returns to onActivityResult with request code 10001.
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle,10001));
        } else {
            //国内没有google地图服务，则用城市选择页
            mSceneConditionService.openPlaceChooseActivity(mActivity);
        }
    }

    //定位刷新
    @Override
    public void onEvent(LocationEventModel location) {
        // A null location is ignored; otherwise its coordinates go through the normal city lookup.
        LocationBean bean = location.getLocation();
        if (bean != null) {
            mPlaceModel.getCityInfo(String.valueOf(bean.getLon()), String.valueOf(bean.getLat()));
        }
    }

    //选择城市
    @Override
    public void onEvent(PlaceChooseEventModel model) {
        // The chosen bean goes straight to setLocation, so a set mGoogleBean city still overrides
        // it.
        setLocation(model.getBean());
    }

    /**
     * 跳到地图页，设置家庭位置
     */
    public void setFamilyPosition(){
        // The "is_family_location" flag marks the map page as setting the home position; the
        // result returns as request 10002.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle,10002));
    }

    /**
     * 请求地址权限
     * @return
     */
    public boolean requestPositionPermission() {
        // Returns whatever requestPermission reports, so callers can branch on whether permission
        // is already available.
        return CheckPermissionUtils.requestPermission(mActivity, "android.permission.ACCESS_COARSE_LOCATION",
                1, mActivity.getString(R.string.location_permission));
    }

    /**
     * 获取当前地理位置
     *
     */
    public void getLocation() {
        // A provider location with both latitude and longitude at 0 counts as no fix and triggers
        // no lookup.
        ISceneLocationProvider sceneLocationProvider = SceneExtProviderManager.getInstance().getSceneLocationProvider();
        if(sceneLocationProvider != null) {
            Location location = sceneLocationProvider.getLocation();
            if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                //获取当前位置
                mPlaceModel.getCityInfo(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
            }
        }else {
            // Without a provider, a location update is requested and the SDK's stored coordinates
            // are looked up straight away.
            TuyaLocationManager.getInstance(mActivity).updateLocation();
            mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
        }
    }


    /**
     * Unregistering here pairs with the registration in the constructor, so no events reach this
     * presenter after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlaceModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    /**
     * 显示家庭位置
     */
    private void locationShow() {
        // A null home bean shows nothing. Home coordinates of exactly 0,0 count as unset; the
        // provider's current location is tried instead, and with no provider the view is asked to
        // prompt for a family position. A provider location of 0,0 leaves the city empty.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (null != homeBean) {
            double lat = homeBean.getLat();
            double lon = homeBean.getLon();
            if (lat == 0 && lon == 0) {
                ISceneLocationProvider sceneLocationProvider = SceneExtProviderManager.getInstance().getSceneLocationProvider();
                if(sceneLocationProvider != null) {
                    Location location = sceneLocationProvider.getLocation();
                    if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                        //获取当前位置
                        mPlaceModel.getCityInfo(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                    }
                }else {
                    mView.showGotoSetFamilyPosition();
                }
            } else {
                // String concatenation formats the doubles, e.g. lon 120.5 becomes "120.5".
                mPlaceModel.getCityInfo(lon + "", lat + "");
            }
        }
    }

    /**
     * msg.obj is a Result in every handled case; super.handleMessage still runs after each one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PlaceChooseModel.WHAT_GET_CITY_INFO_FAILURE:
                //获取城市Id失败
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result.getErrorCode(), result.getError());
                break;
            // Has no break, so it shares the by-id case's handling: the Result's object is cast to
            // PlaceFacadeBean and applied through setLocation.
            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
                //城市id返回
            case PlaceChooseModel.WHAT_GET_CITY_INFO_BY_ID_SUCCESS:
                Result result1 = (Result) msg.obj;
                setLocation((PlaceFacadeBean) result1.getObj());
                break;
        }
        return super.handleMessage(msg);
    }
}
