/*
 * A screen presenter for one value-type scene condition: it parses the condition from the
 * launching intent, shows an operator picker and a value input, and for entity type 3 also
 * resolves a city. On a new condition, initData parses a ConditionBeanWrapper and renders it at
 * once. When editing, OperateListModel fetches the wrapper, and handleMessage renders it once
 * message 40001 arrives. City results come back through the handler, event-bus events and
 * onActivityResult, and all of them update mConditionBeanWrapper and mPlaceFacadeBean.
 * saveCondition then builds or rewrites the SceneCondition, hands it to SceneDataModelManager and
 * finishes the Activity.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.base.event.MapEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.model.MapEventModel;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.uispecs.component.util.TempUnitTransferUtils;
import com.tuya.smart.scene.base.utils.TemperatureUtils;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.commonbiz.bean.SchemaExt;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;
import java.util.Map;

/**
 * 值类型详情
 */
public class ConditionValueOperatorPresenter extends BasePresenter implements PlaceChooseEvent, MapEvent {

    private Activity mContext;

    private IConditionValueOperatorView mView;

    private SceneCondition mCondition;

    private IOperateListModel mModel;

    /**
     * City details from the map flows (mapResultDeal or the MapEventModel event). Once set,
     * setLocation uses its non-empty city name in place of the name in every later lookup result.
     */
    private PlaceFacadeBean mGoogleBean;

    /**
     * The SDK-side place that createWeatherCondition needs and that edit mode copies onto
     * mCondition. It stays null until a city is resolved.
     */
    private com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean mPlaceFacadeBean;

    /**
     * The condition being edited in the UI. It stays null in edit mode until message 40001
     * delivers it, and showContentView does nothing before then.
     */
    private  ConditionBeanWrapper mConditionBeanWrapper;

    private String mDevId;

    /**
     * Created only in locationShow, so getLocation, requestLocal, mapResultDeal and the
     * MapEventModel event all depend on locationShow having run first.
     */
    private PlaceChooseModel mPlaceModel;

    /**
     * Index passed to sceneConditionUpdate together with the scene id. It keeps -1 unless an edit
     * intent supplies extra_condition_temp_id.
     */
    private int mTempId = -1;

    private String mSceneId;

    private boolean isEdit;

    /**
     * Built by showContentView only for type "value". saveCondition reads it without a null check,
     * so it must exist before a save.
     */
    private ShowValueBean mShowValueBean;


