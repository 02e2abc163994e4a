/*
 * Builds the list of functions a device or group offers for a scene action, opens a value dialog
 * for a chosen function, and turns confirmed choices into SceneTask objects. The constructor reads
 * intent extras and decides between creating a task and editing one. The model reports its load
 * result through the handler into handleMessage, and updateView turns the model's wrappers into
 * MenuBean rows, then opens dialogs for rows that already carry a value. Dialog confirm callbacks
 * store executor, extra and display maps keyed by wrapper id, which getActionData later converts
 * into tasks. In edit mode a confirm calls onTaskClick at once, while cancelling or dismissing a
 * dialog leaves the page through backActivity.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.ActionListModel;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneModifyFunctionEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.uispecs.component.util.TempUnitTransferUtils;
import com.tuya.smart.scene.base.utils.TemperatureUtils;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.NumberUtils;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.commonbiz.bean.SchemaExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract base: subclasses supply initList, which starts loading, and onTaskClick, which consumes
 * getActionData. The two event interfaces are served through the SDK event bus that the
 * constructor registers with.
 */
public abstract class ActListPresenter extends BasePresenter implements SceneModifyFunctionEvent, ScenePageCloseEvent {
    /**
     * Message codes that handleMessage reacts to: SUCC rebuilds the list, FAIL shows the error
     * from the Result carried in msg.obj.
     */
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 1201;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 1202;
    protected final Activity mContext;
    /**
     * The group fields decide how getActionData fills a task: a group task gets the group id as
     * entity id, the group name and icon when present, and the group executor type.
     */
    protected boolean isGroup;
    protected String groupName;
    protected long groupId;

    protected boolean isRnZigbee;
    private boolean isAllDevices;

    private boolean boundForPanel;
    private boolean boundedPanel;
    private int panelType;
    private String createSceneSourceType;
    protected String mDevId;
    protected SceneTask mSceneTask = null;
    private boolean isEdit = false;
    protected String mSceneId;

    //选中的dp点 有下划线
    protected List<String> mDps;
    //选中的菜单项 用于前端显示选中状态 没有下划线
    protected List<String> mMenuTag;
    /**
     * Receives every rebuilt or edited row list through updateList, plus toasts and the finish
     * request from backActivity.
     */
    private IFuncListView mView;
    protected IActionListModel mModel;

    protected int mTempId;

    private Map<String, SchemaExt> mSchemaExtMap;

    //区间百分比
    private Map<String, Boolean> mIsPercentMap;
    //大于0的百分比
    private Map<String, Boolean> mIsPercent1Map;
    //秒转化为时分秒
    private Map<String, Boolean> mIsSecondToHourMap;
    //秒转化为时分
    private Map<String, Boolean> mIsSecondToHour1Map;

    /**
     * Reads all launch parameters from the activity intent once, so they must be set before the
     * presenter is created. A non-empty "extra_task_data" selects edit mode: that JSON becomes
     * mSceneTask and isEdit turns true; otherwise the group name and the already selected dp ids
     * are read instead. The event bus registration here must be matched by the unregister in
     * onDestroy.
     */
    public ActListPresenter(Activity context, IFuncListView view) {
        super(context);
        this.mContext = context;
        this.mView = view;
        String taskData = context.getIntent().getStringExtra("extra_task_data");
        if (!TextUtils.isEmpty(taskData)) {
            mSceneTask = JSONObject.parseObject(taskData, SceneTask.class);
            mSceneId = context.getIntent().getStringExtra("extra_scene_id");
            // Defaults to -1 when the caller passes no template id.
            mTempId = context.getIntent().getIntExtra("extra_task_temp_id", -1);
            isEdit = true;
        } else {
            groupName = context.getIntent().getStringExtra(EXTRA_GROUP_NAME);
            mSceneId = context.getIntent().getStringExtra("extra_scene_id");
            // mDps is only filled when creating; in edit mode it stays null, so updateView places
            // every row in the unselected group. Entries are compared with the dp id as text, for
            // example "20".
            mDps = (List<String>) context.getIntent().getSerializableExtra(EXTRA_HAS_SELECT_DPS);
        }

        // Read in both modes and 0 when absent; getActionData passes it to getGroupBean and
        // setEntityId only when isGroup is true.
        groupId = context.getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        isGroup = context.getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);

        mDevId = context.getIntent().getStringExtra("devId");

        isRnZigbee = mContext.getIntent().getBooleanExtra("isRNZigbee", false);

        isAllDevices = mContext.getIntent().getBooleanExtra("create_scene_is_all_devices", false);

        // boundedPanel, panelType and createSceneSourceType steer both needPreChooseStep, which
        // decides whether the step chooser appears first, and enumSchema, which may hide
        // cloud-only enum options.
        boundForPanel = mContext.getIntent().getBooleanExtra("boundForPanel", false);
        boundedPanel = mContext.getIntent().getBooleanExtra("boundedPanel", false);
        panelType = mContext.getIntent().getIntExtra("panelType", 0);
        createSceneSourceType = mContext.getIntent().getStringExtra("createSceneSourceType");

        // The model is given mHandler, whose messages arrive in handleMessage below, and the group
        // flag read just above, so isGroup must be set before this line.
        mModel = new ActionListModel(context, mHandler, isGroup);
        // From here on onEvent may be called for page-close and function-modify events.
        TuyaSdk.getEventBus().register(this);

        // mMenuTag gathers, as text, the wrapper ids of rows found in mDps during updateView;
        // getDpsMenu hands out this same list object.
        mMenuTag = new ArrayList<>();
        // The device bean for mDevId supplies the schema extensions in mSchemaExtMap, which decide
        // which dps are shown as percentages or as second-based durations.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);

        /*支持的 dp 对象*/
        mSchemaExtMap = SceneUtil.getSchemaMap(dev);

