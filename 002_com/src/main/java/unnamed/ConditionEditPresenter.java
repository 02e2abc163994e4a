/*
 * Presenter for the screen that edits one scene condition: its operator, its value and, for entity
 * type 3 (built as a weather condition on save), its city. The constructor reads the launching
 * intent. In edit mode it parses a saved SceneCondition and has OperateListModel load its
 * ConditionBeanWrapper, which arrives later as handler message 40001. Otherwise it parses the
 * wrapper directly. Both paths feed initShowValue, which builds the ShowValueBean the view shows.
 * City choices from home coordinates, device location, picker results and event-bus events go
 * through CityPlaceModel or applyPlace, which keeps homePlace. saveCondition turns the view's
 * choices into a SceneCondition, caches it under sceneId and conditionTempId, posts scene events
 * and finishes the activity.
 */
package unnamed;

import com.tuya.smart.scene.action.model.OperateListModel;

import com.tuya.smart.scene.base.utils.TemperatureUtils;

import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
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
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.base.event.MapEvent;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;
import java.util.Map;

public class ConditionEditPresenter extends BasePresenter implements PlaceChooseEvent, MapEvent {
    /**
     * Created only in edit mode; it reports the loaded wrapper or an error back through mHandler.
     */
    public IOperateListModel operateModel;
    /**
     * In edit mode this stays null until message 40001 delivers it, and initShowValue,
     * saveCondition and applyPlace all read it.
     */
    public ConditionBeanWrapper conditionWrapper;
    /**
     * Pending city and address from a location event or a map result. applyPlace uses it once and
     * then clears it.
     */
    public PlaceFacadeBean placeFacade;
    /**
     * Created only by initLocation, so it exists only for entity type 3 conditions; onDestroy
     * releases it when present.
     */
    public CityPlaceModel placePresenter;
    public boolean isEdit;
    public IConditionValueOperatorView operatorView;
    public Activity activity;
    public String sceneId;
    /**
     * Stays -1 for a new condition. In edit mode it comes from the intent, and it is passed to
     * SceneCacheHelper.addCondition on save.
     */
    public int conditionTempId = -1;
    /**
     * In edit mode this is parsed from the intent and changed in place on save; for a new
     * condition saveCondition creates it.
     */
    public SceneCondition condition;
    /**
     * Built by initShowValue only when the wrapper type is "value"; saveCondition reads its
     * percent and countdown flags.
     */
    public ShowValueBean showValue;
    /**
     * Set only for entity type 1, from the intent in edit mode or from the wrapper's entity id
     * otherwise.
     */
    public String devId;
    /**
     * City picked for the condition, written by applyPlace or by a 10003 result; saveCondition
     * uses it for the entity id and name and for createWeatherCondition.
     */
    public com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean homePlace;