    /**
     * The Context is cast to Activity, so callers must pass an Activity whose intent carries the
     * extras read in initData. Registering on the event bus is undone in onDestroy.
     */
    public ConditionValueOperatorPresenter(Context context, IConditionValueOperatorView view) {
        mContext = (Activity) context;
        mView = view;
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    private void initData() {
        // Edit mode expects extra_operate_data to hold a SceneCondition JSON; add mode expects the
        // same extra to hold a ConditionBeanWrapper JSON.
        isEdit = mContext.getIntent().getBooleanExtra("extra_is_edit", false);
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        if (isEdit) {
            // The model reports back through mHandler, so the wrapper for an edited condition
            // arrives later in handleMessage case 40001 rather than here.
            mModel = new OperateListModel(mContext, mHandler);
            mTempId = mContext.getIntent().getIntExtra("extra_condition_temp_id", -1);
            mCondition = JSONObject.parseObject(mContext.getIntent().getStringExtra("extra_operate_data"), SceneCondition.class);
            // Entity type 1 needs the devId extra for the lookup, while type 3 is fetched from the
            // condition alone. Any other type triggers no fetch, so no wrapper and no content
            // appear.
            if (mCondition.getEntityType() == 1) {
                mDevId = mContext.getIntent().getStringExtra("devId");
                mModel.getConditionList(mCondition, mDevId);
            } else if (mCondition.getEntityType() == 3) {
                mModel.getConditionList(mCondition);
            }
        } else {
            String cb = mContext.getIntent().getStringExtra("extra_operate_data");
            mConditionBeanWrapper = JSONObject.parseObject(cb, ConditionBeanWrapper.class);
            mView.setToolBarTitle(mConditionBeanWrapper.getName());
            // The location area is set up before the content so that mPlaceModel exists and a city
            // lookup may already be running when the value view is shown.
            if (mConditionBeanWrapper.getEntityType() == 3) {
                locationShow();
            } else if (mConditionBeanWrapper.getEntityType() == 1) {
                mDevId = mConditionBeanWrapper.getEntityId();
            }
            showContentView();
        }
    }

    private void showContentView() {

        // Guards the edit path before the model's result has arrived.
        if (mConditionBeanWrapper == null) {
            return;
        }
        List<String> operatorList = mConditionBeanWrapper.getOperators();

        //Only show the operator choice when there is more than one operator
        if (null != operatorList && operatorList.size() > 1) {
            mView.showOperatorsView(operatorList, mConditionBeanWrapper.getChoosedOperator());
        }

        if (TextUtils.equals(mConditionBeanWrapper.getType(), "value")) {

            mShowValueBean = new ShowValueBean();
            mShowValueBean.setUnit(mConditionBeanWrapper.getValueSceheamData().getUnit());
            mShowValueBean.setMaxValue(mConditionBeanWrapper.getValueSceheamData().getMax());
            mShowValueBean.setMinValue(mConditionBeanWrapper.getValueSceheamData().getMin());
            mShowValueBean.setScale(mConditionBeanWrapper.getValueSceheamData().getScale());
            mShowValueBean.setStep(mConditionBeanWrapper.getValueSceheamData().getStep());

            // The entity sub-id "temp" marks the value as a weather temperature for the view.
            if (null != mConditionBeanWrapper && TextUtils.equals(mConditionBeanWrapper.getEntitySubId(), "temp")) {
                mShowValueBean.setWeather(true);
            }

            // A stored chooseKey must be an Integer because of the cast; without one, the input
            // starts at the schema minimum.
            mShowValueBean.setCurrentValue(null != mConditionBeanWrapper.getChooseKey()?(Integer) mConditionBeanWrapper.getChooseKey():mConditionBeanWrapper.getValueSceheamData().getMin());

            //Set the input style
            if (!TextUtils.isEmpty(mDevId)) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (null != deviceBean) {
                    Map<String, SchemaExt> schemaMap = SceneUtil.getSchemaMap(deviceBean);
                    // The first matching check wins: 1 for isSecndsToHour, 2 for isSecndsToHour1,
                    // 4 for isPercent and 8 for isPercent1, all tested against the dp id as a
                    // string.
                    if (SceneUtil.isSecndsToHour(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(1);
                    } else if (SceneUtil.isSecndsToHour1(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(2);
                    } else if (PercentUtils.isPercent(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(4);
                    } else if (PercentUtils.isPercent1(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(8);
                    }

                    //Brightness and temperature data points get their own input style
                    if (SceneUtil.isBright(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setInputStyle(16);
                    } else if (SceneUtil.isTemp(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setInputStyle(32);
                    }
                }
            }
            mView.showValueTypeView(mShowValueBean);

            // The extra display view appears only when the bean reports isShowDisplay.
            if(mShowValueBean.isShowDisplay()){
                mView.showDisplayDataView();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 2 carries a Result whose object is a PlaceFacadeBean, and setLocation
            // applies that bean as the chosen city.
            case 2:
                PlaceFacadeBean bean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                setLocation(bean);
                break;
            // The edited condition's wrapper arrives here and goes through the same title,
            // location and content steps as add mode; a null wrapper leaves the screen empty.
            case 40001:
                Result resultExtra = (Result) (msg.obj);
                mConditionBeanWrapper = (ConditionBeanWrapper) resultExtra.getObj();
                if (null != mConditionBeanWrapper) {
                    mView.setToolBarTitle(mConditionBeanWrapper.getName());
                    if (mConditionBeanWrapper.getEntityType() == 3) {
                        locationShow();
                    }
                    showContentView();
                }
                break;
            // A load error is shown as a toast only when the Result carries a non-empty message.
            case 40002:
                Result resultError = (Result) msg.obj;
                if (null != resultError && !TextUtils.isEmpty(resultError.getError())) {
                    ToastUtil.shortToast(mContext, resultError.getError());
                }
                break;
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Shows the location area; without a chosen city the home or device position is resolved to a city.
     */
    private void locationShow() {

        // A fresh model is made on each call and bound to the presenter's handler, so its results
        // come back as messages.
        mPlaceModel = new PlaceChooseModel(mContext, mHandler);

        mView.showLocationView();

        // An empty entity id means no city has been chosen yet, so the home's coordinates are used
        // to look one up.
        if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {

            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (null != homeBean) {
                double lat = homeBean.getLat();
                double lon = homeBean.getLon();
                // Coordinates of exactly 0,0 count as "home position not set" and fall back to the
                // device location; if that is also 0,0, no lookup is made.
                if (lat == 0 && lon == 0) {
                    Location location = SceneUtil.getLocation();
                    if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                        lat = location.getLatitude();
                        lon = location.getLongitude();
                        // getCityInfo takes longitude first, both as strings. For example, lat
                        // 30.5 and lon 120.1 give getCityInfo("120.1", "30.5").
                        mPlaceModel.getCityInfo(lon + "", lat + "");
                    }
                } else {
                   mPlaceModel.getCityInfo(lon + "", lat + "");
                }
            }

        } else {
            mView.setLocationCityName(mConditionBeanWrapper.getEntityName());
        }
    }

    /**
     * Saves the picked value: operatorIndex indexes the wrapper's operator list, and value is the
     * raw input from the view, which may be a percent.
     */
    public void saveCondition(int operatorIndex, int value) {

        boolean isTempUnit=false;

        String transferValue="";

        // 温度单位转换
        if (TextUtils.equals(mShowValueBean.getUnit(), TemperatureUtils.TEMPER_CELSIUS_SIGN)
                || TextUtils.equals(mShowValueBean.getUnit(), TemperatureUtils.TEMPER_FAHRENHEIT_SIGN)) {
            isTempUnit = true;
            // The shown temperature text is computed from the input value before any percent
            // conversion, changing from the dp's unit to the user's current unit sign.
            transferValue= TempUnitTransferUtils.showOriginToTransfer(mConditionBeanWrapper.getValueSceheamData().getUnit(),TemperatureUtils.getTempUnitSign(), value + "", mShowValueBean.getScale());
        }

        // Percent inputs are mapped back onto the dp's min–max range, and the converted value is
        // the one stored and sent in the rule.
        if (mShowValueBean.isPersent()) {
            value = PercentUtils.percentToValue(value, mShowValueBean.getMinValue(), mShowValueBean.getMaxValue());
        } else if(mShowValueBean.isPersent1()) {
           value=PercentUtils.percentToValueFromOne(value, mShowValueBean.getMinValue(), mShowValueBean.getMaxValue());
        }
        // The wrapper is updated before validation, so a save rejected below still leaves it
        // holding the new value and operator.
        mConditionBeanWrapper.setChooseKey(value);
        mConditionBeanWrapper.setChoosedOperator(mConditionBeanWrapper.getOperators().get(operatorIndex));

        // This reads as type 3 and (no resolved place with an empty entity id, or an empty city
        // label in the view); in either case the save stops with a "no city" toast.
        if (mConditionBeanWrapper.getEntityType() == 3 && (null == mPlaceFacadeBean && TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())
                || TextUtils.isEmpty(mView.getLocalTextName()))) {
            ToastUtil.showToast(mContext, R.string.ty_smart_scene_nocity);
            return;
        }

        if (mConditionBeanWrapper.getChooseKey() == null) {
            ToastUtil.shortToast(mContext, R.string.scene_please_choose_condition);
            return;
        }

        ValueRule valueRule = null;

        if (TextUtils.equals(mConditionBeanWrapper.getType(), "value")) {

            // Weather conditions key the rule by sub-id, for example "temp"; device conditions use
            // "dp" plus the dp id, for example "dp2".
            String entityKey = mConditionBeanWrapper.getEntityType() == 3 ? mConditionBeanWrapper.getEntitySubId() : "dp" + mConditionBeanWrapper.getDpId();
            valueRule = ValueRule.newInstance(entityKey, mConditionBeanWrapper.getOperators().get(operatorIndex), value);
        }

        ConditionExtraInfoBean extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(mConditionBeanWrapper, mShowValueBean.isPersent(),mShowValueBean.isPersent1(), value, mConditionBeanWrapper.getEntitySubId());

        // Wind speed additionally records the displayed unit in the extra info.
        if (TextUtils.equals(mConditionBeanWrapper.getEntitySubId(), "windSpeed")){
            extraInfoBean.setWindSpeedUnit(mShowValueBean.getUnit());
        }

        // The default display text is the name plus the formatted value; for example, a condition
        // named "Humidity" becomes "Humidity:" followed by the value from getChooseValue.
        String exprDisplay = mConditionBeanWrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(mConditionBeanWrapper, mShowValueBean.isPersent(),mShowValueBean.isPersent1(), mShowValueBean.isCountDown()|| mShowValueBean.isCountDown1());

        // For temperatures the display text is rebuilt from the operator symbol, the converted
        // value and the current unit sign, and the dp's original unit and scale are saved for
        // later conversion.
        if(isTempUnit){
            extraInfoBean.setOriginTempUnit(TextUtils.equals(mConditionBeanWrapper.getValueSceheamData().getUnit(), TemperatureUtils.TEMPER_FAHRENHEIT_SIGN)?TemperatureUtils.TEMPER_FAHRENHEIT:TemperatureUtils.TEMPER_CELSIUS);
            extraInfoBean.setDpScale(mConditionBeanWrapper.getValueSceheamData().getScale());
            exprDisplay = mConditionBeanWrapper.getName() + ":";
            String choosedOperator = mConditionBeanWrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator)){
                exprDisplay = exprDisplay + SceneUtil.getChoosedOperator(choosedOperator);
            }
            exprDisplay = exprDisplay + transferValue + TemperatureUtils.getTempUnitSign();
        }

        if (isEdit) {

            // Editing keeps the existing SceneCondition and overwrites only its city, when a new
            // one was chosen, and its expression; the ValueRule built above is not used on this
            // path.
            if (mConditionBeanWrapper.getEntityType() == 3 && null != mPlaceFacadeBean) {
                mCondition.setEntityId(String.valueOf(mPlaceFacadeBean.getCityId()));
                mCondition.setEntityName(mPlaceFacadeBean.getCity());
            }

            // The expression is regenerated from the wrapper with "$" passed as the placeholder
            // argument.
            List<Object> mExpr = OperatorGenerateDataManager.generateDeviceConditionExpr(mConditionBeanWrapper, value, "$", mConditionBeanWrapper.getEntitySubId());
            mCondition.setExpr(mExpr);

        } else {
            // A new condition is built from the cached device plus dp id, or from the resolved
            // place plus sub-id, each time with the ValueRule. Other entity types leave mCondition
            // as it was.
            if (mConditionBeanWrapper.getEntityType() == 1) {

                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                mCondition = SceneCondition.createDevCondition(deviceBean, String.valueOf(mConditionBeanWrapper.getDpId()), valueRule);

            } else if (mConditionBeanWrapper.getEntityType() == 3) {

                mCondition = SceneCondition.createWeatherCondition(mPlaceFacadeBean, mConditionBeanWrapper.getEntitySubId(), valueRule);
            }
        }

        // These fields are set on both the edited and the new condition.
        mCondition.setIconUrl(mConditionBeanWrapper.getIconUrl());
        mCondition.setExprDisplay(exprDisplay);
        mCondition.setExtraInfo(extraInfoBean);

        // The condition is stored under this scene id and temp id before events are sent, so
        // listeners that react to the update see the new data.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mCondition, mTempId);

        SceneEventSender.updateSceneCondition(-1);
        // The previous screen is closed as well as this one, which returns the user past the
        // condition picker.
        SceneEventSender.closeBeforeActivity();

        mContext.finish();

    }


    /**
     * Chooses the location UI: a map class registered for foreign accounts, then the
     * "map_location_setting" route when a map API key is present in meta-data (result code 10001),
     * and otherwise the in-app city list (result code 10003).
     */
    public void gotoLocation() {

        Intent intent = new Intent();

        // Permission is requested before any branch runs; the result does not change which branch
        // is taken.
        requestPositionPermission();

        if (SceneUtil.getMapClass() != null&&TuyaSdk.isForeginAccount()) {

            intent.setClass(mContext, SceneUtil.getMapClass());
            // Started without a result code, so the choice arrives through the MapEventModel event
            // rather than onActivityResult.
            ActivityUtils.startActivity(mContext, intent, 0, false);

        } else if(!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY",mContext))
                &&TuyaSdk.isForeginAccount()){
            UrlRouter.execute(UrlRouter.makeBuilder(mContext,"map_location_setting",new Bundle(),10001));
        }else{
            intent.setClass(mContext, PlaceChooseActivity.class);
            // A current city name means the city list is opened with the current entity id as its
            // selection.
            if (!TextUtils.isEmpty(mConditionBeanWrapper.getEntityName())) {
                intent.putExtra("intent_select_city_index", mConditionBeanWrapper.getEntityId());
            }
            ActivityUtils.startActivityForResult(mContext, intent, 10003, 0, false);
        }
    }

    /**
     * Opens the map route in family-location mode, and its result (code 10002) also saves the
     * picked spot as the home position.
     */
    public void setFamilyPosition() {
        Bundle mapBundle = new Bundle();
        mapBundle.putBoolean("is_family_location",true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext,"map_location_setting",mapBundle,10002));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in the constructor, so no events reach a
        // destroyed presenter.
        TuyaSdk.getEventBus().unregister(this);
        if (null != mPlaceModel) {
            mPlaceModel.onDestroy();
        }
    }

    /**
     * Responsible for selecting the city
     */
    @Override
    public void onEvent(final PlaceChooseEventModel place) {
        // Receives the city picked through the event bus and applies it like a lookup result.
        mView.showCurrentLocation();
        PlaceFacadeBean facadeBean = place.getBean();
        setLocation(facadeBean);
    }

    /**
     * Copies a resolved city into the wrapper (entity id, name, extra info) and into
     * mPlaceFacadeBean, then updates the label. For example, a bean with cityId 101 and city "A"
     * gives the entity id "101" and the name "A".
     */
    private void setLocation(PlaceFacadeBean bean) {

        if(null!=mGoogleBean){
            if (!TextUtils.isEmpty(mGoogleBean.getCity())) {
                bean.setCity(mGoogleBean.getCity());
            }
        }

        mConditionBeanWrapper.setEntityId(String.valueOf(bean.getCityId()));
        mConditionBeanWrapper.setEntityName(bean.getCity());
        // Extra info is created on first use with the user's current temperature unit, so the city
        // name below always has a holder.
        if (mConditionBeanWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean infoBean = new ConditionExtraInfoBean();
            infoBean.setTempUnit(TemperatureUtils.getTempUnit());
            mConditionBeanWrapper.setExtraInfo(infoBean);
        }
        mConditionBeanWrapper.getExtraInfo().setCityName(bean.getCity());
        mView.setLocationCityName(bean.getCity());
        // A new SDK place replaces any earlier one, so the last resolved city wins.
        mPlaceFacadeBean  = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
        mPlaceFacadeBean.setCity(bean.getCity());
        mPlaceFacadeBean.setCityId(bean.getCityId());
    }

    /**
     * Handles results from the map route (10001), the family-location map (10002) and the city
     * list (10003).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 10001:
                // Result code 0 is RESULT_CANCELED: with no map pick, the city falls back to the
                // device's own position.
                if (resultCode == 0) {
                    requestLocal();
                } else {
                    mapResultDeal(data,false);
                }
                break;
            case 10002:
                if (resultCode == 0) {
                    requestLocal();
                } else {
                    mapResultDeal(data,true);
                }
                break;

            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    // A city from the list is applied only when no city id is known yet and the
                    // label is empty, so a city already resolved another way is kept.
                    if ((null == mPlaceFacadeBean || mPlaceFacadeBean.getCityId() == 0) && TextUtils.isEmpty(mView.getLocalTextName())) {
                        String city = data.getStringExtra("city");
                        long cityId = data.getLongExtra("cityId", 0l);
                        mPlaceFacadeBean = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
                        mPlaceFacadeBean.setCity(city);
                        mPlaceFacadeBean.setCityId(cityId);
                        mView.setLocationCityName(city);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Looks up the device's SDK coordinates only after location permission is granted and only
     * when no city is shown yet.
     */
    private void requestLocal(){
        if (CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, "")){
            if(TextUtils.isEmpty(mView.getLocalTextName())){
                mPlaceModel.getCityInfo(TuyaSdk.getLongitude(),TuyaSdk.getLatitude());
            }
        }
    }

    /**
     * Reads the picked map point and starts a city lookup for it. isSet also saves the point as
     * the home position.
     */
    private void mapResultDeal(Intent data,boolean isSet){
        if(null!=data){
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String mCountry=data.getStringExtra("country");
            String mProvince=data.getStringExtra("province");
            String mCity=data.getStringExtra("city");
            String location=data.getStringExtra("address");
            // A missing address becomes "" so that the home update receives a non-null address.
            if(TextUtils.isEmpty(location)){
                location="";
            }

            // With a map API key and a foreign account, the picked place's name is kept in
            // mGoogleBean, using city, then province, then country, then "", so that setLocation
            // shows it instead of the lookup's name.
            if(!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY",mContext))&&TuyaSdk.isForeginAccount()) {
                mGoogleBean=new PlaceFacadeBean();
                if (!TextUtils.isEmpty(mCity)) {
                   mGoogleBean.setCity(mCity);
                } else if (!TextUtils.isEmpty(mProvince)) {
                   mGoogleBean.setCity(mProvince);
                } else if (!TextUtils.isEmpty(mCountry)) {
                    mGoogleBean.setCity(mCountry);
                } else {
                    mGoogleBean.setCity("");
                }
                mGoogleBean.setAddress(location);
                mGoogleBean.setProvince(mProvince);
                mPlaceModel.getCityInfo(lng + "", lat + "");

            }else{
                mPlaceModel.getCityInfo(lng + "", lat + "");
            }

            if(isSet){
                saveFamilyPosition(lng,lat,mCountry,mProvince,mCity,location);

            }
        }
    }

    /**
     * Writes the coordinates and address to the current home while keeping its name. Nothing
     * happens when the SDK has no home bean.
     */
    private void saveFamilyPosition(final double lng, final double lat, final String mCountry, final String mProvince, final String mCity, final String location) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if(null!=homeBean){
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).updateHome(homeBean.getName(), lng, lat, location, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.d("ConditionValueOperator:","set family position error:"+errorMsg);
                    // Failure is only logged and shown as a toast; the condition's city is not
                    // changed here.
                    ToastUtil.shortToast(mContext, errorMsg);
                }
                @Override
                public void onSuccess() {
                    L.d("ConditionValueOperator:","set family position suc");
                   // On success, the dashboard service is told of the new location when one is
                   // registered; note that it takes lat before lng, the reverse of updateHome.
                   AbsDashboardService table = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                   if (null != table) {
                       table.onFamilyLocationChanged(lat, lng, mCountry, mProvince, mCity, location);
                   }
                }
            });
        }
    }

    /**
     * Returns whether the coarse location permission is already granted, and shows a rationale
     * string while requesting it.
     */
    public boolean requestPositionPermission(){
        return CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, mContext.getString(R.string.location_permission));
    }

    /**
     * Uses the SDK's stored coordinates, longitude first, and needs mPlaceModel to exist.
     */
    public void getLocation() {
        mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    @Override
    public void onEvent(MapEventModel place) {
        // A map pick from the event bus replaces mGoogleBean, with null or empty city and address
        // stored as "", so setLocation keeps the lookup's own city name unless this one is
        // non-empty.
        mGoogleBean=new PlaceFacadeBean();
        if (!TextUtils.isEmpty(place.getCity())) {
            mGoogleBean.setCity(place.getCity());
        }else {
            mGoogleBean.setCity("");
        }
        if (TextUtils.isEmpty(place.getAddress())) {
            mGoogleBean.setAddress("");
        }else {
            mGoogleBean.setAddress(place.getAddress());
        }

        // The lookup result reaches setLocation, which then combines it with this bean.
        mPlaceModel.getCityInfo(place.getLng() + "", place.getLat() + "");
    }

}