        // These four flag maps are keyed by wrapper id as text, the same string used as the
        // MenuBean tag. spliceMenuBeanSubTitle(wrapper) writes true into at most one of them per
        // wrapper, and showFunctionDialog reads them. A row's flags therefore exist only after
        // updateView has built its subtitle; a missing key counts as false.
        mIsPercentMap = new HashMap<>();
        mIsPercent1Map = new HashMap<>();
        mIsSecondToHourMap = new HashMap<>();
        mIsSecondToHour1Map = new HashMap<>();
    }

    /**
     * 初始化list
     */
    public abstract void initList();

    /**
     * The rows currently shown. updateView replaces its contents, and the dialog callbacks change
     * subtitles of rows in it and push the same list to the view again.
     */
    private ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();

    //处理后台传回的数据和本地选中的数据 然后 更新列表
    private void updateView() {
        // When the model returns no data, the row list keeps its previous contents and is not
        // pushed again, but the loop at the end still runs over it.
        List<ActionBeanWrapper> data = mModel.getActionList();
        if (data != null && !data.isEmpty()) {
            ArrayList<MenuBean> unSelected = new ArrayList<>();
            ArrayList<MenuBean> selected = new ArrayList<>();

            for (ActionBeanWrapper wrapper : data) {
                MenuBean menuBean = new MenuBean();
                menuBean.setTitle(wrapper.getName());
                // The tag holds the wrapper id as text; later lookups parse it back with
                // Integer.parseInt or Long.parseLong, so ids must stay numeric.
                menuBean.setUri("mock");
                menuBean.setTag(String.valueOf(wrapper.getId()));
                menuBean.setData(new IMenuBean());

                // Besides formatting the stored value, this call records the wrapper's percent or
                // duration flags, which showFunctionDialog uses later.
                String chooseValue = spliceMenuBeanSubTitle(wrapper);
                // Two cases replace the subtitle with a converted temperature: a value dp in
                // Celsius with a stored value, or a Fahrenheit dp with a stored value whose unit
                // differs from the current display sign. For example, for a Fahrenheit dp while
                // the display sign is Celsius, the stored chooseKey and the dp scale go through
                // showOriginToTransfer, and the display sign is appended.
                if ((null != wrapper.getChooseKey() && wrapper.getType().equals("value")
                        && null != wrapper.getValueSceheamData()
                        && TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TemperatureUtils.TEMPER_CELSIUS_SIGN))
                        || (null != wrapper.getValueSceheamData() && TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TemperatureUtils.TEMPER_FAHRENHEIT_SIGN)
                        && !TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TemperatureUtils.getTempUnitSign())
                        && null != wrapper.getChooseKey())) {

                    chooseValue = TempUnitTransferUtils.showOriginToTransfer(wrapper.getValueSceheamData().getUnit(),
                            TemperatureUtils.getTempUnitSign(), String.valueOf(wrapper.getChooseKey()),
                            wrapper.getValueSceheamData().getScale()) + TemperatureUtils.getTempUnitSign();
                }

                // For function wrappers two sources can override the subtitle. A non-empty rgba in
                // the extra property wins as "RGB:" plus that value. Without an extra property, an
                // edited dpStep task yields its step text; in that case rows whose dp id differs
                // from the task's get an empty subtitle, so no dialog opens for them later.
                if (wrapper instanceof FunctionListBeanWrapper) {
                    FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) wrapper;
                    if (null != functionListBeanWrapper.getExtraProperty()) {
                        if (!TextUtils.isEmpty(((FunctionListBeanWrapper) wrapper).getExtraProperty().getRgba())) {
                            chooseValue = "RGB:" + ((FunctionListBeanWrapper) wrapper).getExtraProperty().getRgba();
                        }
                    } else {
                        //如果是编辑阶段 且dpValue为step类型
                        if (sceneTaskIsStepTask(mSceneTask)) {
                            chooseValue = getDpStepChooseValue(mSceneTask, functionListBeanWrapper);
                        }
                    }
                }
                menuBean.setSubTitle(new SpannableString(chooseValue));
                // A row whose dp id appears in mDps counts as already configured. Inside each
                // group a second wrapper with an existing tag is dropped, so each id appears at
                // most once per group.
                if (null != mDps && mDps.contains(String.valueOf(wrapper.getDpId()))) {  //说明已经配置好 排上
                    mMenuTag.add(String.valueOf(wrapper.getId()));
                    boolean isExist = false;
                    for (MenuBean bean : selected) {
                        if (bean.getTag().equals(String.valueOf(wrapper.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        selected.add(menuBean);
                    }
                } else {
                    boolean isExist = false;
                    for (MenuBean bean : unSelected) {
                        if (bean.getTag().equals(String.valueOf(wrapper.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        unSelected.add(menuBean);
                    }
                }
            }

            // Unselected rows come first and already configured ones after them.
            menuBeanArrayList.clear();
            menuBeanArrayList.addAll(unSelected);
            menuBeanArrayList.addAll(selected);
            mView.updateList(menuBeanArrayList);
        }

        //显示默认的对话框
        //有可能为step 则需要先回退 判断
        for (MenuBean menuBean : menuBeanArrayList) {
            // Each row that ends up with a subtitle gets its dialog opened right away. Rows with
            // step capability in this launch context first see the chooser between a regular
            // setting and turn up or turn down.
            if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                if (needPreChooseStep(menuBean)) {
                    showStepCapacityDialog(menuBean);
                } else {
                    showFunctionDialog(menuBean);
                }
            }
        }
    }

    /**
     * 从场景task里遍历查看是否是编辑带有dp阶梯值的模式
     *
     * @param task
     * @param functionListBeanWrapper
     * @return
     */
    private String getDpStepChooseValue(SceneTask task, FunctionListBeanWrapper functionListBeanWrapper) {
        // Returns "" unless the task's executor property holds dpId, type and step and that dpId
        // equals the wrapper's dp id. For example, {dpId: 22, type: "high", step: 10} with a
        // wrapper of dp 22 yields the turn-up text followed by "10%"; any type other than "high"
        // takes the turn-down text. dpId and step must be integer text, otherwise the parse calls
        // throw.
        if (task == null || functionListBeanWrapper == null) {
            return "";
        }

        //dp step类型
        Map<String, Object> executorProperty = task.getExecutorProperty();
        Object dpId = executorProperty.get("dpId");
        Object type = executorProperty.get("type");
        Object step = executorProperty.get("step");
        if (dpId == null || type == null || step == null) {
            return "";
        }

        long dp = Long.parseLong(String.valueOf(dpId));
        if (dp != functionListBeanWrapper.getDpId()) {
            return "";
        }

        String stepType = String.valueOf(type);
        int stepValue = Integer.parseInt(String.valueOf(step));

        String prefix = mContext.getString(TextUtils.equals(stepType, "high") ? R.string.ty_scene_turn_up : R.string.ty_scene_turn_down);
        return prefix + stepValue + "%";
    }


    /**
     * @param wrapper       ActionBeanWrapper
     * @param transferValue 被转化的值
     * @return
     */
    private String spliceMenuBeanSubTitle(ActionBeanWrapper wrapper, String transferValue) {
        // Used after a temperature confirm. transferValue is already in the display unit, so the
        // result is that value plus the current display sign. It returns "" when transferValue is
        // empty, the type is not "value" or the wrapper has no value schema.
        String chooseValue = "";

        if (!TextUtils.isEmpty(transferValue)) {
            if (wrapper.getType().equals("value")) {
                ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
                if (null != valueSceheamData) {
                    chooseValue = chooseValue + transferValue + TemperatureUtils.getTempUnitSign();
                }
            }
        }

        return chooseValue;
    }

    /**
     * Turns the stored range value into subtitle text, checking the schema extensions in this
     * order: range percent, percent from one, seconds to h:m:s, seconds to h:m, then plain value.
     * Only the first match records its flag. Plain values are scaled: "255" with scale 1 and unit
     * "V" gives 25.5, formatted with one decimal in the default locale as "25.5V"; scale 0 gives
     * "255V". Any non-empty value must be integer text, otherwise Integer.parseInt throws.
     */
    private String spliceMenuBeanSubTitle(ActionBeanWrapper wrapper) {

        String chooseValue = wrapper.getChooseRangeValue();
        if (PercentUtils.isPercent(mSchemaExtMap, String.valueOf(wrapper.getDpId()))) {
            mIsPercentMap.put(String.valueOf(wrapper.getId()), true);

            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = PercentUtils.getPercent(Integer.parseInt(chooseValue),
                        wrapper.getValueSceheamData().getMin(), wrapper.getValueSceheamData().getMax());
            }
        } else if (PercentUtils.isPercent1(mSchemaExtMap, String.valueOf(wrapper.getDpId()))) {
            mIsPercent1Map.put(String.valueOf(wrapper.getId()), true);

            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = PercentUtils.getPercentFromOne(Integer.parseInt(chooseValue),
                        wrapper.getValueSceheamData().getMin(), wrapper.getValueSceheamData().getMax());
            }
        } else if (SceneUtil.isSecndsToHour(mSchemaExtMap, String.valueOf(wrapper.getDpId()))) {
            mIsSecondToHourMap.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = TimeTransferUtils.secondToShowText(mContext, Integer.parseInt(chooseValue));
            }
        } else if (SceneUtil.isSecndsToHour1(mSchemaExtMap, String.valueOf(wrapper.getDpId()))) {
            mIsSecondToHour1Map.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = TimeTransferUtils.secondToShowText(mContext, Integer.parseInt(chooseValue));
            }
        } else {
            if (!TextUtils.isEmpty(chooseValue)) {
                if (wrapper.getType().equals("value")) {
                    ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
                    if (null != valueSceheamData) {
                        if (valueSceheamData.getScale() > 0) {
                            double tranScale = Math.pow(10, valueSceheamData.getScale());
                            chooseValue = String.format("%." + valueSceheamData.getScale() + "f", Integer.parseInt(chooseValue) / tranScale) + valueSceheamData.getUnit();
                        } else {
                            chooseValue = chooseValue + valueSceheamData.getUnit();
                        }
                    }
                }
            }
        }
        return chooseValue;
    }


    /**
     * Wrapper ids of rows that were already configured when the list was built.
     */
    public List<String> getDpsMenu() {
        return mMenuTag;
    }

    /**
     * Intent extra keys read by the constructor; EXTRA_ROOM_NAME is not read in this class.
     */
    public static final String EXTRA_HAS_SELECT_DPS = "extra_has_select_dps";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    public static final String EXTRA_ROOM_NAME = "extra_room_name";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    /**
     * Prefix written into light row subtitles; updateView builds the same text from a stored rgba.
     */
    public static final String RGB_COLON = "RGB:";

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the two load messages so they count as handled; other codes go to the
        // base presenter.
        switch (msg.what) {
            case MSG_GET_FUNCTION_LIST_SUCC:
                updateView();
                break;
            case MSG_GET_FUNCTION_LIST_FAIL:
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * 提供action  选择完之后再次触发onclick事件
     */
    public abstract void onTaskClick();

    /**
     * 获取配置好的action
     *
     * @return
     */
    protected List<SceneTask> getActionData() {
        // Builds one SceneTask per entry in executorPropertyMap, that is, per function confirmed
        // in a dialog; HashMap iteration gives no fixed task order. Executor values are copied
        // into a fresh map before being set on the task.
        List<SceneTask> sceneTaskList = new ArrayList<>();
        Iterator iter = executorPropertyMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            HashMap<String, Object> executor = (HashMap<String, Object>) entry.getValue();
            HashMap<String, Object> executorNew = new HashMap<>();
            //是否是dpStep类型
            boolean isStepType = hasStepFeatureForExecutorProperty(executor);
            boolean isToggle = false;
            for (Map.Entry<String, Object> executorEntry : executor.entrySet()) {
                executorNew.put(executorEntry.getKey(), executorEntry.getValue());
                // Any executor value equal to "toggle" makes the task a toggle task, unless it is
                // a step task.
                if (executorEntry.getValue().equals("toggle")) {
                    isToggle = true;
                }
            }

            SceneTask sceneTask;
            // In edit mode the task being edited is updated in place, with executor priority step,
            // then toggle, then group, then plain dp issue.
            if (isEdit) {
                sceneTask = mSceneTask;
                sceneTask.setExecutorProperty(executorNew);
                if (isStepType) {
                    sceneTask.setActionExecutor("dpStep");
                } else if (isToggle) {
                    sceneTask.setActionExecutor("toggle");
                } else if (isGroup) {
                    sceneTask.setActionExecutor("deviceGroupDpIssue");
                } else {
                    sceneTask.setActionExecutor("dpIssue");
                }
            } else {
                // In create mode a new dp task is made for mDevId. The group branch below runs
                // after the executor choice, so a group task ends up with the group executor even
                // when step or toggle was detected.
                sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(mDevId, executorNew);
                if (isStepType) {
                    sceneTask.setActionExecutor("dpStep");
                } else if (isToggle) {
                    sceneTask.setActionExecutor("toggle");
                } else {
                    sceneTask.setActionExecutor("dpIssue");
                }

                if (isGroup) {
                    sceneTask.setEntityId(String.valueOf(groupId));
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if (!TextUtils.isEmpty(groupName)) {
                        sceneTask.setEntityName(groupName);
                    }

                    if (null != groupBean && !TextUtils.isEmpty(groupBean.getIconUrl())) {
                        sceneTask.setDevIcon(groupBean.getIconUrl());
                    }
                    sceneTask.setActionExecutor("deviceGroupDpIssue");
                }
            }
            // Extra values from the dialog are merged over the task's existing extra property, and
            // dialog keys overwrite equal keys; a task without one gets a new map.
            if (extraPropertyMap.containsKey((Long) entry.getKey())) {
                Map<String, Object> extraProperty = sceneTask.getExtraProperty();
                if (null == extraProperty) {
                    extraProperty = new HashMap<>();
                }
                Map<String, Object> extraNew = extraPropertyMap.get((Long) entry.getKey());

                if (extraNew != null && !extraNew.isEmpty()) {
                    for (Map.Entry<String, Object> en : extraNew.entrySet()) {
                        extraProperty.put(en.getKey(), en.getValue());
                    }
                }

                sceneTask.setExtraProperty(extraProperty);
            }

            // Display maps exist only for common and step picks. The light dialog stores none, so
            // light tasks keep whatever display data they already had.
            if (actionMapMap.containsKey((Long) entry.getKey())) {
                sceneTask.setActionDisplayNew(actionMapMap.get((Long) entry.getKey()));
            }
            sceneTaskList.add(sceneTask);
        }
        return sceneTaskList;
    }

    /**
     * 从ExecutorProperty 参数中判断是否具备dpStep 的特征
     *
     * @param executorProperty
     * @return
     */
    private boolean hasStepFeatureForExecutorProperty(Map<String, Object> executorProperty) {
        // A missing type becomes the text "null" through String.valueOf, which fails the
        // "high"/"low" test, so the result is false in that case as well.
        Object step = executorProperty.get("step");
        Object dp = executorProperty.get("dpId");
        String type = String.valueOf(executorProperty.get("type"));
        if (step != null
                && dp != null
                && (TextUtils.equals(type, "high") || TextUtils.equals(type, "low"))) {
            return true;
        }
        return false;
    }

    /**
     * Set once the user picks any option in the step chooser, so that the chooser's dismiss
     * listener does not leave the page while the follow-up dialog opens.
     */
    private boolean mIsContinueChooseStepValue = false;

    /**
     * 展示dp点的步调整、滑动操作对话框
     *
     * @param bean
     */
    public void showStepCapacityDialog(MenuBean bean) {
        // The options always start with the regular setting, followed by turn up and turn down
        // only when the dp has high or low step values. With both present the list is [regular,
        // up, down]. With only low values it is [regular, down], and index 1 then falls through to
        // the turn-down branch.
        List<ActionBeanWrapper> wrapperList = mModel.getActionBeanWrapper(Integer.parseInt(bean.getTag()));

        if (wrapperList.isEmpty()) {
            return;
        }

        ActionBeanWrapper wrapper = wrapperList.get(0);
        //dp点
        if (wrapper instanceof FunctionListBeanWrapper) {
            FunctionListBeanWrapper functionWrapper = ((FunctionListBeanWrapper) wrapper);
            List<String> chooseList = new ArrayList<>();
            chooseList.add(mContext.getString(R.string.ty_scene_regular) + functionWrapper.getName());
            if (hasStepCapacity(functionWrapper.getStepHighDpProperty())) {
                chooseList.add(mContext.getString(R.string.ty_scene_turn_up) + functionWrapper.getName());
            }

            if (hasStepCapacity(functionWrapper.getStepLowDpProperty())) {
                chooseList.add(mContext.getString(R.string.ty_scene_turn_down) + functionWrapper.getName());
            }
            String[] chooses = new String[chooseList.size()];
            chooseList.toArray(chooses);
            // The picked option's label, chooses[index], is reused as the title of the step value
            // dialog.
            Dialog dialog = FamilyDialogUtils.showBottomChooseDialog(mContext, "", "", chooses, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int index) {
                    mIsContinueChooseStepValue = true;
                    // Index 0 is always the regular option. The turn-up option, when present,
                    // comes before the turn-down one, so index 1 is turn down when there are no
                    // high step values.
                    switch (index) {
                        case 0:
                            //常规设置
                            showFunctionDialog(bean);
                            break;

                        case 1:
                            //turn up
                            Integer checkedIndex;
                            if (hasStepCapacity(functionWrapper.getStepHighDpProperty())) {
                                // checkedIndex preselects the step value that the current subtitle
                                // already shows, or is -1 for none.
                                checkedIndex = getStepValueCheckedIndex(bean, functionWrapper.getStepHighDpProperty().getValue(), "high");
                                showStepValueListDialog(chooses[index], functionWrapper.getStepHighDpProperty().getValue(), checkedIndex, bean, "high");
                                break;
                            }
                            // no high step values: index 1 is turn down
                        case 2:
                            //turn down
                            checkedIndex = getStepValueCheckedIndex(bean, functionWrapper.getStepLowDpProperty().getValue(), "low");
                            showStepValueListDialog(chooses[index], functionWrapper.getStepLowDpProperty().getValue(), checkedIndex, bean, "low");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onCancelClick() {
                    // In edit mode, cancelling the chooser leaves the editing page instead of
                    // falling back to the list.
                    if (isEdit) {
                        backActivity();
                    }
                }
            });
            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // In edit mode, dismissing without a pick counts as backing out.
                        if (isEdit && !mIsContinueChooseStepValue) {
                            backActivity();
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取须要选中的step value值
     *
     * @param bean
     * @param valueList
     * @param type
     * @return
     */
    private Integer getStepValueCheckedIndex(MenuBean bean, List<Integer> valueList, String type) {
        // Finds which entry of valueList the row's subtitle already names. The subtitle must
        // contain the prefix for this type; every non-digit is then stripped and the rest compared
        // with each value as text. For example, a subtitle of the turn-up text plus "10%", with
        // values [5, 10, 20] and type "high", gives "10" and index 1. Returns -1 for an empty
        // subtitle, empty list, empty type, a different prefix or no match.
        if (TextUtils.isEmpty(bean.getSubTitle()) || valueList == null || valueList.isEmpty() || TextUtils.isEmpty(type)) {
            return -1;
        }

        String prefix = mContext.getString(TextUtils.equals(type, "high") ? R.string.ty_scene_turn_up : R.string.ty_scene_turn_down);
        if (!bean.getSubTitle().toString().contains(prefix)) {
            return -1;
        }

        for (int i = 0; i < valueList.size(); i++) {
            String value = bean.getSubTitle().toString().replaceAll("[^0-9]", "");
            if (TextUtils.equals(value, String.valueOf(valueList.get(i)))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 步调节 滑动操作数据列表
     *
     * @param title
     * @param values
     */
    private void showStepValueListDialog(String title, List<Integer> values, int checked, MenuBean bean, String type) {
        // Shows the step values as "N%" items with the given preselection. Confirm stores the
        // chosen step as the wrapper's chooseKey in display form and updates that row's subtitle.
        // It also writes the step executor and display maps, which getActionData later turns into
        // a dpStep task.
        List<ActionBeanWrapper> wrapperList = mModel.getActionBeanWrapper(Integer.parseInt(bean.getTag()));

        if (wrapperList.isEmpty()) {
            return;
        }

        ActionBeanWrapper wrapper = wrapperList.get(0);
        if (!(wrapper instanceof FunctionListBeanWrapper)) {
            return;
        }

        FunctionListBeanWrapper functionWrapper = ((FunctionListBeanWrapper) wrapper);

        String[] chooses = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            chooses[i] = values.get(i) + "%";
        }

        // The listener returns true in both callbacks, letting the dialog close after handling.
        Dialog dialog = FamilyDialogUtils.showSingleChooseDialog(mContext, title, "", chooses, checked, mContext.getString(R.string.ty_smart_scene_save),
                mContext.getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onCancel(Object o) {
                        if (isEdit) {
                            backActivity();
                        }
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        int index = (int) o;
                        // An index outside the list closes the dialog without storing anything.
                        if (index < 0 || index >= values.size()) {
                            return true;
                        }

                        int step = values.get(index);
                        String chooseValue = getStepDisplayValue(type, step);
                        // chooseKey becomes the display text, such as the turn-up text plus "10%",
                        // which is the format getStepValueCheckedIndex parses when the dialog
                        // reopens.
                        wrapper.setChooseKey(chooseValue);

                        for (MenuBean menuBean : menuBeanArrayList) {
                            String tag = menuBean.getTag();
                            long id = wrapper.getId();
                            if (Long.parseLong(tag) == id) {
                                menuBean.setSubTitle(new SpannableString(chooseValue));
                            }
                        }

                        mView.updateList(menuBeanArrayList);
                        // Both writes replace any earlier entry under this wrapper id, including
                        // one from a regular value dialog.
                        putStepExecutorProperty(functionWrapper, step, type);
                        putStepActionMap(functionWrapper, step, type);

                        // In edit mode the subclass collects the result immediately.
                        if (isEdit) {
                            onTaskClick();
                        }
                        return true;
                    }
                });
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // In edit mode, closing this dialog by any route, confirm included, also calls
                    // backActivity.
                    if (isEdit) {
                        backActivity();
                    }
                }
            });
        }
    }

    /**
     * 按dp step处理执行结构
     */
    private void putStepExecutorProperty(FunctionListBeanWrapper functionWrapper, int step, String type) {
        // Stores {dpId, min, max, step, type} under the wrapper id, with min and max taken from
        // the value schema; this is the shape hasStepFeatureForExecutorProperty recognises.
        ValueSchemaBean valueSchemaBean = functionWrapper.getValueSceheamData();
        Map<String, Object> executorProperty = new HashMap<>();
        executorProperty.put("dpId", functionWrapper.getDpId());
        executorProperty.put("min", valueSchemaBean.getMin());
        executorProperty.put("max", valueSchemaBean.getMax());
        executorProperty.put("step", step);
        executorProperty.put("type", type);
        executorPropertyMap.put(functionWrapper.getId(), executorProperty);
    }

    /**
     * 按dp step处理actionMap结构
     */
    private void putStepActionMap(FunctionListBeanWrapper functionWrapper, int step, String type) {
        // Stores a display map from dp id to [function name, step text]. For dp 22 named
        // Brightness with an upward step of 10, that is "22" -> ["Brightness", turn-up text +
        // "10%"].
        Map<String, List<String>> actionMap = new HashMap<>();
        List<String> subAction = new ArrayList<>();
        subAction.add(functionWrapper.getName());
        subAction.add(getStepDisplayValue(type, step));
        actionMap.put(String.valueOf(functionWrapper.getDpId()), subAction);
        actionMapMap.put(functionWrapper.getId(), actionMap);
    }

    /**
     * 步调节 滑动操作 需要显示的step value value
     *
     * @param type
     * @param step
     * @return
     */
    private String getStepDisplayValue(String type, int step) {
        // Only "high" maps to the turn-up text; every other type gets the turn-down text. The
        // output matches getDpStepChooseValue, so edited and freshly picked step rows read the
        // same.
        String prefix = mContext.getString(type.equals("high") ? R.string.ty_scene_turn_up : R.string.ty_scene_turn_down);
        return prefix + step + "%";
    }

    /**
     * 判断是否具有step功能
     *
     * @param stepDpPropertyBean
     * @return
     */
    private boolean hasStepCapacity(FunctionDataPoint.StepDpPropertyBean stepDpPropertyBean) {
        // A step direction counts only when its value list exists and has at least one entry.
        return (stepDpPropertyBean != null && stepDpPropertyBean.getValue() != null && !stepDpPropertyBean.getValue().isEmpty());
    }

    /**
     * 查看当前任务是否是编辑阶段选择提前选择步调节的类型
     */
    private boolean sceneTaskIsStepTask(SceneTask task) {
        // True only for a non-null task whose executor is "dpStep".
        if (task == null) {
            return false;
        }
        String actionExecutor = task.getActionExecutor();
        return TextUtils.equals(actionExecutor, "dpStep");
    }


    /*具备step功能 && createSceneAllDevices  或者 编辑panel场景&&panel的场景是panel手动场景(非联动场景 panelType==1)
    或者非编辑panel的场景 可以翻牌操作
     */
    public boolean needPreChooseStep(MenuBean bean) {
        // The chooser appears only when the function has high or low step values and the launch
        // context allows it. Allowed contexts are a create-from-all-devices source, an edited
        // panel scene with panelType 1, or no panel binding and no source type. For example, a
        // bound panel with panelType 2 and no source type returns false, so the plain function
        // dialog opens instead.
        List<ActionBeanWrapper> wrapperList = mModel.getActionBeanWrapper(Integer.parseInt(bean.getTag()));

        if (wrapperList.isEmpty()) {
            return false;
        }

        ActionBeanWrapper wrapper = wrapperList.get(0);
        if (wrapper instanceof FunctionListBeanWrapper) {
            FunctionListBeanWrapper functionWrapper = ((FunctionListBeanWrapper) wrapper);

            boolean showStepForCreateSceneAllDevices = TextUtils.equals(createSceneSourceType, "createSceneAllDevices");
            boolean canShowStepForEditPanelScene = boundedPanel && panelType == 1;
            boolean canShowStepForNormal = !boundedPanel && TextUtils.isEmpty(createSceneSourceType);

            //具备可调节的step 功能
            boolean hasStepCapacity = hasStepCapacity(functionWrapper.getStepHighDpProperty()) || hasStepCapacity(functionWrapper.getStepLowDpProperty());
            return (showStepForCreateSceneAllDevices || canShowStepForEditPanelScene || canShowStepForNormal) && hasStepCapacity;
        }

        return false;
    }



    /**
     * 展示dialog
     *
     * @param bean
     */
    public void showFunctionDialog(MenuBean bean) {
        // Looks up the wrappers behind the row's tag. Function type 0 opens one common dialog for
        // the first wrapper, and type 1 gathers every function wrapper for the tag into one light
        // dialog; other types open nothing.
        List<ActionBeanWrapper> wrapperList = mModel.getActionBeanWrapper(Integer.parseInt(bean.getTag()));

        if (wrapperList.isEmpty()) {
            return;
        }

        ActionBeanWrapper wrapper = wrapperList.get(0);

        //dp点
        if (wrapper instanceof FunctionListBeanWrapper) {
            //是否是普通类型
            if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 0) {

                // 是否区间百分比 true 百分比 大于0
                boolean isPercent = (mIsPercentMap.get(bean.getTag()) == null ? false : mIsPercentMap.get(bean.getTag()));
                // The flags come from the maps filled by spliceMenuBeanSubTitle; a wrapper not yet
                // formatted reads as false for all four.
                boolean isPercent1 = (mIsPercent1Map.get(bean.getTag()) == null ? false : mIsPercent1Map.get(bean.getTag()));
                boolean isSecondToHour = (mIsSecondToHourMap.get(bean.getTag()) == null ? false : mIsSecondToHourMap.get(bean.getTag()));
                boolean isSecondToHour1 = (mIsSecondToHour1Map.get(bean.getTag()) == null ? false : mIsSecondToHour1Map.get(bean.getTag()));

                handleCommonFunction(((FunctionListBeanWrapper) wrapper), isPercent, isPercent1, isSecondToHour, isSecondToHour1);
            }

            //灯光类型
            else if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 1) {
                List<FunctionListBeanWrapper> functionListBeanWrappers = new ArrayList<>();

                for (ActionBeanWrapper wrap : wrapperList) {
                    if (wrap instanceof FunctionListBeanWrapper) {
                        functionListBeanWrappers.add((FunctionListBeanWrapper) wrap);
                    }
                }

                handleLightFunction(functionListBeanWrappers);
            }
        }

    }

    /**
     * Enum options of the most recent common dialog. Its confirm callback reads this field to map
     * the chosen index back to a key, so it is replaced each time an enum dialog is built.
     */
    List<OperateBean> titleList = new ArrayList<>();
    public static final String RGBA = "rgba";

    //处理普通功能
    private void handleCommonFunction(final FunctionListBeanWrapper wrapper, final boolean isPercent, final boolean isPercent1, final boolean isSecondToHour, final boolean isSecondToHour1) {

        // Picks the dialog kind: a value dp becomes an h:m:s countdown, an h:m countdown or a seek
        // bar, in that priority; any other type becomes a single-choice list from enumSchema. The
        // confirm callback writes the choice back to the wrapper, refreshes the row and stores the
        // three maps under the wrapper id.
        final ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(wrapper.getName());
        contentViewPagerBean.setShowFooter(true);

        AbsContentTypeViewBean contentTypeBean;

        //value && 秒转化成时分秒
        if (null != wrapper.getType() && wrapper.getType().equals("value")) {
            // Countdown dialogs take min and max from the value schema and start at the stored
            // value, or at min when nothing is stored yet; the stored value must be integer text.
            if (isSecondToHour) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
                contentTypeBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();

                ((ContentTypeCountDownBean) contentTypeBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) contentTypeBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) contentTypeBean).setTime(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                ((ContentTypeCountDownBean) contentTypeBean).setNeedStartCounting(false);
            } else if (isSecondToHour1) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN_HM);
                contentTypeBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();

                ((ContentTypeCountDownBean) contentTypeBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) contentTypeBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) contentTypeBean).setTime(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                ((ContentTypeCountDownBean) contentTypeBean).setNeedStartCounting(false);
            } else {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
                contentTypeBean = new ContentTypeSeekBarBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();

                ((ContentTypeSeekBarBean) contentTypeBean).setStep(valueSchemaBean.getStep());
                ((ContentTypeSeekBarBean) contentTypeBean).setScale(valueSchemaBean.getScale());
                // A missing value becomes the text "null", which is not a number, so the seek bar
                // then starts at the schema minimum.
                int current = NumberUtils.isNumber(String.valueOf(wrapper.getChooseKey())) ? Integer.parseInt(wrapper.getChooseKey() + "") : valueSchemaBean.getMin();
                ((ContentTypeSeekBarBean) contentTypeBean).setCurrent(current);

                // 温度单位与当前显示单位不一致时 需要转换
                if ((TextUtils.equals(valueSchemaBean.getUnit(), TemperatureUtils.TEMPER_FAHRENHEIT_SIGN)
                        || TextUtils.equals(valueSchemaBean.getUnit(), TemperatureUtils.TEMPER_CELSIUS_SIGN)) &&
                        !TextUtils.equals(valueSchemaBean.getUnit(), TemperatureUtils.getTempUnitSign())) {
                    ((ContentTypeSeekBarBean) contentTypeBean).setMax(valueSchemaBean.getMax());
                    ((ContentTypeSeekBarBean) contentTypeBean).setMin(valueSchemaBean.getMin());
                    ((ContentTypeSeekBarBean) contentTypeBean).setType(0);
                    ((ContentTypeSeekBarBean) contentTypeBean).setUnit(valueSchemaBean.getUnit());
                    ((ContentTypeSeekBarBean) contentTypeBean).setTargetUnit(TemperatureUtils.getTempUnitSign());
                } else {
                    ((ContentTypeSeekBarBean) contentTypeBean).setMax(valueSchemaBean.getMax());
                    ((ContentTypeSeekBarBean) contentTypeBean).setMin(valueSchemaBean.getMin());

                    // Percent dps use seek bar type 2 or 3 without a unit; other values use type 0
                    // with the schema unit.
                    if (isPercent) {
                        ((ContentTypeSeekBarBean) contentTypeBean).setType(2);
                    } else if (isPercent1) {
                        ((ContentTypeSeekBarBean) contentTypeBean).setType(3);
                    } else {
                        ((ContentTypeSeekBarBean) contentTypeBean).setType(0);
                        ((ContentTypeSeekBarBean) contentTypeBean).setUnit(valueSchemaBean.getUnit());
                    }
                }
            }
        } else {
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            contentTypeBean = new ContentTypeSingleChooseBean();
            titleList = enumSchema(wrapper);

            String[] items = new String[titleList.size()];
            // Stays -1 when no option matches the stored key; with several matches the last one is
            // preselected.
            int chooseItem = -1;
            for (int i = 0; i < titleList.size(); i++) {
                OperateBean bean = titleList.get(i);
                items[i] = bean.getTitle();
                if (bean.isChoose()) {
                    chooseItem = i;
                }
            }

            ((ContentTypeSingleChooseBean) contentTypeBean).setChooseItem(chooseItem);
            ((ContentTypeSingleChooseBean) contentTypeBean).setItems(items);
        }

        contentViewPagerBean.setContentTypeViewBean(contentTypeBean);
        List<ContentViewPagerBean> contentViewPagerBeans = new ArrayList<>();
        contentViewPagerBeans.add(contentViewPagerBean);

        // The item index passed back by the dialog lines up with titleList, because items was
        // built from it in the same order.
        Dialog dialog = ShortcutDialogUtil.showBottomTabDialog(mContext, contentViewPagerBeans, new FamilyDialogUtils.SingleChooseConfirmAndCancelListener() {
            @Override
            public void onChoose(Object o) {
            }

            @Override
            public boolean onConfirm(Object o) {
                try {
                    Object chooseValue;
                    String transferValue = "";
                    // Value dialogs return the value itself; enum dialogs return an index into
                    // titleList, which is turned into the option's key.
                    if (null != wrapper.getType() && wrapper.getType().equals("value")) {
                        chooseValue = o;
                    } else {
                        chooseValue = titleList.get((Integer) o).getKey();
                    }

                    boolean isTempUnit = false;
                    // For a Celsius or Fahrenheit dp, transferValue is the picked value shown in
                    // the current display unit. It is used for the subtitle and the display map,
                    // while chooseKey keeps the raw value.
                    if (null != wrapper.getValueSceheamData() && (TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TemperatureUtils.TEMPER_FAHRENHEIT_SIGN)
                            || TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TemperatureUtils.TEMPER_CELSIUS_SIGN))) {
                        isTempUnit = true;
                        transferValue = TempUnitTransferUtils.showOriginToTransfer(wrapper.getValueSceheamData().getUnit(),
                                TemperatureUtils.getTempUnitSign(), String.valueOf(chooseValue), wrapper.getValueSceheamData().getScale());
                    }

                    // chooseKey must be set before the subtitle is rebuilt, because
                    // spliceMenuBeanSubTitle(wrapper) reads the value back from the wrapper.
                    wrapper.setChooseKey(chooseValue);

                    for (MenuBean menuBean : menuBeanArrayList) {
                        String tag = menuBean.getTag();
                        long id = wrapper.getId();
                        if (Long.parseLong(tag) == id) {
                            if (isTempUnit) {
                                menuBean.setSubTitle(new SpannableString(spliceMenuBeanSubTitle(wrapper, transferValue)));
                            } else {
                                menuBean.setSubTitle(new SpannableString(spliceMenuBeanSubTitle(wrapper)));
                            }
                        }
                    }
                    mView.updateList(menuBeanArrayList);

                    Map<String, Object> extraProperty = new HashMap<>();
                    Map<String, Object> executorProperty = new HashMap<>();
                    Map<String, List<String>> actionMap = new HashMap<>();

                    // The empty maps created above are replaced by the results of
                    // OperatorGenerateDataManager; the temperature entries added next record the
                    // dp's original unit and scale.
                    extraProperty = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(wrapper, isPercent, isPercent1,
                            isSecondToHour, isSecondToHour1, extraProperty);
                    if (isTempUnit) {
                        extraProperty.put("originTempUnit", TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TemperatureUtils.TEMPER_FAHRENHEIT_SIGN) ? TemperatureUtils.TEMPER_FAHRENHEIT : TemperatureUtils.TEMPER_CELSIUS);
                        extraProperty.put("dpScale", wrapper.getValueSceheamData().getScale());
                    }
                    executorProperty = OperatorGenerateDataManager.deviceMap(wrapper, chooseValue);
                    actionMap = OperatorGenerateDataManager.deviceActionMap(mContext, wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1, isTempUnit, transferValue);

                    // Each function keeps one entry per map under its wrapper id, so confirming
                    // the same function again overwrites the previous choice.
                    extraPropertyMap.put(wrapper.getId(), extraProperty);
                    executorPropertyMap.put(wrapper.getId(), executorProperty);
                    actionMapMap.put(wrapper.getId(), actionMap);
                    if (isEdit) {
                        onTaskClick();
                    }
                } catch (Exception e) {
                    // An exception anywhere in this block is printed and the dialog still closes.
                    // Entries stored before the failure are kept; later ones are not written.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object o) {

                if (isEdit) {
                    backActivity();
                }
                return true;
            }
        });

        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isEdit) {
                        backActivity();
                    }
                }
            });
        }

    }

    //列出枚举类的title到titleList list中
    private List<OperateBean> enumSchema(FunctionListBeanWrapper wrapper) {
        // Pairs rangeValues[i] with rangeKeys[i], so both lists must have the same length or the
        // key lookup fails.
        List<String> rangeValues = wrapper.getRangeValues();
        List<Object> rangeKeys = wrapper.getRangeKeys();
        List<OperateBean> titleList = new ArrayList<>();
        int len = rangeValues.size();

        for (int i = 0; i < len; i++) {
            OperateBean bean = new OperateBean();
            Object o = rangeKeys.get(i);

            // 来自创建场景路由协议 或者是面板直控器(非全部设备)时 不显示仅云端执行的选项
            boolean fromCreateSceneRouteProtocol = TextUtils.equals(createSceneSourceType, "createScene");
            boolean boundedPanelAndNotAllDevice = (boundedPanel && panelType != 1);
            if (!SceneUtil.isOnlyServerExecute(String.valueOf(o)) || (!fromCreateSceneRouteProtocol && !boundedPanelAndNotAllDevice)) {
                bean.setTitle(rangeValues.get(i));
                bean.setKey(o);
                // Both sides are compared as text, so an unset chooseKey compares as "null" and
                // marks nothing.
                if (String.valueOf(wrapper.getChooseKey()).equals(String.valueOf(o))) {
                    bean.setChoose(true);
                } else {
                    bean.setChoose(false);
                }
                titleList.add(bean);
            }
        }
        return titleList;
    }

    //处理灯光类型
    private void handleLightFunction(final List<FunctionListBeanWrapper> wrapperList) {
        // Merges all light wrappers of one function into a single light dialog. Non-editable
        // wrappers are skipped while reading, and the loop fills one shared current/max/min state
        // in wrapper order, so order matters. A color wrapper replaces the whole current array,
        // and a later bright or temperature wrapper writes into it. The content type follows the
        // same order: color2, color1 and light_temp set it, while bright sets it only when none is
        // set yet.
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(wrapperList.get(0).getName());
        contentViewPagerBean.setShowFooter(true);

        // 每一个非常多的关于颜色值都是都是需要hsv的格式 因此需要进行对应的转化
        float[] current = new float[3];
        // Slot 0 of max and min holds the brightness or the first color bound; slot 1 holds the
        // color temperature or the second color bound.
        int[] max = new int[2];
        int[] min = new int[2];

        // Starting brightness bounds. A bright wrapper replaces them, and a color1 wrapper read
        // afterwards uses the replaced values.
        int valMax = 255;
        int valMin = 27;
        for (FunctionListBeanWrapper wrapper : wrapperList) {
            if (!wrapper.getEditable()) {
                continue;
            }
            Object data = wrapper.getChooseKey();
            String dpCode = wrapper.getValueType();
            if (dpCode.equals("color2")) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_NEW);
                if (data == null) {
                    // With no stored color, a fixed default color string is converted instead.
                    current = ColorTemperatureUtils.stringToHSV("000003e803e8");
                } else {
                    current = ColorTemperatureUtils.stringToHSV((String) data);
                }
                max[0] = 1000;
                max[1] = 1000;
                min[0] = 0;
                min[1] = 0;
            } else if (dpCode.equals("color1")) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_OLD);

                if (data == null) {
                    current = ColorTemperatureUtils.rgbHSVToHSV("ff00000000ffff");
                } else {
                    current = ColorTemperatureUtils.rgbHSVToHSV((String) data);
                }
                max[0] = 255;
                max[1] = valMax;
                min[0] = 0;
                min[1] = valMin;
            } else {
                int max1 = 0;
                int min1 = 0;
                if (null != wrapper.getValueSceheamData()) {
                    max1 = wrapper.getValueSceheamData().getMax();
                    min1 = wrapper.getValueSceheamData().getMin();
                }

                if (dpCode.equals("bright")) {
                    // A schema max of 0, which is also the value when no schema exists, keeps the
                    // default 255. The minimum becomes the raw value for 1 percent of the schema
                    // range, computed by PercentUtils.
                    valMax = max1 == 0 ? valMax : max1;
                    valMin = PercentUtils.percentToValue(1, min1, max1);//此处根据 百分之？数据产生 该数的对应亮度

                    if (null == contentViewPagerBean.getContentType()) {
                        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
                    }
                    if (data == null) {
                        // Without a stored value, brightness starts at its maximum, while color
                        // temperature starts at its minimum.
                        current[0] = valMax;
                    } else {
                        current[0] = Float.valueOf(data + "");
                    }
                    max[0] = valMax;
                    min[0] = valMin;
                } else if (dpCode.equals("light_temp")) {
                    contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_BAT);
                    if (data == null) {
                        current[1] = min1;
                    } else {
                        current[1] = Float.valueOf(data + "");
                    }
                    max[1] = max1;
                    min[1] = min1;
                }
            }
        }

        ContentTypeLightBean lightBean = new ContentTypeLightBean();
        lightBean.setColorCurrent(current);
        lightBean.setColorMax(max);
        lightBean.setColorMin(min);
        contentViewPagerBean.setContentTypeViewBean(lightBean);

        // A dialog whose wrappers were all non-editable or of unknown type falls back to the white
        // brightness layout.
        if (null == contentViewPagerBean.getContentType()) {
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
        }
        List<ContentViewPagerBean> contentViewPagerBeans = new ArrayList<>();
        contentViewPagerBeans.add(contentViewPagerBean);

        Dialog dialog = ShortcutDialogUtil.showBottomTabDialog(mContext, contentViewPagerBeans, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // The row is found by the first wrapper's id, the same tag updateView gave it. Its
                // subtitle becomes "RGB:" plus the picked point color, the form updateView
                // rebuilds from a stored rgba.
                ContentTypeLightBackBean backBean = (ContentTypeLightBackBean) o;
                MenuBean menuBean = null;

                for (MenuBean bean : menuBeanArrayList) {
                    if (TextUtils.equals(bean.getTag() + "", wrapperList.get(0).getId() + "")) {
                        menuBean = bean;
                    }
                }

                if (null != menuBean) {
                    menuBean.setSubTitle(new SpannableString(RGB_COLON + ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV())));
                }

                mView.updateList(menuBeanArrayList);
                Map<String, Object> extraProperty = new HashMap<>();
                Map<String, Object> executorProperty = new HashMap<>();

                // functionCode is shared across wrappers in one map, so the last color or bright
                // wrapper decides it; light_temp and other types do not set it.
                extraProperty.put(RGBA, ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV()));
                // Each wrapper gets its own ExtraPropertyBean with the rgba, which makes
                // updateView show the RGB subtitle for it when the list is rebuilt.
                for (FunctionListBeanWrapper wrapper : wrapperList) {
                    ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                    extraPropertyBean.setRgba(ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV()));
                    if (wrapper.getValueType().equals("color1")) {
                        // 颜色
                        executorProperty.put(String.valueOf(wrapper.getDpId()), ColorTemperatureUtils.hsvToRGBHSV(backBean.getPointHSV(), backBean.getValueHSV()));
                        String functionCode = "color_light";
                        extraProperty.put("functionCode", functionCode);
                        extraPropertyBean.setFunctionCode(functionCode);
                    } else if (wrapper.getValueType().equals("color2")) {
                        executorProperty.put(String.valueOf(wrapper.getDpId()), ColorTemperatureUtils.hsvToString(backBean.getValueHSV()));
                        String functionCode = "color_light";
                        extraProperty.put("functionCode", functionCode);
                        extraPropertyBean.setFunctionCode(functionCode);
                    } else if (wrapper.getValueType().equals("bright")) {
                        // 亮度
                        executorProperty.put(String.valueOf(wrapper.getDpId()), backBean.getBrightness());
                        String functionCode = "white_light";
                        extraProperty.put("functionCode", functionCode);
                        extraPropertyBean.setFunctionCode(functionCode);
                    } else if (wrapper.getValueType().equals("light_temp")) {
                        // 色温
                        executorProperty.put(String.valueOf(wrapper.getDpId()), backBean.getTemp());
                    } else {
                        // Editable wrappers of other types get no executor value; non-editable
                        // ones send their default value unchanged.
                        if (!wrapper.getEditable()) {
                            executorProperty.put(String.valueOf(wrapper.getDpId()), wrapper.getDefaultValue());
                        }
                    }
                    wrapper.setExtraProperty(extraPropertyBean);
                    // chooseKey becomes the value written for this dp, or null when nothing was
                    // written, so the next dialog starts from the new state.
                    wrapper.setChooseKey(executorProperty.get(String.valueOf(wrapper.getDpId())));
                }

                // Everything is stored under the first wrapper's id only, and no display map is
                // written for light functions.
                extraPropertyMap.put(wrapperList.get(0).getId(), extraProperty);
                executorPropertyMap.put(wrapperList.get(0).getId(), executorProperty);

                if (isEdit) {
                    onTaskClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                if (isEdit) {
                    backActivity();
                }
                return true;
            }
        });

        // In edit mode, dismissing the dialog, after a confirm as well, leaves the page.
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isEdit) {
                        backActivity();
                    }
                }
            });
        }
    }

    /**
     * Choice stores keyed by wrapper id, filled by the dialog confirm callbacks and read only by
     * getActionData. executorPropertyMap decides which tasks exist; the other two only add to
     * them.
     */
    private Map<Long, Map<String, Object>> extraPropertyMap = new HashMap<>();
    private Map<Long, Map<String, Object>> executorPropertyMap = new HashMap<>();

    private Map<Long, Map<String, List<String>>> actionMapMap = new HashMap<>();

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Sends the close event to earlier scene pages first, then asks the view to finish this one.
     */
    public void backActivity() {
        SceneEventSender.closeBeforeActivity();
        mView.finishActivity();
    }

    @Override
    public void onEvent(ScenePageCloseModel model) {
        // Any page-close event on the bus finishes this activity directly.
        mContext.finish();
    }

    @Override
    public void onEvent(SceneModifyFunctionEventModel model) {
        // Reloads the rows only when the model accepted the modified bean, which also reopens
        // dialogs for rows with values; onTaskClick is called either way.
        if (mModel.updateActionWrapper(model.getBean())) {
            updateView();
        }
        onTaskClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run so the bus stops delivering events to a destroyed presenter.
        TuyaSdk.getEventBus().unregister(this);
    }
}