    /**
     * The context is cast to Activity, so it must be one. initFromIntent runs before bus
     * registration and may already call the view during construction.
     */
    public ConditionEditPresenter(Context context, IConditionValueOperatorView operatorView) {
        this.activity = (Activity) context;
        this.operatorView = operatorView;
        initFromIntent();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40001:
                conditionWrapper = (ConditionBeanWrapper) ((Result) msg.obj).getObj();

                if (null != conditionWrapper) {
                    operatorView.showConditionName(conditionWrapper.getName());

                    // Entity type 3 conditions need a city, so the location lookup starts once the
                    // wrapper is known.
                    if (conditionWrapper.getEntityType() == 3) {
                        initLocation();
                    }

                    initShowValue();
                }
                break;
            case 40002:
                Result errorInfo = (Result) msg.obj;
                if (null != errorInfo) {
                    if (!TextUtils.isEmpty(errorInfo.getError())) {
                        ToastUtil.shortToast(activity, errorInfo.getError());
                    }
                }
                break;
            case 2:
                PlaceFacadeBean placeFacadeBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                applyPlace(placeFacadeBean);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Shows an operator chooser only when there are at least two operators. For "value" conditions
     * it copies range, scale, step and unit from the value schema, then marks the input kind from
     * the device schema ext before handing the bean to the view.
     */
    public final void initShowValue() {
        List<String> operators = conditionWrapper.getOperators();
        if (operators != null && operators.size() > 1) {
            operatorView.showOperators(operators, conditionWrapper.getChoosedOperator());
        }

        if (TextUtils.equals(conditionWrapper.getType(), "value")) {
            showValue = new ShowValueBean();
            showValue.setMaxValue(conditionWrapper.getValueSceheamData().getMax());
            showValue.setMinValue(conditionWrapper.getValueSceheamData().getMin());
            showValue.setScale(conditionWrapper.getValueSceheamData().getScale());
            showValue.setStep(conditionWrapper.getValueSceheamData().getStep());
            showValue.setUnit(conditionWrapper.getValueSceheamData().getUnit());

            // With no chosen key the value starts at the schema minimum. For a range of 0 to 100
            // with nothing chosen, the view opens at 0.
            if (conditionWrapper.getChooseKey() != null) {
                // The chosen key is cast to Integer, so only an Integer key is accepted here.
                showValue.setCurrentValue((Integer) conditionWrapper.getChooseKey());
            } else {
                showValue.setCurrentValue(conditionWrapper.getValueSceheamData().getMin());
            }

            // devId is set only for device conditions, so other conditions skip the schema checks.
            if (!TextUtils.isEmpty(devId)) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    Map parseSchemaExt = SceneDisplayUtil.parseSchemaExt(deviceBean);

                    // Input types are tested in order and the first match wins: 1 for countdown, 2
                    // for countdown1, 4 for percent, 8 for percent1. Style is set separately: 16
                    // for bright, 32 for temp.
                    if (SceneDisplayUtil.isCountdownInput(parseSchemaExt, String.valueOf(conditionWrapper.getDpId()))) {
                        showValue.setIntputType(1);
                    } else if (SceneDisplayUtil.isCountdown1Input(parseSchemaExt, String.valueOf(conditionWrapper.getDpId()))) {
                        showValue.setIntputType(2);
                    } else if (PercentUtils.isPercentInput(parseSchemaExt, String.valueOf(conditionWrapper.getDpId()))) {
                        showValue.setIntputType(4);
                    } else if (PercentUtils.isPercent1Input(parseSchemaExt, String.valueOf(conditionWrapper.getDpId()))) {
                        showValue.setIntputType(8);
                    }
                    if (SceneDisplayUtil.isBrightStyle(parseSchemaExt, String.valueOf(conditionWrapper.getDpId()))) {
                        showValue.setInputStyle(16);
                    } else if (SceneDisplayUtil.isTempStyle(parseSchemaExt, String.valueOf(conditionWrapper.getDpId()))) {
                        showValue.setInputStyle(32);
                    }
                }
            }

            operatorView.showValueView(showValue);

            if (showValue.isShowDisplay()) {
                operatorView.showDisplay();
            }

        }
    }

    /**
     * The index selects from the wrapper's operators, and the value comes from the view. Percent
     * inputs are first mapped back onto the schema range through PercentUtils, so the stored value
     * is in raw units.
     */
    public void saveCondition(int currentOperatorIndex, int currentValue) {
        if (showValue.isPersent()) {
            currentValue = PercentUtils.getValueFromPercent(currentValue,
                    showValue.getMinValue(), showValue.getMaxValue());
        } else if (showValue.isPersent1()) {
            currentValue = PercentUtils.getValueFromPercent1(currentValue,
                    showValue.getMinValue(), showValue.getMaxValue());
        }

        conditionWrapper.setChooseKey(currentValue);
        // currentOperatorIndex must be a valid index into the operator list.
        conditionWrapper.setChoosedOperator((String) conditionWrapper.getOperators().get(currentOperatorIndex));

        if (conditionWrapper.getEntityType() == 3) {
            // && binds tighter than ||, so the save stops when there is neither homePlace nor a
            // stored entity id, or when the view shows no city name.
            if (null == homePlace && TextUtils.isEmpty(conditionWrapper.getEntityId()) ||
                    TextUtils.isEmpty(operatorView.getCityName())) {
                ToastUtil.showToast(activity, R.string.ty_smart_scene_nocity);
                return;
            }
        }

        if (null == conditionWrapper.getChooseKey()) {
            ToastUtil.shortToast(activity, R.string.scene_please_choose_condition);
            return;
        }

        ValueRule valueRule = null;
        if (TextUtils.equals(conditionWrapper.getType(), "value")) {
            // 是否是天气
            String exprVariable = "";
            // Weather conditions use the entity sub id as the expression variable. Device
            // conditions use "dp" plus the dp id, so dp id 3 gives "dp3".
            if (conditionWrapper.getEntityType() == 3) {
                exprVariable = conditionWrapper.getEntitySubId();

            } else {
                exprVariable = "dp" + conditionWrapper.getDpId();
            }

            // valueRule stays null for conditions whose type is not "value".
            valueRule = ValueRule.newInstance(exprVariable,
                    (String) conditionWrapper.getOperators().get(currentOperatorIndex), currentValue);
        }

        // Built from the converted value, so the extra info holds raw units even for percent
        // inputs.
        ConditionExtraInfoBean conditionExtraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(conditionWrapper,
                showValue.isPersent(), showValue.isPersent1(),
                currentValue, conditionWrapper.getEntitySubId());

        if (TextUtils.equals(conditionWrapper.getEntitySubId(), "windSpeed")) {
            conditionExtraInfoBean.setWindSpeedUnit(showValue.getUnit());
        }

        // Display text is the condition name, a colon, and the formatted chosen value; countdown
        // inputs of either kind share one flag.
        String conditionName = conditionWrapper.getName() + ":" +
                OperatorGenerateDataManager.getChooseValue(conditionWrapper, showValue.isPersent(), showValue.isPersent1(),
                        showValue.isCountDown() || showValue.isCountDown1());


        // Editing keeps the existing condition object and replaces only its expression and, for a
        // new city, its entity fields. A new condition is created from scratch by entity type.
        if (isEdit) {
            // The entity id and name change only when a city was chosen in this session, which
            // sets homePlace.
            if (conditionWrapper.getEntityType() == 3 && homePlace != null) {
                condition.setEntityId(String.valueOf(homePlace.getCityId()));
                condition.setEntityName(homePlace.getCity());
            }
            // 生成后台表达式
            List expr = OperatorGenerateDataManager.generateDeviceConditionExpr(conditionWrapper, currentValue,
                    "$", conditionWrapper.getEntitySubId());
            condition.setExpr(expr);

        } else {

            // Device conditions need the DeviceBean for devId; weather conditions need homePlace,
            // set by applyPlace or a 10003 result.
            if (conditionWrapper.getEntityType() == 1) {
                condition = SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean(devId),
                        String.valueOf(conditionWrapper.getDpId()), valueRule);
            } else if (conditionWrapper.getEntityType() == 3) {
                condition = SceneCondition.createWeatherCondition(
                        homePlace, conditionWrapper.getEntitySubId(), valueRule);
            }
        }

        condition.setIconUrl(conditionWrapper.getIconUrl());

        condition.setExprDisplay(conditionName);
        condition.setExtraInfo(conditionExtraInfoBean);

        // Cached under the scene id with the temp id, which is -1 for a new condition.
        SceneCacheHelper.getInstance().addCondition(sceneId, condition, conditionTempId);
        // Events are posted before finish so that screens listening for scene changes can refresh.
        SceneEvents.postCodeEvent(-1);
        SceneEvents.postDefaultEvent();

        activity.finish();
    }

    @Override
    public void openPlacePicker() {
        Intent intent = new Intent();
        requestLocationPermission();

        if (SceneDisplayUtil.getSceneClass() != null && TuyaSdk.isForeginAccount()) {
            intent.setClass(activity, SceneDisplayUtil.getSceneClass());
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (!TextUtils.isEmpty(SceneDisplayUtil.getMetaDataString("com.google.android.geo.API_KEY", activity))
                && TuyaSdk.isForeginAccount()) {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", new Bundle(), 10001));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            // The current entity id is passed as the preselected city only when an entity name is
            // already set.
            if (!TextUtils.isEmpty(conditionWrapper.getEntityName())) {
                intent.putExtra("intent_select_city_index", conditionWrapper.getEntityId());
            }
            ActivityUtils.startActivityForResult(activity, intent, 10003, 0, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (null != placePresenter) {
            placePresenter.onDestroy();
        }
    }

    public void onEvent(PlaceChooseEventModel bean) {
        // The view is dismissed before the chosen place is applied.
        operatorView.dismissView();

        applyPlace(bean.getBean());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean tempFacadeBean;

        switch (requestCode) {
            case 10001:
                if (resultCode == 0) {
                    requestLocation();
                } else {
                    handlePlaceResult(data, false);
                }
                break;
            case 10002:
                if (resultCode == 0) {
                    requestLocation();
                } else {
                    handlePlaceResult(data, true);
                }
                break;
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    tempFacadeBean = homePlace;
                    // A city counts as known when homePlace has a nonzero city id or the view
                    // already shows a city name.
                    if ((tempFacadeBean == null || tempFacadeBean.getCityId() == 0) && (TextUtils.isEmpty(operatorView.getCityName()))) {
                        String city = data.getStringExtra("city");
                        long cityId = data.getLongExtra("cityId", 0);
                        homePlace = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
                        homePlace.setCity(city);
                        homePlace.setCityId(cityId);

                        operatorView.setValue(city);
                    }
                }
                break;
        }

    }

    public boolean requestLocationPermission() {
        // Uses request code 1 with the location rationale text and returns CheckPermissionUtils'
        // answer.
        return CheckPermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                1, activity.getString(R.string.location_permission));
    }

    @Override
    public void onEvent(LocationChangeEvent event) {
        placeFacade = new PlaceFacadeBean();
        if (!TextUtils.isEmpty(event.getCity())) {
            placeFacade.setCity(event.getCity());
        } else {
            placeFacade.setCity("");
        }
        if (TextUtils.isEmpty(event.getAddress())) {
            placeFacade.setAddress("");
        } else {
            placeFacade.setAddress(event.getAddress());
        }
        // findCityByLatLng takes longitude first, then latitude, both as strings.
        placePresenter.findCityByLatLng(event.getLongitude() + "", event.getLatitude() + "");
    }

    /**
     * Reads the edit flag and scene id, then the condition JSON from "extra_operate_data". In edit
     * mode it holds a SceneCondition, and the wrapper is loaded later through operateModel.
     * Otherwise it holds the wrapper itself, which is shown at once.
     */
    public final void initFromIntent() {
        isEdit = activity.getIntent().getBooleanExtra("extra_is_edit", false);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        if (isEdit) {
            operateModel = new OperateListModel(activity, mHandler);
            conditionTempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);

            condition = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), SceneCondition.class);
            // Device conditions also need "devId" from the intent to load; weather conditions load
            // from the condition alone.
            if (condition.getEntityType() == 1) {
                devId = activity.getIntent().getStringExtra("devId");
                operateModel.loadDevCondition(condition, devId);
            } else if (condition.getEntityType() == 3) {
                operateModel.loadCondition(condition);
            }
        } else {
            conditionWrapper = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);

            operatorView.showConditionName(conditionWrapper.getName());

            if (conditionWrapper.getEntityType() == 3) {
                initLocation();
            } else if (conditionWrapper.getEntityType() == 1) {
                devId = conditionWrapper.getEntityId();
            }

            initShowValue();
        }
    }

    /**
     * With no stored entity id, the city is looked up from the home's coordinates. If those are
     * both zero it falls back to the device's own location. With a stored entity id, the saved
     * entity name is shown.
     */
    public final void initLocation() {
        placePresenter = new CityPlaceModel(activity, mHandler);

        operatorView.showCityView();

        if (TextUtils.isEmpty(conditionWrapper.getEntityId())) {

            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
            if (null == homeBean) {
                return;
            }

            double lat = homeBean.getLat();
            double lon = homeBean.getLon();

            // If home and device positions are both (0, 0), no lookup runs and the city view stays
            // empty.
            if (lat == 0 && lon == 0) {
                Location location = SceneDisplayUtil.getLocation();
                if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    placePresenter.findCityByLatLng(longitude + "", latitude + "");
                }
                return;
            }

            placePresenter.findCityByLatLng(lon + "", lat + "");
        } else {
            operatorView.setValue(conditionWrapper.getEntityName());
        }
    }

    /**
     * Writes the place's city id and name into the wrapper and its extra info, shows the name, and
     * replaces homePlace. The incoming bean's city may be overwritten by a pending placeFacade
     * name.
     */
    public final void applyPlace(PlaceFacadeBean placeFacadeBean) {
        if (placeFacade != null && !TextUtils.isEmpty(placeFacade.getCity())) {
            // A city name kept from a location event or place result replaces the one in the
            // incoming bean. placeFacade is cleared once used, so later choices keep their own name.
            placeFacadeBean.setCity(placeFacade.getCity());
            placeFacade = null;
        }
        // The city id is stored as its decimal string, so city id 123 becomes entity id "123".
        conditionWrapper.setEntityId(String.valueOf(placeFacadeBean.getCityId()));
        conditionWrapper.setEntityName(placeFacadeBean.getCity());

        // Extra info is created on first use with the current temperature unit, so setCityName
        // always has a target.
        if (conditionWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean infoBean = new ConditionExtraInfoBean();
            infoBean.setTempUnit(TemperatureUtils.getTempUnit());
            conditionWrapper.setExtraInfo(infoBean);
        }
        conditionWrapper.getExtraInfo().setCityName(placeFacadeBean.getCity());
        operatorView.setValue(placeFacadeBean.getCity());

        // A new homePlace is made on every apply, so saveCondition sees the latest city.
        homePlace = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
        homePlace.setCity(placeFacadeBean.getCity());
        homePlace.setCityId(placeFacadeBean.getCityId());
    }

    /**
     * Looks up the city from the SDK's stored coordinates only when permission is granted and the
     * view has no city yet.
     */
    public final void requestLocation() {
        if (CheckPermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 1, "")) {

            if (!TextUtils.isEmpty(operatorView.getCityName())) {
                return;
            }

            placePresenter.findCityByLatLng(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
        }
    }

    /**
     * Reads coordinates, which default to 0, and the place names from the picker result. With the
     * map API key on a foreign account it keeps a pending name. The lookup then runs whatever the
     * outcome, and the result is saved to the home when isLocationNeeded is true.
     */
    public final void handlePlaceResult(Intent data, boolean isLocationNeeded) {
        if (null != data) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);

            String country = data.getStringExtra("country");
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");

            if (TextUtils.isEmpty(address)) {
                address = "";
            }

            if (!TextUtils.isEmpty(SceneDisplayUtil.getMetaDataString("com.google.android.geo.API_KEY", activity)) && TuyaSdk.isForeginAccount()) {
                placeFacade = new PlaceFacadeBean();
                // The name falls back from city to province to country to empty, so a result with
                // no city but a province uses the province as the city name.
                if (!TextUtils.isEmpty(city)) {
                    placeFacade.setCity(city);
                } else if (!TextUtils.isEmpty(province)) {
                    placeFacade.setCity(province);
                } else if (!TextUtils.isEmpty(country)) {
                    placeFacade.setCity(country);
                } else {
                    placeFacade.setCity("");
                }
                placeFacade.setAddress(address);
                placeFacade.setProvince(province);
            }
            placePresenter.findCityByLatLng(lng + "", lat + "");
            if (isLocationNeeded) {
                updateHomeLocation(lng, lat, country, province, city, address);
            }
        }
    }

    /**
     * Keeps the home's current name and updates only its coordinates and address. The parameters
     * are final because the callback captures them.
     */
    public final void updateHomeLocation(final double lng, final double lat, final String country, final String province, final String city, final String address) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
        if (null == homeBean) {
            return;
        }

        TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).updateHome(homeBean.getName(), lng, lat,
                address, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The prefix marks the toast as a failure to set the home position.
                        errorMsg = "set family position error:" + errorMsg;
                        ToastUtil.shortToast(activity, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        // The dashboard service is told of the new location only if one is
                        // registered.
                        AbsDashboardService absDashboardService = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                        if (null != absDashboardService) {
                            absDashboardService.onFamilyLocationChanged(lat, lng, country, province, city, address);
                        }
                    }
                });
    }
}
