/*
 * Presents one device's data points as scene conditions and turns the user's choices into a
 * condition. The constructor reads the device and scene ids from the launching intent, registers
 * on the SDK event bus and loads the device schema. The model reports through mHandler, and
 * handleMessage rebuilds the menu with updateView, whose getChooseValue formats each entry and
 * records percent and seconds flags per entry id. chooseAct sends a tapped entry to an editor or a
 * special flow, edits return as a SceneModifyActionEvent, and getConditionData folds every chosen
 * entry into a SceneConditionTemp. The bus registration lasts until onDestroy.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TemperatureUtils;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.model.DevConditionListModel;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.scene.util.ConditionUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.tuya.smart.commonbiz.bean.SchemaExt;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract presenter: subclasses supply initList and onTaskClick, and both event interfaces are
 * delivered through the bus registration made in the constructor.
 */
public abstract class DevConditionListPresenter extends BasePresenter implements ScenePageCloseEvent
        , SceneModifyActionEvent {
    /**
     * Intent extra key for the device id; the constructor reads it, and the schema map and
     * getSceneDeviceConditionBean look the device up with it.
     */
    public static final String EXTRA_DEV_ID = "devId";
    private static final String TAG = "DevConditionListPresenter ggg";
    /**
     * The hosting activity; it supplies strings and dialogs and is finished by saveManualCondition
     * and by the page-close event.
     */
    protected final Activity mContext;
    private IFuncListView mView;
    protected String mDevId;
    protected IConditionListModel mModel;
    /**
     * Device schema keyed by dp id as a string, built once in the constructor, so schema changes
     * after construction are not seen here.
     */
    private final Map<String, SchemaExt> mSchemaMap;
    /**
     * Keyed by wrapper id as a string, which equals the menu tag; getChooseValue only ever puts
     * true, so a missing key means the entry was never flagged.
     */
    protected Map<String, Boolean> mIsPercentMap;
    protected Map<String, Boolean> mIsPercent1Map;
    /**
     * Filled by getChooseValue for seconds-to-hour data points, with the same keys as the percent
     * maps.
     */
    protected Map<String, Boolean> mSecondToHourMap;
    protected Map<String, Boolean> mSecondToHour1Map;
    protected String mSceneId;

    /**
     * Stays null when the lookup in the constructor throws an Error, so every use below checks for
     * null first.
     */
    private StatService statService;

    /**
     * Sentinel menu ids that chooseAct compares against a tag when the model has no wrapper with
     * that id.
     */
    private static final int TIMER_TAG = 12345;
    private static final int DEV_TAG = 12346;
    private static final int GEOFENCE_TAG = 12347;
    public static final int MANUAL_TAG = 12348;

    /**
     * Order matters: the intent extras are read before getModel and the schema lookup use them.
     * getModel runs from this constructor, so an override runs before the subclass's own fields
     * are initialised.
     */
    public DevConditionListPresenter(Activity context, IFuncListView view) {
        super(context);
        mContext = context;
        mView = view;
        mDevId = context.getIntent().getStringExtra(EXTRA_DEV_ID);
        mSceneId = context.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
        mModel = getModel();
        mSchemaMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
        mIsPercentMap = new HashMap<>();
        mIsPercent1Map = new HashMap<>();
        mSecondToHourMap = new HashMap<>();
        mSecondToHour1Map = new HashMap<>();

        // Catches Error rather than Exception, so a failed service lookup leaves statService null
        // instead of stopping construction.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
            // statistics are optional; continue without them
        }

    }

    /**
     * The default model posts its results to mHandler, and they arrive in handleMessage.
     */
    protected IConditionListModel getModel() {
        return new DevConditionListModel(mContext, mHandler);
    }

    public String getSceneId() {
        return mSceneId;
    }

    /**
     * Builds one menu row per wrapper, with the wrapper id as a string tag that chooseAct parses
     * back. An empty or null list returns early and leaves the view's current rows as they are.
     */
    private void updateView() {
        List<ConditionBeanWrapper> data = mModel.getConditionBeanList();
        if (data == null || data.isEmpty()) {
            return;
        }

        ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
        List<MenuBean> disableList = new ArrayList<>();
        for (ConditionBeanWrapper wrapper : data) {
            MenuBean menuBean = new MenuBean();
            menuBean.setIcon(wrapper.getIconUrl());
            menuBean.setTitle(wrapper.getName());
            menuBean.setUri("mock");
            menuBean.setTag(String.valueOf(wrapper.getId()));
            menuBean.setData(new IMenuBean());

            String chooseValue = getChooseValue(wrapper);
            List<String> mcGroupNames = wrapper.getMcGroupNames();
            // A wrapper bound to a group shows the first group name and is disabled whatever its
            // chosen value.
            if (null != mcGroupNames && !mcGroupNames.isEmpty()) {
                menuBean.setSubTitle(new SpannableString(mcGroupNames.get(0)));
                menuBean.setDisable(true);
                disableList.add(menuBean);
            } else {
                // Assumes a scene is being edited in SceneDataModelManager; a null bean would
                // throw here.
                List<SceneCondition> conditionList = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
                boolean canAdd = true;
                // match type 2: all conditions must be met
                boolean match = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getMatchType() == 2;
                if (match) {
                    // In all-match mode ConditionUtil decides from the conditions already in the
                    // scene whether this entity may be added; in other modes every ungrouped entry
                    // stays enabled.
                    canAdd = ConditionUtil.canAddConditionToListWhenAndMode(conditionList, wrapper.getEntityType(),
                            wrapper.getEntitySubId());
                }
                menuBean.setSubTitle(new SpannableString(chooseValue));
                menuBean.setDisable(!canAdd);
            }
            menuBeanArrayList.add(menuBean);
        }
        // disabled entries go to the end of the list
        menuBeanArrayList.removeAll(disableList);
        menuBeanArrayList.addAll(disableList);
        mView.updateList(menuBeanArrayList);
    }

    /**
     * Builds the display text for an entry: the operator symbol for "value" types, then the
     * converted value, then the unit. As a side effect it flags the entry in one of the four maps,
     * which chooseAct and getConditionData later read.
     */
    protected String getChooseValue(ConditionBeanWrapper wrapper) {
        StringBuilder chooseValue = new StringBuilder();

        if (wrapper.getType().equals("value")) {
            String choosedOperator = wrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator)) {
                chooseValue.append(SceneUtil.getChoosedOperator(choosedOperator));
            }
        }


        String chooseRangeValue = wrapper.getChooseRangeValue();
        // The flag is recorded before the value check, so an entry with nothing chosen is still
        // flagged and then falls through to the generic formatting below.
        if (PercentUtils.isPercent(mSchemaMap, String.valueOf(wrapper.getDpId()))) {
            mIsPercentMap.put(String.valueOf(wrapper.getId()), true);
            // 需要将百分比数据转化
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = wrapper.getValueSceheamData().getMax();
                int min = wrapper.getValueSceheamData().getMin();
                // Percent text comes back without a unit and ends the method early. parseInt
                // throws on a non-integer range value.
                String percent = PercentUtils.getPercent(Integer.parseInt(chooseRangeValue), min, max);
                chooseValue.append(percent);
                return chooseValue.toString();
            }
        } else if (PercentUtils.isPercent1(mSchemaMap, String.valueOf(wrapper.getDpId()))) {
            mIsPercent1Map.put(String.valueOf(wrapper.getId()), true);
            // 需要将百分比数据转化
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = wrapper.getValueSceheamData().getMax();
                int min = wrapper.getValueSceheamData().getMin();
                String percent = PercentUtils.getPercentFromOne(Integer.parseInt(chooseRangeValue), min, max);
                chooseValue.append(percent);
                return chooseValue.toString();
            }
        } else if (SceneUtil.isSecndsToHour(mSchemaMap, String.valueOf(wrapper.getDpId()))) {
            // Seconds-to-hour entries return the raw value with no scaling and no unit.
            mSecondToHourMap.put(String.valueOf(wrapper.getId()), true);

            if (!TextUtils.isEmpty(chooseRangeValue)) {
                chooseValue.append(chooseRangeValue);
                return chooseValue.toString();
            }
        } else if (SceneUtil.isSecndsToHour1(mSchemaMap, String.valueOf(wrapper.getDpId()))) {
            mSecondToHour1Map.put(String.valueOf(wrapper.getId()), true);

            if (!TextUtils.isEmpty(chooseRangeValue)) {
                chooseValue.append(chooseRangeValue);
                return chooseValue.toString();
            }
        }

        if (!TextUtils.isEmpty(chooseRangeValue)) {
            if (wrapper.getType().equals("value")) {
                // Scale is the number of decimals: raw "235" with scale 1 gives 10^1 = 10, and
                // "%.1f" of 23.5 gives "23.5"; with scale 0 the raw text is used unchanged.
                int originScale = wrapper.getValueSceheamData().getScale();
                double scale = Math.pow(10, originScale);
                if (scale == 1) {
                    chooseValue.append(chooseRangeValue);
                } else {
                    chooseValue.append(String.format("%." + originScale + "f", Integer.parseInt(chooseRangeValue) / scale));
                }
            } else {
                chooseValue.append(chooseRangeValue);
            }

        }


        // The unit is appended only when something was built, so an operator with no value still
        // gets a unit, while an empty result stays empty.
        if (!TextUtils.isEmpty(chooseValue)) {
            chooseValue.append(wrapper.getValueUnit());
        }

        return chooseValue.toString();

    }

    public abstract void initList();

    /**
     * The failure message carries a Result whose error is shown as a toast; other message codes go
     * to the base presenter. Handled codes return true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevConditionListModel.WHAT_GET_CONDITION_ACTION_LIST_FAILURE:
                Result result = (Result) msg.obj;
                mView.showAttentionToast(result.getError());
                break;
            case DevConditionListModel.WHAT_GET_CONDITION_ACTION_LIST_SUCCESS:
                updateView();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Routes a tapped row. The tag is parsed as an int, so a non-numeric tag throws. Rows without
     * a wrapper are sentinel entries; rows with one open the value editor, the option list or the
     * device chooser.
     */
    public void chooseAct(Activity activity, final MenuBean bean) {
        ConditionBeanWrapper conditionActionBean = mModel.getConditionActionBean(Integer.parseInt(bean.getTag()));
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", mSceneId);
        if (null == conditionActionBean) {
            // The device entry only adds type 2 to the intent; the launch happens in the check
            // below.
            if (Integer.parseInt(bean.getTag()) == DEV_TAG) {
                intent.putExtra("type", 2);
            } else if (Integer.parseInt(bean.getTag()) == GEOFENCE_TAG) {
                intent.setClass(activity, GeofenceSelectActivity.class);

            } else if (Integer.parseInt(bean.getTag()) == MANUAL_TAG) {

                // A disabled manual entry only explains itself: the message depends on whether the
                // scene's actions already contain a manual or message task.
                if (bean.isDisable()) {
                    List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();

                    if (SceneUtil.isContainManualOrMessage(actions)) {
                        FamilyDialogUtils.showConfirmDialog(mContext, "", mContext.getString(R.string.scene_action_not_support_this_condition), mContext.getString(R.string.ty_confirm), null);
                    } else {
                        FamilyDialogUtils.showConfirmDialog(mContext, "", mContext.getString(R.string.scene_maunal_execute_not_exsit_with_other), mContext.getString(R.string.ty_confirm), null);
                    }

                } else {
                    // An enabled manual entry is saved at once and the page closes, without any
                    // new screen.
                    saveManualCondition();
                }
            }
            // Every sentinel path except MANUAL_TAG ends in this launch.
            if (Integer.parseInt(bean.getTag()) != MANUAL_TAG) {
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        } else {
            // Numeric conditions go to the operator editor, which receives the whole wrapper as
            // JSON.
            if (TextUtils.equals(conditionActionBean.getType(), "value")) {
                if (TextUtils.equals("temp", conditionActionBean.getEntitySubId())) {
                    if (null != statService) {
                        statService.event("4iwhgfLMZoYnjqczbMoCZ");
                    }
                }
                intent.setClass(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_scene_id", mSceneId);
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(conditionActionBean));
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {

                // A disabled sunrise/sunset entry stops here with a toast, before any statistics
                // event or navigation.
                if (TextUtils.equals("sunsetrise", conditionActionBean.getEntitySubId())) {
                    if (bean.isDisable()) {
                        mView.showAttentionToast(mContext.getString(R.string.ty_scene_not_support_add_the_condition));
                        return;
                    }
                }
                // Records one statistics event per known sub id when the service is available;
                // other sub ids record nothing.
                if (!TextUtils.isEmpty(conditionActionBean.getEntitySubId())) {
                    if (TextUtils.equals("temp", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4iwhgfLMZoYnjqczbMoCZ");
                        }
                    } else if (TextUtils.equals("humidity", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4wWsQvb9r9pUBE9E8JqIG");
                        }
                    } else if (TextUtils.equals("condition", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4Kutb5ugXFIoXe4USYgZO");
                        }
                    } else if (TextUtils.equals("pm25", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4eKNM64Ea9vOlT2D6GagL");
                        }
                    } else if (TextUtils.equals("aqi", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4xwKXh00EpR2YJTBpPyRR");
                        }
                    } else if (TextUtils.equals("sunsetrise", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4zfFVQu24K1CxKOJLTDBl");
                        }
                    }
                }
                intent.setClass(activity, ConditionOperateListActivity.class);
                boolean isAction = false;
                // Entity types 11 and 9 pass only the type and sub id and go through the scene
                // action service's device chooser. All other types pass the wrapper as JSON plus
                // the percent flags.
                if (conditionActionBean.getEntityType() == 11 ||
                        conditionActionBean.getEntityType() == 9) {
                    try {
                        intent.putExtra("type", conditionActionBean.getEntityType());
                        intent.putExtra("entitySubId", conditionActionBean.getEntitySubId());
                        isAction = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        intent.putExtra("extra_operate_data", JSONObject.toJSONString(conditionActionBean));
                        // The percent extras carry null when getChooseValue never flagged this
                        // tag.
                        intent.putExtra("extra_operate_percent", mIsPercentMap.get(bean.getTag()));
                        intent.putExtra("extra_operate_percent_1", mIsPercent1Map.get(bean.getTag()));
                    } catch (Exception e) {
                        // If serialising fails, the editor gets an empty JSON object instead of no
                        // extra.
                        intent.putExtra("extra_operate_data", "{}");
                        e.printStackTrace();
                    }
                }
                if (isAction) {
                    // Assumes the action service is registered; its result is used without a null
                    // check.
                    AbsSceneActionService sceneActionService = (AbsSceneActionService) MicroServiceManager.getInstance().findServiceByInterface(AbsSceneActionService.class.getName());
                    sceneActionService.gotoDeviceChooseActivity(activity, intent);
                } else {
                    ActivityUtils.startActivity(activity, intent, 0, false);
                }


            }
        }

    }

    /**
     * Creates a condition holding only entity type 99 for the current scene, reports the change
     * with -1 and closes the page.
     */
    private void saveManualCondition() {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(99);
        SceneConditionManager.getInstance().sceneConditionCreate(mSceneId, condition);
        SceneEventSender.updateSceneCondition(-1);
        mContext.finish();
    }

    /**
     * Always false here; it is public and not final, so subclasses can override it.
     */
    public boolean isEdit() {
        return false;
    }

    /**
     * The view is rebuilt only when the model accepts the changed wrapper, but onTaskClick runs in
     * both cases.
     */
    @Override
    public void onEvent(SceneModifyActionEventModel model) {
        if (mModel.updateConditionActionWrapper((ConditionBeanWrapper) model.getBean())) {
            updateView();
        }
        onTaskClick();
    }

    protected abstract void onTaskClick();

    @Override
    public void onEvent(ScenePageCloseModel model) {
        mContext.finish();
    }

    /**
     * Undoes the registration made in the constructor so that bus events no longer reach this
     * presenter once the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * If the device is not found, the bean comes back with nothing set. Mesh devices get a status
     * only when not online through a gateway, other devices only when offline, and online devices
     * leave the status unset.
     */
    protected SceneDeviceConditionBean getSceneDeviceConditionBean(String subTitleForTaskList) {
        SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (dev != null) {
            taskBean.setDevId(mDevId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            taskBean.setIconUrl(dev.getIconUrl());
            if (dev.isBleMesh()) {
                if (!MeshDeviceStatusUtil.isMeshDevWifiOnline(dev)) {
                    taskBean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                if (!dev.getIsOnline()) {
                    taskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                }
            }
        }
        return taskBean;
    }

    /**
     * Folds every wrapper with a chosen key into one condition. Each adds a list ["$dp"+id,
     * operator, value] to expr, in list order; dps 1 and 3 chosen give entitySubIds "1,3" and two
     * lists. The subtitle and icon come from the last chosen wrapper, the entity type from the
     * last non-zero one, defaulting to 1.
     */
    protected SceneConditionTemp getConditionData() {
        List<ConditionBeanWrapper> conditionBeanList = mModel.getConditionBeanList();

        String showValue = "";
        String entitySubIds = null;
        int entityType = 1;
        boolean mIsChooseNothing = true;

        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        // Starts from the app's temperature unit; a non-empty unit or city name in a wrapper's
        // extra info replaces it, so later wrappers win.
        extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
        List<Object> expr = new ArrayList<>();
        String iconUrl = "";
        Integer condType = null;
        for (ConditionBeanWrapper wrapper : conditionBeanList) {
            Object choose = wrapper.getChooseKey();
            if (choose != null) {
                mIsChooseNothing = false;
                if (wrapper.getEntityType() != 0) {
                    entityType = wrapper.getEntityType();
                }
                String dpId = String.valueOf(wrapper.getDpId());
                entitySubIds = addEntitySubIds(entitySubIds, dpId);
                List<Object> temp = new ArrayList<>();
                String type = wrapper.getType();
                temp.add("$dp" + dpId);
                // Raw entries leave out the operator and value and mark the result as condType 2.
                // Calling getChooseValue here for the other types also sets the percent flags read
                // just below.
                if (!TextUtils.equals(type, "raw")) {
                    temp.add(wrapper.getChoosedOperator());
                    showValue = wrapper.getName() + ":" + getChooseValue(wrapper);
                } else {
                    showValue = wrapper.getName();
                    condType = 2;
                }

                ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
                if (extraInfoBean1 != null) {
                    if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                        extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
                    }
                    if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                        extraInfoBean.setCityName(extraInfoBean1.getCityName());
                    }
                }

                // The key is the joined id list so far, for example "1,3" when dp 3 is the second
                // choice, and each flagged wrapper replaces the whole map. The chosen key must be
                // an Integer, or the cast throws.
                Boolean isPercent = mIsPercentMap.get(String.valueOf(wrapper.getId()));
                if (null != isPercent && isPercent) {
                    int min = wrapper.getValueSceheamData().getMin();
                    int max = wrapper.getValueSceheamData().getMax();
                    String percent = PercentUtils.getPercent((Integer) choose, min, max);
                    Map<String, String> percentMap = new HashMap<>();
                    percentMap.put(entitySubIds, percent);
                    extraInfoBean.setPercent(percentMap);
                }

                Boolean isPercent1 = mIsPercent1Map.get(String.valueOf(wrapper.getId()));
                if (null != isPercent1 && isPercent1) {
                    int min = wrapper.getValueSceheamData().getMin();
                    int max = wrapper.getValueSceheamData().getMax();
                    String percent = PercentUtils.getPercentFromOne((Integer) choose, min, max);
                    Map<String, String> percentMap = new HashMap<>();
                    percentMap.put(entitySubIds, percent);
                    extraInfoBean.setPercent1(percentMap);
                }

                // For entity type 7 the chosen key is also kept as the delay time text.
                if (wrapper.getEntityType() == 7) {
                    extraInfoBean.setDelayTime(String.valueOf(choose));
                }
                // Converts the chosen key by type: "bool" gives true only for the text "true" in
                // any case, "value" parses an int and throws on other text, "raw" adds nothing,
                // and any other type is kept as a string.
                if (TextUtils.isEmpty(type)) {
                    temp.add(String.valueOf(choose));
                } else {
                    switch (type) {
                        case "bool":
                            temp.add(Boolean.valueOf(String.valueOf(choose)));
                            break;
                        case "value":
                            temp.add(Integer.valueOf(Integer.parseInt(String.valueOf(choose))));
                            break;
                        case "raw":
                            break;
                        default:
                            temp.add(String.valueOf(choose));
                            break;
                    }
                }
                expr.add(temp);
                iconUrl = wrapper.getIconUrl();

            }
        }

        SceneConditionTemp taskTemp = new SceneConditionTemp();
        taskTemp.setExtraInfo(extraInfoBean);
        taskTemp.setEntityType(entityType);
        taskTemp.setEntitySubIds(entitySubIds);
        taskTemp.setSubTitleForTaskList(showValue);
        taskTemp.setExpr(expr);
        // condType is set only when a raw entry was chosen; otherwise the holder keeps null.
        if (null != condType) {
            taskTemp.setCondType(condType);
        }

        taskTemp.setIconUrl(iconUrl);
        return taskTemp;
    }

    /**
     * Joins dp ids with commas and does not remove duplicates: null or "" plus "5" gives "5", and
     * "1" plus "3" gives "1,3".
     */
    protected static String addEntitySubIds(String originalStr, String addStr) {
        if (TextUtils.isEmpty(originalStr)) {
            return addStr;
        } else {
            return originalStr + "," + addStr;
        }
    }

    /**
     * Plain holder returned by getConditionData; that method never sets entityId, entityName or
     * id.
     */
    public static class SceneConditionTemp {
        private String subTitleForTaskList;
        private String entitySubIds;
        private int entityType;
        private List<Object> expr;
        private String entityId;
        private String entityName;
        private ConditionExtraInfoBean extraInfo;
        private String iconUrl;
        private Integer condType;

        public String getSubTitleForTaskList() {
            return subTitleForTaskList;
        }

        public void setSubTitleForTaskList(String subTitleForTaskList) {
            this.subTitleForTaskList = subTitleForTaskList;
        }

        public String getEntitySubIds() {
            return entitySubIds;
        }

        public void setEntitySubIds(String entitySubIds) {
            this.entitySubIds = entitySubIds;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public List<Object> getExpr() {
            return expr;
        }

        public void setExpr(List<Object> expr) {
            this.expr = expr;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getCondType() {
            return condType;
        }

        public void setCondType(Integer condType) {
            this.condType = condType;
        }


        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


}
