/*
 * Drives a screen where the user picks a value for one scene action or condition of a device or
 * group. initData reads the intent. With an existing wrapper it edits that item; otherwise it
 * marks a new task, parses the task JSON and asks the model for the action list, whose reply
 * arrives in handleMessage and feeds refreshDisplay. refreshDisplay either sets up a value range
 * on the view or builds a list of selectable options. confirm and onSelect read the chosen value
 * back from the view, then either store a new item in SceneCacheHelper and post an event with
 * tempId, or post an edit event for an existing item.
 */
package unnamed;

import com.tuya.smart.scene.action.model.OperateListModel;

import com.tuya.smart.scene.base.utils.TimeTransferUtils;

import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateListPresenter extends BasePresenter {

    public IOperateListModel model;
    public ActionBeanWrapper actionWrapper;
    public IOperateListView view;
    public final Activity activity;

    /**
     * Set once initValueSchema runs and passed to createOperateParam in confirm and onSelect.
     */
    public boolean valueMode = false;
    /**
     * Stays empty until initValueSchema copies the schema's unit.
     */
    public String unit = "";

    public SceneTask sceneTask;
    /**
     * Not assigned by code here. The condition save methods write into it only when it has been
     * set from outside.
     */
    public SceneCondition sceneCondition;

    /**
     * True when the screen opened without an existing wrapper. It decides whether confirm and
     * onSelect save to the cache or only post an edit event.
     */
    public boolean newTask = false;
    // 是否为百分比模式
    public boolean percent = false;
    public boolean percentAlt = false;
    // 秒转小时
    public boolean secondToHour = false;
    // 秒转小时
    public boolean secondToHourAlt = false;
    public String devId;
    public String taskGroupId;
    public String sceneId;
    /**
     * Passed with every cache write and event so the receiver can match the item. It is -1 when
     * the intent carries none.
     */
    public int tempId = -1;
    /**
     * Guards confirm and onSelect against re-entry: while it is true, both return at once without
     * reading the view.
     */
    public boolean processing = false;

    public OperateListPresenter(Activity activity, IOperateListView operateListView) {
        super(activity);
        this.activity = activity;
        this.view = operateListView;
        this.model = new OperateListModel(this.activity, mHandler);
        initData();
    }

    public boolean isNewTask() {
        return newTask;
    }

    /**
     * Runs from the constructor after model is assigned, because the new-task branch sends a
     * request through it.
     */
    public void initData() {
        actionWrapper = (ActionBeanWrapper) activity.getIntent().getSerializableExtra("extra_operate_data");
        percent = activity.getIntent().getBooleanExtra("extra_operate_percent", false);
        percentAlt = activity.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        secondToHour = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour", false);
        secondToHourAlt = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour_1", false);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        if (actionWrapper == null) {
            newTask = true;
            devId = activity.getIntent().getStringExtra("devId");
            taskGroupId = activity.getIntent().getStringExtra("extra_task_goup_id");
            String json2 = activity.getIntent().getStringExtra("extra_task_data");
            tempId = activity.getIntent().getIntExtra("extra_task_temp_id", -1);
            // sceneTask is later used by saveDeviceTask, so a new task needs the extra_task_data
            // JSON.
            sceneTask = JSONObject.parseObject(json2, SceneTask.class);
            // A group id, when present, takes precedence over devId for the request.
            if (TextUtils.isEmpty(taskGroupId)) {
                model.requestActionListWithChooseData(devId, sceneTask);
            } else {
                model.requestActionListWithChooseDataByGroup(taskGroupId, sceneTask);
            }
        } else {
            newTask = false;
            actionWrapper.getChooseKey();
        }
    }


    public boolean isPercent() {
        return percent;
    }

    public boolean isPercentAlt() {
        return percentAlt;
    }

    public boolean isSecondToHour() {
        return secondToHour;
    }

    /**
     * Codes 30001 to 30003 are handled here, and every message is still passed on to the base
     * class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 30001:
                Result result1 = (Result) msg.obj;
                //noinspection unchecked
                actionWrapper = ((List<ActionBeanWrapper>) result1.getObj()).get(0);
                if (actionWrapper != null) {
                    actionWrapper.getChooseKey();
                    refreshDisplay();
                }
                break;
            // 30002 shows the Result's error text as a toast; 30003 switches the view to its empty
            // state.
            case 30002:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.error);
                break;
            case 30003:
                view.showEmpty();
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }


    public String getUnit() {
        return unit;
    }

    /**
     * Type "value" takes the range path; any other type, including null, takes the option list.
     * Afterwards a humidity condition also asks the view to refresh its list, and the title is set
     * last.
     */
    public void refreshDisplay() {
        if (actionWrapper.getType() != null && actionWrapper.getType().equals("value")) {
            initValueSchema();
        } else {
            showLoading();
            buildOperateList();
        }
        if (actionWrapper instanceof ConditionBeanWrapper && TextUtils.equals("humidity", ((ConditionBeanWrapper) actionWrapper).getEntitySubId())) {
            view.refreshList();
        }
        view.showTitle(actionWrapper.getName());
    }

    public void showLoading() {
        view.dismissDialog();
    }


    /**
     * Builds one OperateBean per display value, pairing dispKeys and iKeys by index, so iKeys must
     * be at least as long as dispKeys. For conditions whose extra info has calType "duration", a
     * second, virtual bean per option is appended after all the real ones. Three options give six
     * rows: real rows 0 to 2, then duration rows 3 to 5.
     */
    public void buildOperateList() {
        List<String> dispKeys = actionWrapper.getRangeValues();
        List<Object> iKeys = actionWrapper.getRangeKeys();
        List<OperateBean> operateList = new ArrayList<>();
        // 如果需要显示倒计时，就将显示选项扩展一倍
        List<OperateBean> timerList = null;
        ConditionExtraInfoBean extraInfoBean = null;
        int entityType = -1;
        if (actionWrapper instanceof ConditionBeanWrapper) {
            extraInfoBean = ((ConditionBeanWrapper) actionWrapper).getExtraInfo();
            if (extraInfoBean != null && TextUtils.equals(extraInfoBean.getCalType(), "duration")) {
                timerList = new ArrayList<>();
            }
            if (sceneCondition != null) {
                entityType = sceneCondition.getEntityType();
            }
        }
        int length = dispKeys.size();
        for (int i = 0; i < length; i++) {
            OperateBean operateBean = new OperateBean();
            OperateBean timerBean = new OperateBean();
            timerBean.setVirtualOperate(true);

            operateBean.setTitle(dispKeys.get(i));
            timerBean.setTitle(dispKeys.get(i) + ":" + activity.getString(R.string.ty_scene_dp_duration));
            Object iKey = iKeys.get(i);
            operateBean.setKey(iKey);
            timerBean.setKey(iKey);

            // Keys are compared as strings, so an Integer 1 and a String "1" match.
            if (String.valueOf(actionWrapper.getChooseKey()).equals(String.valueOf(iKey))) {
                // With extra info present and condition entity type 13, the selection moves to the
                // virtual bean, which shows the stored time window as text. Otherwise the real
                // bean is chosen.
                if (extraInfoBean != null && 13 == entityType) {
                    timerBean.setChoose(true);
                    operateBean.setChoose(false);
                    long time = extraInfoBean.getTimeWindow();
                    timerBean.setVirtualValue(TimeTransferUtils.secondToShowText(activity, (int) time));
                } else {
                    operateBean.setChoose(true);
                    timerBean.setChoose(false);
                }
                // Entity type 16 also gets a subtitle formatted from the chosen key and the
                // wrapper's minutes. The cast requires that key to be a String.
                if (actionWrapper instanceof ConditionBeanWrapper && ((ConditionBeanWrapper) actionWrapper).getEntityType() == 16) {
                    operateBean.setSubTitle(SceneConditionEditor.getInstance().formatSunTime(activity, (String) actionWrapper.getChooseKey(),
                            ((ConditionBeanWrapper) actionWrapper).getMinutes()));
                }
            } else {
                operateBean.setChoose(false);
                timerBean.setChoose(false);
            }
            operateList.add(operateBean);
            if (timerList != null) {
                timerList.add(timerBean);
            }
        }
        if (timerList != null) {
            operateList.addAll(timerList);
        }
        view.showOperates(operateList);
    }

    /**
     * An unset chooseKey defaults to the schema minimum, so with min 10 the view starts at 10. The
     * key must print as a plain integer, because Integer.parseInt throws otherwise.
     */
    public void initValueSchema() {
        valueMode = true;
        ValueSchemaBean schema = actionWrapper.getValueSceheamData();
        if (actionWrapper.getChooseKey() == null) {
            actionWrapper.setChooseKey(schema.getMin());
        }
        int operateValue = Integer.parseInt(String.valueOf(actionWrapper.getChooseKey()));
        view.setTimeValues(schema.getMax(), schema.getMin(), schema.getStep(), schema.getScale());
        view.setOperateType(operateValue);
        unit = schema.getUnit();
    }


    /**
     * The view's parameter replaces chooseKey before the branch. For a new item, a
     * ConditionOperatePresenter with entity type 3 or 16 saves through a(), other conditions save
     * through saveDeviceCondition, and non-condition presenters save through saveDeviceTask. An
     * existing item is only announced, through EventSender.modifySceneTaskAction for conditions or
     * SceneEvents.postFunctionListEvent otherwise.
     */
    public void confirm() {
        if (processing) {
            return;
        }
        processing = true;
        Object obj = view.createOperateParam(valueMode);
        actionWrapper.setChooseKey(obj);
        if (newTask) {
            if (this instanceof ConditionOperatePresenter) {
                ConditionBeanWrapper conditionBeanWrapper = (ConditionBeanWrapper) actionWrapper;
                if (conditionBeanWrapper.getEntityType() == 3 || conditionBeanWrapper.getEntityType() == 16) {
                    a();
                } else {
                    saveDeviceCondition();
                }
            } else {
                saveDeviceTask();
            }
        } else {
            if (this instanceof ConditionOperatePresenter)
                EventSender.modifySceneTaskAction(actionWrapper);
            else
                SceneEvents.postFunctionListEvent((FunctionListBeanWrapper) actionWrapper);
        }
    }

    /**
     * Picking the value that is already chosen toggles it off: if the view returns "5" and
     * chooseKey is 5, chooseKey becomes null, and saveDeviceTask then finds no key and caches
     * nothing. Except on the early return, the activity is finished.
     */
    public void onSelect(OperateBean present) {
        if (processing) {
            return;
        }
        processing = true;
        Object obj = view.createOperateParam(valueMode);
        if (obj != null && actionWrapper.getChooseKey() != null && TextUtils.equals(String.valueOf(obj), String.valueOf(actionWrapper.getChooseKey())))
            actionWrapper.setChooseKey(null);
        else
            actionWrapper.setChooseKey(obj);
        if (newTask) {
            saveDeviceTask();
        } else {
            SceneEvents.postFunctionListEvent((FunctionListBeanWrapper) actionWrapper);
        }
        ((IView) view).finishActivity();
    }

    // 保存定时或日出日落条件
    @Override
    public void a() {
        // A null chooseKey leaves everything untouched, and nothing is cached or posted. Type 16
        // builds one map expression: with city id C, chosen key K and minutes M, it holds cityId
        // to C, K to M, and type to K. Any other type gets its expression, extra info and display
        // text from OperatorGenerateDataManager with the "$" prefix and is stored as entity type
        // 3.
        ConditionBeanWrapper conditionBeanWrapper = (ConditionBeanWrapper) actionWrapper;
        boolean reset = true;
        String entitySubIds = null;
        String entityId = "";
        int entityType = 3;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        String exprDisplay = "";
        String entityName = null;
        String iconUrl = "";
        List<Object> values = new ArrayList<>();
        Object chooseKey = actionWrapper.getChooseKey();
        if (chooseKey != null) {
            reset = false;
            if (16 == conditionBeanWrapper.getEntityType()) {
                entityType = 16;
                entitySubIds = "sunsetriseTimer";
                entityId = "sunsetriseTimer";
                Map<String, Object> sunsetRiseExprMap = new HashMap<>();
                sunsetRiseExprMap.put("cityId", conditionBeanWrapper.getEntityId());
                sunsetRiseExprMap.put(chooseKey + "", conditionBeanWrapper.getMinutes());
                sunsetRiseExprMap.put("type", chooseKey);
                values.add(sunsetRiseExprMap);
                exprDisplay = activity.getString(R.string.scene_sunsetrise) + ":" + conditionBeanWrapper.getShowValue();
            } else {
                entitySubIds = conditionBeanWrapper.getEntitySubId();
                entityId = conditionBeanWrapper.getEntityId();
                extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(conditionBeanWrapper,
                        percent, percentAlt, chooseKey, entitySubIds);
                exprDisplay = conditionBeanWrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(conditionBeanWrapper, percent, percentAlt);
                values = OperatorGenerateDataManager.generateDeviceConditionExpr(conditionBeanWrapper, chooseKey, "$", entitySubIds);
            }
            entityName = conditionBeanWrapper.getEntityName();
            iconUrl = conditionBeanWrapper.getIconUrl();
        }
        if (reset) {
            return;
        }
        // The fields are written only when sceneCondition is set, but addCondition and the event
        // run either way.
        if (sceneCondition != null) {
            sceneCondition.setEntityId(entityId);
            sceneCondition.setExpr(values);
            sceneCondition.setEntityName(entityName);
            sceneCondition.setEntitySubIds(entitySubIds);
            sceneCondition.setEntityType(entityType);
            sceneCondition.setExtraInfo(extraInfoBean);
            sceneCondition.setExprDisplay(exprDisplay);
            sceneCondition.setIconUrl(iconUrl);
        }
        SceneCacheHelper.getInstance().addCondition(sceneId, sceneCondition, tempId);
        SceneEvents.postCodeEvent(tempId);
    }

    public void saveDeviceCondition() {
        // Follows the same flow as a() for a single device data point. The dp id becomes the sub
        // id, the expression uses the "$dp" prefix, and a "raw" type shows its name with no value.
        ConditionBeanWrapper conditionBeanWrapper = (ConditionBeanWrapper) actionWrapper;
        boolean reset = true;
        String entitySubIds = null;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        String exprDisplay = "";
        String iconUrl = "";
        List<Object> values = new ArrayList<>();
        Object chooseKey = actionWrapper.getChooseKey();
        if (chooseKey != null) {
            reset = false;
            entitySubIds = String.valueOf(actionWrapper.getDpId());
            extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(conditionBeanWrapper,
                    percent, percentAlt, chooseKey, entitySubIds);
            if (TextUtils.equals(actionWrapper.getType(), "raw")) {
                exprDisplay = actionWrapper.getName();
            } else {
                exprDisplay = actionWrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(conditionBeanWrapper, percent, percentAlt);
            }
            values = OperatorGenerateDataManager.generateDeviceConditionExpr(conditionBeanWrapper, chooseKey, "$dp", entitySubIds);
            iconUrl = conditionBeanWrapper.getIconUrl();
        }
        if (reset) {
            return;
        }
        if (sceneCondition != null) {
            sceneCondition.setIconUrl(iconUrl);
            sceneCondition.setEntityId(devId);
            sceneCondition.setExpr(values);
            sceneCondition.setEntitySubIds(entitySubIds);
            // Entity type 0 is stored as 1; any other type is kept.
            sceneCondition.setEntityType(conditionBeanWrapper.getEntityType() == 0 ? 1 :
                    conditionBeanWrapper.getEntityType());
            // A null extra info from the generator leaves the condition's earlier extra info in
            // place.
            if (extraInfoBean != null) {
                sceneCondition.setExtraInfo(extraInfoBean);
            }
            sceneCondition.setExprDisplay(exprDisplay);
        }
        SceneCacheHelper.getInstance().addCondition(sceneId, sceneCondition, tempId);
        SceneEvents.postCodeEvent(tempId);
    }


    public void onResume() {

    }

    public boolean isValueMode() {
        return valueMode;
    }


    public void saveDeviceTask() {
        // Requires sceneTask, which initData sets only for new tasks. The task's existing extra
        // properties are passed to the generator rather than discarded.
        Map<String, Object> dps = new HashMap<>();
        String actionDisplay = "";
        Map<String, Object> actionDisplayNew = new HashMap<>();
        Map<String, Object> extraMap = sceneTask.getExtraProperty();
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        ActionBeanWrapper operationBean = actionWrapper;
        Object chooseKey = operationBean.getChooseKey();
        if (chooseKey != null) {
            dps = OperatorGenerateDataManager.deviceMap(operationBean, chooseKey);
            actionDisplay = OperatorGenerateDataManager.deviceShowValue(activity, operationBean, percent, percentAlt, secondToHour);
            actionDisplayNew = OperatorGenerateDataManager.deviceActionMap(activity, operationBean, percent, percentAlt, secondToHour, secondToHourAlt);
            extraMap = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(operationBean, percent, percentAlt, secondToHour, secondToHourAlt, extraMap);
        }

        // An empty dps map, which includes the case of no chosen key, ends the save with nothing
        // cached or posted.
        if (dps.isEmpty()) {
            return;
        }
        SceneDeviceTaskWapperBean wapperBean = new SceneDeviceTaskWapperBean();
        SceneDeviceTaskBean deviceTaskBean = buildDeviceTask(actionDisplay);
        wapperBean.setDeviceTaskBean(deviceTaskBean);
        // For group executors, the entity id must parse as a long and name a known group. The
        // group's non-empty name and icon override those from buildDeviceTask.
        if (TextUtils.equals(sceneTask.getActionExecutor(), "deviceGroupDpIssue")) {
            String entityId = sceneTask.getEntityId();
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(entityId));
            if (!TextUtils.isEmpty(groupBean.getName())) {
                wapperBean.getDeviceTaskBean().setTitle(groupBean.getName());
            }
            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                wapperBean.getDeviceTaskBean().setIconUrl(groupBean.getIconUrl());
            }
        }
        wapperBean.setTempId(tempId);
        // The properties are written onto sceneTask itself, and that task is what addTask stores
        // under sceneId and tempId.
        sceneTask.setExtraProperty(extraMap);
        sceneTask.setExecutorProperty(dps);
        sceneTask.setActionDisplayNew(actionDisplayNew);
        wapperBean.setTask(sceneTask);
        SceneCacheHelper.getInstance().addTask(sceneId, sceneTask, tempId);
        SceneEvents.postIndexEvent(tempId);
    }

    /**
     * An unknown devId returns an empty bean. Status text is set only for problems: a plain device
     * that is offline, or a BLE mesh device that DeviceOnlineChecker reports as not online.
     */
    public SceneDeviceTaskBean buildDeviceTask(String actionSub) {
        SceneDeviceTaskBean deviceTask = new SceneDeviceTaskBean();
        DeviceBean deviceBean;
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            deviceTask.setDevId(devId);
            deviceTask.setTitle(deviceBean.getName());
            deviceTask.setSubTitle(actionSub);
            deviceTask.setIconUrl(deviceBean.getIconUrl());
            if (!deviceBean.isBleMesh()) {
                if (!deviceBean.getIsOnline()) {
                    deviceTask.setStatus(activity.getString(R.string.ty_smart_scene_device_offline));
                }
            } else if (!DeviceOnlineChecker.isDeviceOnline(deviceBean)) {
                deviceTask.setStatus(activity.getString(R.string.ty_mesh_ble_not_cnnct_gw));
            }
        }
        return deviceTask;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
