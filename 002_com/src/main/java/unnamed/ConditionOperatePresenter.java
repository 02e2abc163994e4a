/*
 * Drives the screen that edits one scene condition. It loads the condition from intent JSON, or,
 * for a new task, asks the model for it and takes it from message 40001 in handleMessage. For
 * entity types 3 and 16 it finds a city in one of four ways: the home's coordinates, the device
 * location, a map or city picker opened in onResume and answered in onActivityResult, or a
 * location event. Each path feeds coordinates to locationPresenter or writes the city into
 * conditionBean through applyPlace. Sunrise and sunset offsets are picked on a 0–32 picker whose
 * index 16 means no offset, converted by toOffsetIndex, toOffsetMinutes and formatSunOffset.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TemperatureUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.MapEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionOperatePresenter extends OperateListPresenter implements PlaceChooseEvent, ScenePageCloseEvent, MapEvent {
    /**
     * Condition being edited; null until initData parses the intent extra or, for a new task,
     * until message 40001 delivers it. Most methods dereference it with no null check, so they
     * rely on one of those having happened.
     */
    public ConditionBeanWrapper conditionBean;
    /**
     * City and address captured from the latest location event or map pick; when its city is
     * non-empty, applyPlace uses it instead of the bean's own city.
     */
    public PlaceFacadeBean placeFacade;
    /**
     * Looks up a city from coordinates via findCityByLatLng, which every call here passes
     * longitude first; it is built with this presenter's handler and released in onDestroy.
     */
    public final CityPlaceModel locationPresenter;

    public ConditionOperatePresenter(Activity activity, IOperateListView activityChoosePlaceView) {
        super(activity, activityChoosePlaceView);
        locationPresenter = new CityPlaceModel(mContext, mHandler);
        // Lets the onEvent overloads receive place-choose, page-close and location events;
        // onDestroy removes this registration.
        TuyaSdk.getEventBus().register(this);

        // An existing condition starts its location lookup here; a new task has no condition yet,
        // so handleMessage calls initLocation once message 40001 delivers it.
        if (!newTask) {
            initLocation();
        }
    }

    @Override
    public void initData() {
        // extra_operate_data carries an existing condition as JSON; a null result selects the
        // new-task branch below, which fetches the condition from the model instead.
        conditionBean = JSONObject.parseObject(mContext.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
        percent = mContext.getIntent().getBooleanExtra("extra_operate_percent", false);
        percentAlt = mContext.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        tempId = mContext.getIntent().getIntExtra("extra_condition_temp_id", -1);
        sceneId = mContext.getIntent().getStringExtra("extra_scene_id");

        if (conditionBean == null) {

            newTask = true;
            sceneCondition = JSONObject.parseObject(mContext.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
            devId = mContext.getIntent().getStringExtra("devId");
            // Without a device id the general condition list is requested; with one, the
            // operations for that device.
            if (TextUtils.isEmpty(devId)) {
                model.getConditionList(sceneCondition);
            } else {
                model.getConditionOperationList(sceneCondition, devId);
            }
        } else {
            newTask = false;
            // actionWrapper and conditionBean then refer to the same object, so a choice made
            // through either is seen by both.
            actionWrapper = conditionBean;
            actionWrapper.getChooseKey();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles the codes this presenter needs and then always passes the message to the base
        // handler, so the base presenter also sees every code.
        switch (msg.what) {
            case 1:
            case 6:
                view.showToast(((Result) msg.obj).getError());
                break;
            // The fetched condition for a new task becomes both conditionBean and actionWrapper
            // before the display refreshes and the location lookup starts; a null result leaves
            // both null.
            case 40001:
                conditionBean = (ConditionBeanWrapper) ((Result) msg.obj).getObj();
                if ((actionWrapper = conditionBean) != null) {
                    actionWrapper.getChooseKey();
                    refreshDisplay();
                    initLocation();
                }
                break;
            case 40002:
                // Only non-empty error text is shown, so a failure without a message stays silent.
                Result errorResult = (Result) msg.obj;
                if (errorResult != null && !TextUtils.isEmpty(errorResult.getError())) {
                    view.showToast(errorResult.getError());
                }
                break;
            case 2:
            case 5:
                // Codes 2 and 5 carry a resolved place, which is written into the condition.
                applyPlace((PlaceFacadeBean) ((Result) msg.obj).getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void showLoading() {
        // Types 3 and 16 skip the base loading indicator; initLocation shows one through the view
        // instead.
        if (conditionBean.getEntityType() == 3 || conditionBean.getEntityType() == 16) {
            return;
        }
        super.showLoading();
    }

    @Override
    public void onSelect(final OperateBean operateBean) {
        final Object key = operateBean.getKey();
        // Virtual operations open the duration chooser instead of being picked directly.
        if (operateBean.isVirtualOperate()) {
            openTimeChooser(operateBean);
        } else if (conditionBean.getEntityType() == 3 || conditionBean.getEntityType() == 16) {
            if (conditionBean.getEntitySubId().equals("sunsetrise")) { //conditon 特殊化 改用NumberPicker
                ContentTypeNumberPickerBean numberPickerBean = new ContentTypeNumberPickerBean();
                // The stored offset is restored only when it is non-zero and this row is the one
                // already chosen; otherwise the picker starts at 16, the zero offset. For example
                // 30 stored minutes on the chosen row start the picker at 22.
                if (conditionBean.getMinutes() != 0 && (operateBean.getKey() instanceof String) && TextUtils
                        .equals(String.valueOf(operateBean.getKey()), String.valueOf(((ActionBeanWrapper) conditionBean).getChooseKey()))) {
                    numberPickerBean.setCurrent(toOffsetIndex(conditionBean.getMinutes()));
                } else {
                    numberPickerBean.setCurrent(16);
                }
                // Indexes 0 to 32 span five hours before to five hours after the sun event; see
                // toOffsetIndex for the mapping.
                numberPickerBean.setMax(32);
                numberPickerBean.setMin(0);
                numberPickerBean.setStep(1);
                final ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
                viewPagerBean.setContentType(ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER);
                viewPagerBean.setTitle(mContext.getString(R.string.scene_offset));
                viewPagerBean.setContentTypeViewBean(numberPickerBean);
                viewPagerBean.setShowFooter(true);
                List<ContentViewPagerBean> contentList = new ArrayList<>();
                contentList.add(viewPagerBean);
                FamilyDialogUtils.showBottomTabDialog(mContext, true, contentList, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // A null picker value is treated as index 0, the largest negative offset.
                        Integer result = (Integer) o;
                        if (result == null) {
                            result = 0;
                        }
                        view.updateView();
                        operateBean.setChoose(true);
                        ((ActionBeanWrapper) conditionBean).setChooseKey(operateBean.getKey());
                        // Any index other than 16 stores the minutes, the label and type 16; index
                        // 16 only switches the type to 3.
                        if (result != 16) {
                            operateBean.setSubTitle(formatSunOffset(result, (String) key));
                            conditionBean.setMinutes(toOffsetMinutes(result));
                            conditionBean.setEntityType(16);
                            conditionBean.setShowValue(operateBean.getSubTitle());
                        } else {
                            conditionBean.setEntityType(3);
                        }
                        view.showEditMode();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                }, new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return formatSunOffset(value, (String) key);
                    }
                });
            }


        } else {
            // Any other entity type is confirmed at once, announced through SceneEvents, and the
            // screen is closed.
            confirm();
            SceneEvents.postDefaultEvent();
            view.finishActivity();
        }
    }

    @Override
    public void initValueSchema() {
        // Marks value editing, which makes confirm copy the operator chosen in the view.
        valueMode = true;

        ValueSchemaBean schemeBean = ((ActionBeanWrapper) conditionBean).getValueSceheamData();
        if (schemeBean != null) {
            unit = schemeBean.getUnit();
            // Range and step come from the schema; a missing choose key starts at the schema
            // minimum.
            view.setTimeValues(schemeBean.getMax(), schemeBean.getMin(), schemeBean.getStep(), schemeBean.getScale());
            if (((ActionBeanWrapper) conditionBean).getChooseKey() == null) {
                ((ActionBeanWrapper) conditionBean).setChooseKey(schemeBean.getMin());
            }
        }
        if (conditionBean.getOperators() != null) {
            view.showNames(conditionBean.getOperators());
        }

        // The choose key must hold an integer by this point; Integer.parseInt throws otherwise,
        // including when there is neither a schema nor a key.
        int opType = Integer.parseInt(String.valueOf(((ActionBeanWrapper) conditionBean).getChooseKey()));
        view.setOperateType(opType);

        String operator = conditionBean.getChoosedOperator();
        List<String> indexOperators = conditionBean.getOperators();
        // Selects the stored operator's position; the loop does not stop at a match, so with
        // duplicate entries the last matching index is applied.
        if (operator != null && indexOperators != null) {
            int count = indexOperators.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(indexOperators.get(i), operator)) {
                    view.setSelectedIndex(i);
                }
            }
        }
    }

    @Override
    public void buildOperateList() {
        super.buildOperateList();
        // A freshly built list defaults the chosen operator to ==.
        conditionBean.setChoosedOperator("==");
    }

    @Override
    public void confirm() {
        // Nothing is saved without an entity id, so an unresolved place or device blocks
        // confirmation without a message.
        if (TextUtils.isEmpty(conditionBean.getEntityId())) {
            return;
        }
        // For type 3 inside the list activity, an empty location field also blocks saving.
        if (conditionBean.getEntityType() == 3 && mContext instanceof ConditionOperateListActivity) {
            ConditionOperateListActivity operateActivity = (ConditionOperateListActivity) mContext;
            if (operateActivity.isLocationEmpty()) {
                return;
            }
        }

        if (valueMode) {
            // The view's operate count is used as an index into the operators list, so it must
            // stay below the list size.
            int operateCount = view.getOperateCount();
            if (conditionBean.getOperators() != null && conditionBean.getOperators().size() > 0) {
                conditionBean.setChoosedOperator(conditionBean.getOperators().get(operateCount));
            }
        }
        // The base confirm runs only after the operator has been copied into the condition.
        super.confirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location model and the bus registration made in the constructor, after the
        // base cleanup.
        locationPresenter.onDestroy();
        TuyaSdk.getEventBus().unregister(ConditionOperatePresenter.this);

    }

    public void onEvent(PlaceChooseEventModel eventModel) {
        // A place chosen elsewhere closes the picker view and is applied like a lookup result.
        view.finishView();
        applyPlace(eventModel.getBean());
    }

    @Override
    public void onResume() {
        Intent intent = new Intent();
        // Coarse location is requested with request code 1 before a picker opens; the picker opens
        // whether or not the permission is granted.
        CheckPermissionUtils.requestPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, mContext.getString(R.string.location_permission));
        // Three place screens are possible: a configured scene class for foreign accounts, the map
        // route with request code 10001 when a Maps API key is in the manifest meta-data and the
        // account is foreign, otherwise the city list with request code 10003. Codes 10001 and
        // 10003 are handled in onActivityResult.
        if (SceneDisplayUtil.getSceneClass() != null && TuyaSdk.isForeginAccount()) {
            intent.setClass(mContext, SceneDisplayUtil.getSceneClass());
            ActivityUtils.startActivity(mContext, intent, 0, false);
        } else if (!TextUtils.isEmpty(SceneDisplayUtil.getMetaDataString("com.google.android.geo.API_KEY", mContext)) && TuyaSdk.isForeginAccount()) {
            Bundle extras = new Bundle();
            UrlRouter.execute(UrlRouter
                    .makeBuilder(mContext, "map_location_setting", extras, 10001));
        } else {
            intent.setClass(mContext, PlaceChooseActivity.class);
            // The current entity id is passed to the city list only when the condition already has
            // a name.
            if (!TextUtils.isEmpty(conditionBean.getEntityName())) {
                intent.putExtra("intent_select_city_index", conditionBean.getEntityId());
            }
            ActivityUtils.startActivityForResult(mContext, intent, 10003,
                    0, false);

        }
    }

    public void openTimeChooser(final OperateBean operateBean) {
        Intent intent = new Intent(mContext, ChooseTimeActivity.class);
        intent.putExtra("title", mContext.getString(R.string.ty_scene_dp_duration));
        ConditionExtraInfoBean extraInfoBean = ((ConditionBeanWrapper)actionWrapper).getExtraInfo();
        if (extraInfoBean != null) {
            intent.putExtra("condType", extraInfoBean.getCalType());
            intent.putExtra("maxSeconds", extraInfoBean.getMaxSeconds());
            // This comparison runs before setChooseKey below, so the previous time window is
            // carried over only when the option being reopened is the one already chosen.
            if (operateBean.getKey().equals(actionWrapper.getChooseKey())) {
                intent.putExtra("timeWindow", extraInfoBean.getTimeWindow());
            }
        }
        Object key = operateBean.getKey();
        // The key is set before serializing, so the chooser receives the new choice inside
        // conditionWraper.
        actionWrapper.setChooseKey(key);
        intent.putExtra("conditionWraper", JSONObject.toJSONString(actionWrapper));
        intent.putExtra("extra_condition_temp_id", tempId);
        intent.putExtra("extra_scene_id", sceneId);
        // Task data is forwarded when present, which initData arranges for a new task.
        if (sceneCondition != null) {
            intent.putExtra("extra_task_data", JSONObject.toJSONString(sceneCondition));
        }
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    /**
     * Null-safe: false until a condition is loaded, and only type 3 counts, not 16.
     */
    public boolean isPlaceEntity() {
        if (conditionBean != null) {
            return conditionBean.getEntityType() == 3;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0, Activity.RESULT_CANCELED, falls back to the device's current location;
        // any other code reads the picked place. Only 10002 also saves the place as the home's
        // position.
        switch (requestCode) {
            case 10001:
                if (resultCode == 0) {
                    requestCurrentLocation();
                } else {
                    handlePlaceResult(data, false);
                }
                break;
            case 10002:
                if (resultCode == 0) {
                    requestCurrentLocation();
                } else {
                    handlePlaceResult(data, true);
                }
                break;
            case 10003:
                // The city list result is applied only when the view has no title yet; cityId
                // defaults to 0 if missing. Extra info is created with the current temperature
                // unit when absent, so setCityName never meets null.
                if (resultCode == Activity.RESULT_OK) {
                    if (TextUtils.isEmpty(view.getTitle())) {
                        String cityTitle = data.getStringExtra("city");
                        long cityId = data.getLongExtra("cityId", 0);
                        if (conditionBean != null) {
                            conditionBean.setEntityId(String.valueOf(cityId));
                            conditionBean.setEntityName(cityTitle);
                            if (conditionBean.getExtraInfo() == null ) {
                                ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
                                extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
                                conditionBean.setExtraInfo(extraInfoBean);
                            }
                            conditionBean.getExtraInfo().setCityName(cityTitle);
                        }
                        view.showDeviceName(cityTitle);
                    }
                }
                break;
        }
    }

    @Override
    public void onEvent(ScenePageCloseRequest requestClose) {
        mContext.finish();
    }

    @Override
    public void onEvent(LocationChangeEvent event) {
        // A null city or address becomes an empty string; applyPlace later keeps the bean's city
        // unless this city is non-empty.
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


        // Coordinates go to the lookup as decimal strings, longitude first.
        locationPresenter.findCityByLatLng(event.getLongitude() + "", event.getLatitude() + "");
    }

    public final void initLocation() {
        if (conditionBean.getEntityType() == 3 || conditionBean.getEntityType() == 16) {
            view.showLoading();
            // With no saved entity the city comes from the home's coordinates or, when both are
            // zero, from the device location; exactly 0,0 counts as unknown and starts no lookup,
            // and a null home bean starts none either.
            if (TextUtils.isEmpty(conditionBean.getEntityId())) {
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId() ).getHomeBean();
                if (homeBean != null) {
                    double lat = homeBean.getLat();
                    double lon = homeBean.getLon();
                    if (lat != 0 || lon != 0) {
                        locationPresenter.findCityByLatLng(lon + "", lat + "");
                    } else {
                        Location location = SceneDisplayUtil.getLocation();
                        if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            locationPresenter.findCityByLatLng(longitude + "", latitude + "");
                        }

                    }
                }
            } else {
                // An already saved place is shown by name without a new lookup.
                view.showDeviceName(conditionBean.getEntityName());
            }
        }
    }

    /**
     * Inverts toOffsetMinutes: minutes strictly between -60 and 60 map in 5-minute steps around
     * 16, whole hours map to 28–32 after and 0–4 before. For example 30 gives 22, 60 gives 28, -60
     * gives 4 and -300 gives 0; integer division rounds odd minutes toward the centre.
     */
    public final int toOffsetIndex(int minutes) {
        if (minutes > -60 && minutes < 60) {
            return minutes / 5 + 16;
        } else if (minutes >= 60) {
            return 16 + 11 + (minutes / 60);
        } else {
            return 16 + (minutes / 60 - 11);
        }
    }

    /**
     * Offsets 1 to 11 from index 16 mean 5 to 55 minutes, larger ones whole hours beyond 11. For
     * example sunset at index 30 gives offset 14 and the after-hours text with 3, while index 5
     * gives offset -11 and the before-minutes text with 55. Any other sun type returns an empty
     * string.
     */
    public final String formatSunOffset(int value, String sunType) {
        int offset = value - 16;
        String result = "";
        if (TextUtils.equals(sunType, "sunrise")) {
            if (offset == 0) {
                return mContext.getString(R.string.scene_sunrise_time);
            } else if (offset > 0 && offset <= 11) {
                result = formatPlaceholder(mContext.getString(R.string.scene_sunrise_after_minutes), String.valueOf(offset * 5));
            } else if (offset > 11) {
                result = formatPlaceholder(mContext.getString(R.string.scene_sunrise_after_hours), String.valueOf(offset - 11));
            } else if (offset >= -11) {
                result = formatPlaceholder(mContext.getString(R.string.scene_sunrise_before_minutes), String.valueOf((offset * (-1) * 5)));
            } else {
                result = formatPlaceholder(mContext.getString(R.string.scene_sunrise_before_hours), String.valueOf((offset * (-1) - 11)));
            }
        } else if (TextUtils.equals(sunType, "sunset")) {
            if (offset == 0) {
                return mContext.getString(R.string.scene_sunset_time);
            } else if (offset > 0 && offset <= 11) {
                result = formatPlaceholder(mContext.getString(R.string.scene_sunset_after_minutes), String.valueOf(offset * 5));
            } else if (offset > 11) {
                result = formatPlaceholder(mContext.getString(R.string.scene_sunset_after_hours), String.valueOf(offset - 11));
            } else if (offset >= -11) {
                result = formatPlaceholder(mContext.getString(R.string.scene_sunset_before_minutes), String.valueOf((offset * (-1) * 5)));
            } else {
                result = formatPlaceholder(mContext.getString(R.string.scene_sunset_before_hours), String.valueOf((offset * (-1) - 11)));
            }
        }
        return result;
    }

    /**
     * Tries %ld before %d and replaces every occurrence of the first form found.
     */
    public final String formatPlaceholder(String rawText, String value) {
        String result;
        if (rawText.contains("%ld")) {
            result = rawText.replace("%ld", String.valueOf(value));
        } else {
            result = rawText.replace("%d", String.valueOf(value));
        }
        return result;
    }

    /**
     * Converts a picker index to the signed minutes stored on the condition; for example 22 gives
     * 30, 28 gives 60, 4 gives -60 and 0 gives -300.
     */
    public final int toOffsetMinutes(int value) {
        int offset = value - 16;
        if (offset == 0) {
            return offset;
        } else if (offset > 0 && offset <= 11) {
            return offset * 5;
        } else if (offset > 11) {
            return (offset - 11) * 60;
        } else if (offset >= -11) {
            return offset * 5;
        } else {
            return (offset + 11) * 60;
        }
    }

    public final void applyPlace(PlaceFacadeBean bean) {
        // A non-empty city from the latest location event or map pick replaces the bean's city
        // before anything is stored.
        if (placeFacade != null && !TextUtils.isEmpty(placeFacade.getCity())) {
            bean.setCity(placeFacade.getCity());
        }
        // The entity id becomes the city id as a string; entity name, extra info city name and the
        // shown place all use the same city.
        conditionBean.setEntityId(String.valueOf(bean.getCityId()));
        conditionBean.setEntityName(bean.getCity());
        // Extra info is created with the current temperature unit when absent, so setCityName
        // below never meets null.
        if (conditionBean.getExtraInfo() == null ) {
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
            conditionBean.setExtraInfo(extraInfoBean);
        }
        conditionBean.getExtraInfo().setCityName(bean.getCity());
        view.showPlace(bean);
    }

    public final void requestCurrentLocation() {
        // The lookup runs only when requestPermission reports the permission held and the view has
        // no title yet, using the coordinates the SDK holds.
        boolean permission = CheckPermissionUtils.requestPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION, 1,
                "");
        if (permission) {
            if (TextUtils.isEmpty(view.getTitle())) {
                locationPresenter.findCityByLatLng(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
            }
        }
    }

    public final void handlePlaceResult(Intent data, boolean updateFamily) {
        // A null result intent is ignored; missing coordinates default to 0 and a missing address
        // to an empty string.
        if (data != null) {
            double lat = data.getDoubleExtra("lat", 0d);
            double lng = data.getDoubleExtra("lng", 0d);
            String country = data.getStringExtra("country");
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            if (TextUtils.isEmpty(address)) {
                address = "";
            }
            // With a Maps key and a foreign account, the most specific non-empty name among city,
            // province and country is kept in placeFacade; otherwise placeFacade is left as it
            // was.
            if (!TextUtils.isEmpty(SceneDisplayUtil.getMetaDataString("com.google.android.geo.API_KEY", mContext)) && TuyaSdk.isForeginAccount()) {
                placeFacade = new PlaceFacadeBean();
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
            locationPresenter.findCityByLatLng(lng + "", lat + "");

            // Only the 10002 request path updates the home's stored position.
            if (updateFamily) {
                updateFamilyPosition(lng, lat, country, province, city, address);
            }
        }
    }

    /**
     * Saves the coordinates and address on the current home under its existing name, skipping the
     * update for a null home bean. On success a registered dashboard service is told the new
     * position; on failure the error message is shown.
     */
    public final void updateFamilyPosition(final double lng, final double lat, final String country, final String province, final String city, final String address) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
        if (homeBean != null) {
            TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).updateHome(homeBean.getName(),
                    lng, lat, address, new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            view.showToast(errorMessage);
                        }

                        @Override
                        public void onSuccess() {
                            AbsDashboardService dashboardService = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                            if (dashboardService != null) {
                                dashboardService.onFamilyLocationChanged(lat, lng, country, province, city, address);
                            }
                        }
                    });
        }
    }
}
