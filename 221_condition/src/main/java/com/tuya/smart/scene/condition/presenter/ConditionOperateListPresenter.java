/*
 * Lists the values a scene condition can take and records the user's choice. A new condition
 * arrives as a wrapper in the intent. When editing, the condition is fetched by its scene
 * condition and optional device id and delivered through handleMessage. For entity types 3 and 16
 * it also resolves a city from home, device, map or city-picker coordinates through
 * PlaceChooseModel, whose replies come back through handleMessage into setLocation, and it drives
 * a 33-position sunrise/sunset offset wheel. The instance is on the SDK event bus from
 * construction until onDestroy, and every choice is written into mConditionBeanWrapper, which is
 * also the base presenter's mData, before saveOperationData gates the final save.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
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
import com.tuya.smart.scene.action.presenter.OperateListPresenter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.MapEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.MapEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TemperatureUtils;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionOperateListPresenter extends OperateListPresenter implements PlaceChooseEvent, ScenePageCloseEvent, MapEvent {

    private static final String TAG = "ConditionOperateListPresenter ggg";

    /**
     * Intent keys read in initData and passed on again by gotoDurationTimer, so ChooseTimeActivity
     * gets the same template id, scene id and task data this screen was opened with.
     */
    public final static String EXTRA_CONDITION_TEMP_ID = "extra_condition_temp_id";
    public final static String EXTRA_SCENE_ID = "extra_scene_id";
    public final static String EXTRA_TASK_DATA = "extra_task_data";
    public final static String EXTRA_DEV_ID = "devId";

    /**
     * Working copy of the condition. For a new condition it is parsed from the intent; when
     * editing it is set from the fetched list, and it stays null until that arrives, which is why
     * isWeatherType checks it.
     */
    private ConditionBeanWrapper mConditionBeanWrapper;

    /**
     * Field initializers run after the super constructor returns, so this uses whatever mContext
     * and mHandler the base constructor left; city lookups reply to that handler.
     */
    private final PlaceChooseModel mPlaceModel = new PlaceChooseModel(mContext, mHandler);

    /**
     * Message codes for the condition list requested by initData in edit mode, handled in
     * handleMessage.
     */
    public static final int WHAT_GET_CONDITION_ACTION_LIST_SUCCESS = 40001;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_FAILURE = 40002;

    /**
     * Request codes: both map codes take a picked point, and MAP_RESULT_OK_SET_FAMILY also saves
     * it as the home position; CITY_RESULT is the answer from PlaceChooseActivity.
     */
    public static final int MAP_RESULT_OK = 10001;
    public static final int MAP_RESULT_OK_SET_FAMILY = 10002;
    public static final int CITY_RESULT = 10003;

    /**
     * Extra keys read from the map screen's result in mapResultDeal.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String ADDRESS = "address";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";

    /**
     * City and address from the last map pick. Nothing here ever clears it, so every later
     * setLocation replaces the looked-up city name with this city whenever it is non-empty.
     */
    private PlaceFacadeBean mGoogleBean;

    public ConditionOperateListPresenter(Activity context, IOperateListView view) {
        super(context, view);
        // Paired with the unregister in onDestroy; the onEvent overloads receive events only while
        // registered.
        TuyaSdk.getEventBus().register(this);
        // locationShow reads mConditionBeanWrapper without a null check, so for a new condition
        // the wrapper must already be parsed here. In edit mode the same call is made later from
        // handleMessage, once the list arrives.
        if (!isEdit) {
            locationShow();
        }
    }

    protected boolean isConditionPresenter() {
        return true;
    }

    protected void initData() {
        // Whether a wrapper is obtained here decides between the new and edit branches below.
        mConditionBeanWrapper = JSONObject.parseObject(mContext.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
        isPercent = mContext.getIntent().getBooleanExtra("extra_operate_percent", false);
        isPercent1 = mContext.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        mTempId = mContext.getIntent().getIntExtra(EXTRA_CONDITION_TEMP_ID, -1);
        mSceneId = mContext.getIntent().getStringExtra(EXTRA_SCENE_ID);
        // Edit mode: the condition is rebuilt from the saved scene condition, scoped to a device
        // when a devId extra is present. mData and mInitChooseKey stay unset until the
        // WHAT_GET_CONDITION_ACTION_LIST_SUCCESS message.
        if (null == mConditionBeanWrapper) {
            isEdit = true;
            mSceneCondition = JSONObject.parseObject(mContext.getIntent().getStringExtra(EXTRA_TASK_DATA), SceneCondition.class);
            mDevId = mContext.getIntent().getStringExtra(EXTRA_DEV_ID);
            if (TextUtils.isEmpty(mDevId)) {
                mModel.getConditionList(mSceneCondition);
            } else {
                mModel.getConditionList(mSceneCondition, mDevId);
            }
        } else {
            // New condition: the passed wrapper becomes mData, and its current key is kept as the
            // initial choice.
            isEdit = false;
            mData = mConditionBeanWrapper;
            mInitChooseKey = mConditionBeanWrapper.getChooseKey();
        }
    }


    private void showDurationView() {
        mView.showDurationView();
    }

    /**
     * Acts only for entity types 3 and 16. With a stored entity id it just shows the saved name.
     * Otherwise it looks up the home's coordinates, falling back to the device location when the
     * home has none (both zero), and does nothing if that is zero too. getCityInfo takes longitude
     * first, both as strings: lon 121.5 and lat 31.2 become "121.5" and "31.2".
     */
    private void locationShow() {
        if (mConditionBeanWrapper.getEntityType() == 3 || mConditionBeanWrapper.getEntityType() == 16) {
            mView.showLocation();
            if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {
                HomeBean bean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                if (null != bean) {
                    double lat = bean.getLat();
                    double lon = bean.getLon();
                    if (lat == 0d && lon == 0d) {
                        Location location = SceneUtil.getLocation();
                        // Only an exact 0,0 is rejected, so a point on the equator or prime
                        // meridian still counts.
                        if (location.getLatitude() != 0d || location.getLongitude() != 0d) {
                            lat = location.getLatitude();
                            lon = location.getLongitude();
                            mPlaceModel.getCityInfo(lon + "", lat + "");
                        }
                    } else {
                        // 获取城市名称
                        mPlaceModel.getCityInfo(lon + "", lat + "");
                    }
                }
            } else {
                mView.setLocationCityName(mConditionBeanWrapper.getEntityName());
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both kinds of city lookup share handling: failures toast the error and successes store
        // the city via setLocation. Every case, handled or not, then falls through to the base
        // handler, whose value is returned.
        switch (msg.what) {
            case PlaceChooseModel.WHAT_GET_CITY_INFO_FAILURE:
            case PlaceChooseModel.WHAT_GET_CITY_INFO_BY_ID_FALIURE:
                mView.showToast(((Result) msg.obj).getError());
                break;

            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
            case PlaceChooseModel.WHAT_GET_CITY_INFO_BY_ID_SUCCESS:
                PlaceFacadeBean cityBeanSuc = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                setLocation(cityBeanSuc);
                break;
            case WHAT_GET_CONDITION_ACTION_LIST_SUCCESS:
                Result result = (Result) msg.obj;
                // mData is set even when the result object is null, but the view and location are
                // only initialised with a real wrapper.
                mConditionBeanWrapper = (ConditionBeanWrapper) result.getObj();
                mData = mConditionBeanWrapper;
                if (null != mConditionBeanWrapper) {
                    mInitChooseKey = mConditionBeanWrapper.getChooseKey();
                    initView();
                    locationShow();
                }
                break;
            case WHAT_GET_CONDITION_ACTION_LIST_FAILURE:
                // The failure result may be null or carry no text; nothing is shown then.
                result = (Result) msg.obj;
                if (null != result && !TextUtils.isEmpty(result.getError())) {
                    mView.showToast(result.getError());
                }
                break;
            default:
        }

        return super.handleMessage(msg);
    }

    @Override
    protected void showEnumSchemaView() {
        // Types 3 and 16 show a location and offset instead of the base enum list.
        if (mConditionBeanWrapper.getEntityType() != 3 && mConditionBeanWrapper.getEntityType() != 16) {
            super.showEnumSchemaView();
        }
    }

    public void onValueItemClick(OperateBean bean) {
        //清除原有的选择，设置现在的选择
        Object choose = bean.getKey();
        // Three routes. A virtual operate opens the duration screen. Any type other than 3 or 16
        // saves at once and closes this and the previous screen. Types 3 and 16 open the offset
        // wheel only when the sub id is "sunsetrise"; otherwise the click does nothing.
        if (bean.isVirtualOperate()){
            gotoDurationTimer(bean);
        } else if (mConditionBeanWrapper.getEntityType() != 3 && mConditionBeanWrapper.getEntityType() != 16) {

            saveOperationData();
            SceneEventSender.closeBeforeActivity();
            mView.finishActivity();
        } else {
            if (mConditionBeanWrapper.getEntitySubId().equals("sunsetrise")) {
                //初始化数字滚轮
                ContentTypeNumberPickerBean numberPickerModelBean = new ContentTypeNumberPickerBean();

                // Reopening the key already chosen, with a non-zero offset, starts the wheel at
                // that offset: 30 minutes gives position 22. In every other case the wheel starts
                // at 16, the zero offset.
                if (mConditionBeanWrapper.getMinutes() != 0 && bean.getKey() instanceof String && TextUtils.equals(String.valueOf(bean.getKey()), String.valueOf(mConditionBeanWrapper.getChooseKey()))) {
                    int current = minuteTovalue(mConditionBeanWrapper.getMinutes());
                    numberPickerModelBean.setCurrent(current);

                } else {
                    numberPickerModelBean.setCurrent(16);
                }
                // 33 positions: 0 to 15 are before the event, 16 is the event itself and 17 to 32
                // are after; sunLogic gives the labels.
                numberPickerModelBean.setMax(32);
                numberPickerModelBean.setMin(0);
                numberPickerModelBean.setStep(1);

                ContentViewPagerBean pagerBean = new ContentViewPagerBean();
                pagerBean.setContentType(ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER);
                pagerBean.setTitle(mContext.getString(R.string.scene_offset));
                pagerBean.setContentTypeViewBean(numberPickerModelBean);
                pagerBean.setShowFooter(true);

                List<ContentViewPagerBean> list = new ArrayList<>();
                list.add(pagerBean);

                //显示dialog
                ShortcutDialogUtil.showBottomTabDialog(mContext, true, list, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object select) {
                        // A null selection counts as position 0, the largest offset before the
                        // event.
                        Integer selectValue = (Integer) select;
                        if (null == selectValue) {
                            selectValue = 0;
                        }
                        mView.clearChoose();
                        bean.setChoose(true);
                        mConditionBeanWrapper.setChooseKey(bean.getKey());
                        // Position 16 means no offset, so the condition drops back to type 3 and
                        // leaves minutes and show value as they were. Any other position becomes
                        // type 16 with the converted minutes: position 28 gives temp 12 and
                        // (12-11)*60 = 60.
                        if (selectValue != 16) {
                            bean.setSubTitle(sunLogic(selectValue, (String) choose));
                            mConditionBeanWrapper.setMinutes(numberValueToMinitues(selectValue));
                            mConditionBeanWrapper.setEntityType(16);
                            mConditionBeanWrapper.setShowValue(bean.getSubTitle());
                        } else {
                            mConditionBeanWrapper.setEntityType(3);
                        }
                        mView.adapterNotify();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object canceled) {
                        return true;
                    }
                }, new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return sunLogic(value, (String) choose);
                    }
                });
            }
        }
    }

    /**
     * Same wheel as onValueItemClick, but driven by mData's stored choice. It starts at the stored
     * minutes, and on confirm it hands a fresh OperateBean to the view instead of updating a list
     * item. At position 16 that bean carries no key or subtitle.
     */
    private void showSunsetriseDialog() {
        ContentTypeNumberPickerBean numberPickerModelBean = new ContentTypeNumberPickerBean();
        // Stored minutes of 0 map to position 16.
        numberPickerModelBean.setCurrent(minuteTovalue(((ConditionBeanWrapper) mData).getMinutes()));
        numberPickerModelBean.setMax(32);
        numberPickerModelBean.setMin(0);
        numberPickerModelBean.setStep(1);
        ContentViewPagerBean pagerBean = new ContentViewPagerBean();
        pagerBean.setContentType(ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER);
        pagerBean.setTitle(mContext.getString(R.string.scene_offset));
        pagerBean.setContentTypeViewBean(numberPickerModelBean);
        pagerBean.setShowFooter(true);
        List<ContentViewPagerBean> list = new ArrayList<>();
        list.add(pagerBean);
        //显示dialog
        ShortcutDialogUtil.showBottomTabDialog(mContext, true, list, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object select) {
                Integer selectValue = (Integer) select;

                if (null == selectValue) {
                    selectValue = 0;
                }
                mView.clearChoose();
                OperateBean operateBean = new OperateBean();
                operateBean.setChoose(true);
                if (selectValue != 16) {
                    operateBean.setSubTitle(sunLogic(selectValue, (String) mData.getChooseKey()));
                    ((ConditionBeanWrapper) mData).setMinutes(numberValueToMinitues(selectValue));
                    ((ConditionBeanWrapper) mData).setEntityType(16);
                    ((ConditionBeanWrapper) mData).setShowValue(operateBean.getSubTitle());

                    operateBean.setKey(mData.getChooseKey());
                } else {
                    ((ConditionBeanWrapper) mData).setEntityType(3);
                }


                mView.setOperaBean(operateBean);
                mView.adapterNotify();
                return true;
            }

            @Override
            public boolean onCancel(Object canceled) {
                return true;
            }
        }, new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return sunLogic(value, (String) mData.getChooseKey());
            }
        });

    }

    /**
     * 天气偏移时间转换为滚轮位置，60 分钟以内以 5 分钟为步长，以外以小时为步长
     *
     * @param minute 分钟
     * @return 滚轮位置
     */
    private int minuteTovalue(int minute) {
        // Integer division truncates toward zero. Examples: 30 gives 22, -45 gives -9+16 = 7, 120
        // gives 2+11+16 = 29, and -180 gives -3-11+16 = 2. For every value numberValueToMinitues
        // returns, this gives back the position it came from.
        if (minute > -60 && minute < 60) {
            return minute / 5 + 16;
        } else if (minute >= 60) {
            return (minute / 60) + 11 + 16;
        } else {
            return (minute / 60) - 11 + 16;
        }
    }

    /**
     * Label for a wheel position around the event named by typeName, which is "sunrise" or
     * "sunset"; any other name gives an empty string. A temp of -11 to 11 counts 5-minute steps,
     * and beyond that whole hours. Position 30 (temp 14) reads three hours after, position 5 (temp
     * -11) 55 minutes before, and position 0 (temp -16) five hours before.
     */
    private String sunLogic(int selectNumberValue, String typeName) {
        int temp = selectNumberValue - 16;
        if (TextUtils.equals(typeName, "sunrise")) {
            if (temp == 0) {
                return mContext.getString(R.string.scene_sunrise_time);
            } else if (temp > 0 && temp <= 11) {
                return replaceTime(mContext.getString(R.string.scene_sunrise_after_minutes), String.valueOf(temp * 5));
            } else if (temp > 11) {
                return replaceTime(mContext.getString(R.string.scene_sunrise_after_hours), String.valueOf(temp - 11));
            } else if (temp >= -11) {
                return replaceTime(mContext.getString(R.string.scene_sunrise_before_minutes), String.valueOf(temp * -1 * 5));
            } else {
                return replaceTime(mContext.getString(R.string.scene_sunrise_before_hours), String.valueOf(temp * -1 - 11));
            }
        } else if (TextUtils.equals(typeName, "sunset")) {
            if (temp == 0) {
                return mContext.getString(R.string.scene_sunset_time);
            } else if (temp > 0 && temp <= 11) {
                return replaceTime(mContext.getString(R.string.scene_sunset_after_minutes), String.valueOf(temp * 5));
            } else if (temp > 11) {
                return replaceTime(mContext.getString(R.string.scene_sunset_after_hours), String.valueOf(temp - 11));
            } else if (temp >= -11) {
                return replaceTime(mContext.getString(R.string.scene_sunset_before_minutes), String.valueOf(temp * -1 * 5));
            } else {
                return replaceTime(mContext.getString(R.string.scene_sunset_before_hours), String.valueOf(temp * -1 - 11));
            }

        }
        return "";
    }


    /**
     * Puts the count into the localized template. It replaces every "%ld" when one is present,
     * otherwise every "%d"; a template with neither comes back unchanged.
     */
    private String replaceTime(String str, String time) {
        if (str.contains("%ld")) {
            return str.replace("%ld", time);
        } else {
            return str.replace("%d", time);
        }
    }

    /**
     * Same split as sunLogic, returning signed minutes. Position 20 gives 20, 30 gives 180, 10
     * gives -30, and 3 gives (-13+11)*60 = -120.
     */
    private int numberValueToMinitues(int selectNumberValue) {
        int temp = selectNumberValue - 16;

        if (temp == 0) {
            return temp;
        } else if (temp > 0 && temp <= 11) {
            return temp * 5;
        } else if (temp > 11) {
            return (temp - 11) * 60;
        } else if (temp >= -11) {
            return temp * 5;
        } else {
            return (temp + 11) * 60;
        }
    }

    /**
     * Numeric conditions. The number wheel is bounded by the schema, the key defaults to the
     * schema minimum when unset, and the chosen operator's index is restored. Setting mIsValueType
     * here makes saveOperationData read the operator from the view.
     */
    protected void valueSchema() {
        mIsValueType = true;
        ValueSchemaBean valueSchemaBean = mConditionBeanWrapper.getValueSceheamData();
        if (null != valueSchemaBean) {
            mValueUnit = valueSchemaBean.getUnit();
            mView.showNumPicker(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep(), valueSchemaBean.getScale());
            if (mConditionBeanWrapper.getChooseKey() == null) {
                mConditionBeanWrapper.setChooseKey(valueSchemaBean.getMin());
            }
        }


        if (null != mConditionBeanWrapper.getOperators()) {
            mView.showOperateList(mConditionBeanWrapper.getOperators());
        }
        // chooseKey must print as an integer, such as 25 or "25"; Integer.parseInt throws on
        // anything else, decimal text included.
        int chooseValue = Integer.parseInt(String.valueOf(mConditionBeanWrapper.getChooseKey()));
        mView.setNumPikerDefaultValue(chooseValue);
        String choosedOpater = mConditionBeanWrapper.getChoosedOperator();
        List<String> operaters = mConditionBeanWrapper.getOperators();
        if (null != choosedOpater && null != operaters) {
            int operaterLenght = operaters.size();
            // The loop does not stop at a match, so with duplicate operators the last index wins.
            for (int i = 0; i < operaterLenght; i++) {
                if (TextUtils.equals(operaters.get(i), choosedOpater)) {
                    mView.setOperatePickerDefaultValue(i);
                }
            }
        }
    }

    @Override
    protected void enumSchema() {
        super.enumSchema();
        // Set after the base call, so enum conditions always compare with "==".
        mConditionBeanWrapper.setChoosedOperator("==");
    }

    @Override
    public void saveOperationData() {
        // Nothing is saved without an entity id, nor for type 3 while the activity reports no
        // city. The base save runs only after both checks pass.
        if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {
            return;
        }

        if (mConditionBeanWrapper.getEntityType() == 3 && mContext instanceof ConditionOperateListActivity) {
            ConditionOperateListActivity activity = (ConditionOperateListActivity) mContext;
            if (activity.isCityEmpty()) {
                return;
            }
        }

        if (mIsValueType) {
            // The operator wheel yields an index into getOperators(). It is mapped back to the
            // operator text, so the stored operator follows the wheel's last position.
            int operater = mView.getOperater();
            if (null != mConditionBeanWrapper.getOperators() && mConditionBeanWrapper.getOperators().size() > 0) {
                mConditionBeanWrapper.setChoosedOperator(mConditionBeanWrapper.getOperators().get(operater));
            }
        }

        super.saveOperationData();
    }

    @Override
    public void onDestroy() {
        // Releases the place model and then leaves the event bus; after this no place, map or
        // close event reaches this presenter.
        super.onDestroy();
        mPlaceModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * A city chosen elsewhere and posted on the event bus; it is shown as the current location and
     * stored like a lookup reply.
     */
    public void onEvent(PlaceChooseEventModel model) {
        mView.showCurrentLocation();
        setLocation(model.getBean());
    }


    /**
     * Writes a resolved city into the wrapper: the entity id from cityId, and the name into both
     * entityName and extraInfo.cityName. It creates extraInfo with the current temperature unit if
     * absent. A non-empty city from the last map pick overrides the passed bean's city, and the
     * bean itself is changed.
     */
    private void setLocation(PlaceFacadeBean bean) {
        if (null != mGoogleBean && !TextUtils.isEmpty(mGoogleBean.getCity())) {
            bean.setCity(mGoogleBean.getCity());
        }
        mConditionBeanWrapper.setEntityId(String.valueOf(bean.getCityId()));
        mConditionBeanWrapper.setEntityName(bean.getCity());

        if (mConditionBeanWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
            mConditionBeanWrapper.setExtraInfo(extraInfoBean);
        }
        mConditionBeanWrapper.getExtraInfo().setCityName(bean.getCity());
        mView.setLocationCityName(bean);
    }

    @Override
    public void gotoSelectLocation() {
        // The screen below opens whatever the outcome of this permission request.
        Intent intent = new Intent();
        CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, mContext.getString(R.string.location_permission));

        // Only foreign accounts use a map. A registered map class is opened without a request
        // code. Failing that, a configured Google Maps API key leads to the map setting page with
        // MAP_RESULT_OK. Every other case uses the city list, whose answer arrives as CITY_RESULT.
        if (SceneUtil.getMapClass() != null && TuyaSdk.isForeginAccount()) {
            intent.setClass(mContext, SceneUtil.getMapClass());
            ActivityUtils.startActivity(mContext, intent, 0, false);
        } else if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mContext)) && TuyaSdk.isForeginAccount()) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "map_location_setting", new Bundle(), MAP_RESULT_OK));
        } else {
            intent.setClass(mContext, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(mConditionBeanWrapper.getEntityName())) {
                // The current entity id preselects the city, but only when a name is also stored.
                intent.putExtra("intent_select_city_index", mConditionBeanWrapper.getEntityId());
            }
            ActivityUtils.startActivityForResult(mContext, intent, ConditionOperateListPresenter.CITY_RESULT, 0, false);
        }
    }


    public void gotoDurationTimer(OperateBean operateBean) {
        Intent intent = new Intent(mContext, ChooseTimeActivity.class);
        intent.putExtra("title", mContext.getString(R.string.ty_scene_dp_duration));
        // The extraInfo extras are sent only when extraInfo exists. The stored time window is sent
        // only if the clicked key is already the chosen one, so picking a different key starts
        // with no window.
        ConditionExtraInfoBean extraInfoBean = ((ConditionBeanWrapper) mData).getExtraInfo();
        if (null != extraInfoBean) {
            intent.putExtra("condType", extraInfoBean.getCalType());
            intent.putExtra("maxSeconds", extraInfoBean.getMaxSeconds());
            if (operateBean.getKey().equals(mData.getChooseKey())) {
                intent.putExtra("timeWindow", extraInfoBean.getTimeWindow());
            }

        }
        // The key is overwritten only after the comparison above; in the other order the window
        // would always be sent. mData, now holding the new key, is then sent whole as JSON, and
        // the ids let the next screen save the same scene condition.
        Object obKey = operateBean.getKey();
        mData.setChooseKey(obKey);
        intent.putExtra("conditionWraper", JSONObject.toJSONString(mData));
        intent.putExtra(EXTRA_CONDITION_TEMP_ID, mTempId);
        intent.putExtra(EXTRA_SCENE_ID, mSceneId);
        if (null != mSceneCondition) {
            intent.putExtra(EXTRA_TASK_DATA, JSONObject.toJSONString(mSceneCondition));
        }
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }


    /**
     * Null-safe because in edit mode the wrapper is unset until the condition list arrives.
     */
    public boolean isWeatherType() {
        return null != mConditionBeanWrapper && mConditionBeanWrapper.getEntityType() == 3;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case ConditionOperateListPresenter.MAP_RESULT_OK:

                // A result code of 0 (Activity.RESULT_CANCELED) from the map falls back to the
                // SDK's coordinates through requestLocal.
                if (resultCode == 0) {
                    requestLocal();
                    return;
                }
                mapResultDeal(data, false);
                break;
            case ConditionOperateListPresenter.MAP_RESULT_OK_SET_FAMILY:
                if (resultCode == 0) {
                    requestLocal();
                    return;
                }
                mapResultDeal(data, true);
                break;
            case ConditionOperateListPresenter.CITY_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    // A picked city replaces any city already shown. A missing
                    // cityId defaults to 0.
                    if (null != data) {
                        String city = data.getStringExtra("city");
                        long cityId = data.getLongExtra("cityId", 0);
                        if (null != mConditionBeanWrapper) {
                            mConditionBeanWrapper.setEntityId(String.valueOf(cityId));
                            mConditionBeanWrapper.setEntityName(city);

                            if (mConditionBeanWrapper.getExtraInfo() == null) {
                                ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
                                extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
                                mConditionBeanWrapper.setExtraInfo(extraInfoBean);
                            }
                            mConditionBeanWrapper.getExtraInfo().setCityName(city);
                        }
                        // The label is updated even when no wrapper exists, in which case nothing
                        // is stored.
                        mView.setLocationCityName(city);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestLocal() {
        // Looks up a city from the SDK's coordinates only when requestPermission returns true and
        // no city name is shown yet; otherwise nothing happens.
        if (CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, "")) {
            // 已经有权限的情况
            if (TextUtils.isEmpty(mView.getLocationCityName())) {
                mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
            }

        }
    }

    private void mapResultDeal(Intent data, boolean shouldSetFamilyPosition) {
        if (null != data) {
            // Missing coordinates default to 0 and a missing address to "", and saveFamilyPosition
            // passes them on as they are.
            double lat = data.getDoubleExtra(ConditionOperateListPresenter.LAT, 0);
            double lng = data.getDoubleExtra(ConditionOperateListPresenter.LNG, 0);

            String mCountry = data.getStringExtra(ConditionOperateListPresenter.COUNTRY);
            String mProvince = data.getStringExtra(ConditionOperateListPresenter.PROVINCE);
            String mCity = data.getStringExtra(ConditionOperateListPresenter.CITY);
            String address = data.getStringExtra(ConditionOperateListPresenter.ADDRESS);
            if (TextUtils.isEmpty(address)) {
                address = "";
            }
            // With a Google Maps key on a foreign account, the best place name (city, else
            // province, else country, else "") is kept in mGoogleBean. The next setLocation shows
            // it instead of the looked-up name, unless it is empty.
            if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mContext)) && TuyaSdk.isForeginAccount()) {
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
            // Looks up the picked point, longitude first; the reply arrives through handleMessage.
            mPlaceModel.getCityInfo(lng + "", lat + "");
            // Only the MAP_RESULT_OK_SET_FAMILY request also moves the home.
            if (shouldSetFamilyPosition) {
                //设置首页家庭中心
                saveFamilyPosition(lng, lat, mCountry, mProvince, mCity, address);
            }

        }
    }

    private void saveFamilyPosition(double lng, double lat, String mCountry, String mProvince, String mCity, String address) {
        // Uses the home at SceneUtil's current home id; if that home has no HomeBean, nothing is
        // sent.
        HomeBean bean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (null != bean) {
            // Keeps the home name and only replaces its position. The dashboard is told only on
            // success, and a failure is shown.
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).updateHome(bean.getName(), lng, lat, address, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d("ConditionValueOperator:", "set family position error:" + error);
                    mView.showToast(error);
                }

                @Override
                public void onSuccess() {
                    // The dashboard service is optional and found by its interface name. It takes
                    // latitude first, while updateHome above takes longitude first.
                    AbsDashboardService service = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                    if (null != service) {
                        service.onFamilyLocationChanged(lat, lng, mCountry, mProvince, mCity, address);
                    }
                }
            });
        }
    }

    public void onEvent(ScenePageCloseModel model) {
        // A page-close event finishes this screen whatever the model holds.
        mContext.finish();
    }

    /**
     * Unlike requestLocal, this looks the city up even when one is already shown, and checks no
     * permission.
     */
    public void getLocation() {
        mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    /**
     * Handles a map pick posted as an event, like mapResultDeal's Google branch. City and address
     * default to "", so setLocation keeps the looked-up name when the event has no city. The home
     * position is not touched.
     */
    public void onEvent(MapEventModel model) {
        mGoogleBean = new PlaceFacadeBean();
        if (!TextUtils.isEmpty(model.getCity())) {
            mGoogleBean.setCity(model.getCity());
        } else {
            mGoogleBean.setCity("");
        }
        if (TextUtils.isEmpty(model.getAddress())) {
            mGoogleBean.setAddress("");
        } else {
            mGoogleBean.setAddress(model.getAddress());
        }
        mPlaceModel.getCityInfo(model.getLng() + "", model.getLat() + "");
    }
}
