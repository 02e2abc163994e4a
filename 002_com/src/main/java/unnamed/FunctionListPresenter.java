/*
 * Collects the device or group data-point functions for a scene action: it lists them as menu
 * rows, lets the user set a value for each row in a dialog, and turns the chosen values into scene
 * tasks. The constructor reads the launching intent to choose between editing one existing task
 * and creating new ones, builds the action model and registers on the event bus, which onDestroy
 * undoes. rebuildMenu fills menuBeans and, through buildSubTitle, the four flag maps that
 * handleMenuClick later reads to pick a dialog kind. Each dialog confirm stores results keyed by
 * wrapper id in dpValues, extraProperties and actionDisplays, which buildSceneTasks reads.
 * Subclasses supply submit and refresh.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TimeTransferUtils;

import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;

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
import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneModifyFunctionEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;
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
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.commonbiz.bean.SchemaExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景动作的功能列表Presenter
 */
public abstract class FunctionListPresenter extends BasePresenter implements SceneModifyFunctionEvent, ScenePageCloseEvent {
    public String sceneId;
    public String devId;
    public String groupName;
    /**
     * Only read from the intent when not editing, so it stays null in editing mode; if the extra
     * is absent it is null too.
     */
    public List<String> selectedDps;//已勾选的dps列表
    /**
     * Wrapper ids (as strings) whose dp id is in selectedDps; rebuildMenu appends to it on each
     * pass.
     */
    public List<String> selectedIds;//已选内容
    public boolean isGroup;
    /**
     * Defaults to 0 when the intent has no group id; used as the task's entity id only when
     * isGroup is set.
     */
    public long groupId;
    /**
     * Defaults to -1 when the extra is absent and is only read in editing mode.
     */
    public int taskTempId;
    public final Activity activity;
    public IFuncListView view;
    public IActionListModel actionListModel;
    /**
     * Non-null only in editing mode, where buildSceneTasks writes into this same instance instead
     * of creating tasks.
     */
    public SceneTask sceneTask = null;
    /**
     * The list handed to view.a; rebuildMenu and the confirm handlers change its contents in
     * place, so the list object itself is never replaced.
     */
    public ArrayList<MenuBean> menuBeans = new ArrayList<>();
    /**
     * Options of the most recent single-choose dialog; that dialog's confirm maps the picked index
     * back to a key through this field, so it must still hold that dialog's options when confirm
     * runs.
     */
    public List<OperateBean> operateBeans = new ArrayList<>();
    /**
     * The three maps below are keyed by wrapper id. Each holds the latest confirmed result for
     * that wrapper, and a later confirm for the same id replaces it.
     */
    public Map<Long, Map<String, Object>> extraProperties = new HashMap<>();
    /**
     * The inner map goes from dp id string to value; for a light dialog all its dps sit under the
     * first wrapper's id.
     */
    public Map<Long, Map<String, Object>> dpValues = new HashMap<>();
    public Map<Long, Map<String, List<String>>> actionDisplays = new HashMap<>();

    /**
     * Parsed from the device bean for devId and read by buildSubTitle to classify each dp as a
     * percent or countdown input.
     */
    public Map<String, SchemaExt> schemas;
    /**
     * 是否编辑模式
     */
    public boolean isTaskEditing = false;

    /**
     * The four maps are keyed by wrapper id string and are only ever set to true, by
     * buildSubTitle. A missing key counts as false in handleMenuClick. colorFlags marks countdown
     * inputs and lightFlags the second countdown kind.
     */
    public Map<String, Boolean> intFlags;
    public Map<String, Boolean> rangeFlags;
    public Map<String, Boolean> colorFlags;
    public Map<String, Boolean> lightFlags;


    /**
     * Every field the other methods read is set here, so the intent extras must be present before
     * the presenter is created.
     */
    public FunctionListPresenter(Activity activity, IFuncListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;

        // A non-empty task JSON means one existing task is being edited; otherwise the group name
        // and the dps already chosen elsewhere are read.
        String data = this.activity.getIntent().getStringExtra("extra_task_data");
        if (!TextUtils.isEmpty(data)) {
            this.sceneTask = JSONObject.parseObject(data, SceneTask.class);
            this.sceneId = this.activity.getIntent().getStringExtra("extra_scene_id");
            this.taskTempId = this.activity.getIntent().getIntExtra("extra_task_temp_id", -1);
            isTaskEditing = true;
        } else {
            this.groupName = this.activity.getIntent().getStringExtra("extra_group_name");
            this.sceneId = this.activity.getIntent().getStringExtra("extra_scene_id");
            this.selectedDps = (List<String>) this.activity.getIntent().getSerializableExtra("extra_has_select_dps");
        }
        // Group id, group flag and devId are read in both modes.
        this.groupId = this.activity.getIntent().getLongExtra("extra_group_id", 0L);
        this.isGroup = this.activity.getIntent().getBooleanExtra("extra_is_group", false);
        this.devId = this.activity.getIntent().getStringExtra("devId");
        // The model is given mHandler, so its results come back through handleMessage with codes
        // 1201 and 1202.
        this.actionListModel = new ActionListModel(activity, this.mHandler, isGroup);
        // Paired with the unregister in onDestroy; skipping that would leave the presenter on the
        // bus after the page is gone.
        TuyaSdk.getEventBus().register(this);
        selectedIds = new ArrayList<>();
        // Loaded once at construction, so schema data changed later is not seen by buildSubTitle.
        schemas = SceneDisplayUtil.parseSchemaExt(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));

        // These must exist before rebuildMenu runs, since buildSubTitle writes into them.
        intFlags = new HashMap<>();
        rangeFlags = new HashMap<>();
        colorFlags = new HashMap<>();
        lightFlags = new HashMap<>();
    }

    /**
     * 提交事件
     */
    public abstract void submit();

    /**
     * Returns the live list, so callers see later additions from rebuildMenu.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public boolean handleMessage(Message msg) {
        //1201：刷新菜单，1202：显示错误
        switch (msg.what) {
            case 1201:
                rebuildMenu();
                return true;
            case 1202:
                // For 1202 the handler expects msg.obj to be a Result; any other code falls
                // through to the base handler.
                Result result = (Result) msg.obj;
                ((IView) view).showToast(result.getError());
                return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * 刷新
     */
    public abstract void refresh();

    /**
     * 将dpValues转换成SceneTask列表
     */
    public List<SceneTask> buildSceneTasks() {
        // Builds one task per dpValues entry, in HashMap iteration order rather than the order
        // values were confirmed.
        List<SceneTask> sceneTasks = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> entry : dpValues.entrySet()) {
            // The stored values are copied into a fresh map, so the task gets its own map rather
            // than the one dpValues keeps.
            Map<String, Object> entryValue = (HashMap) entry.getValue();
            Map<String, Object> dpMap = new HashMap<>();
            for (Map.Entry<String, Object> e : entryValue.entrySet()) {
                dpMap.put(e.getKey(), e.getValue());
            }

            SceneTask sceneTask;
            // In editing mode every entry reuses the single edited task, so each pass replaces its
            // executor property and the list holds that same object once per entry.
            if (isTaskEditing) {
                sceneTask = this.sceneTask;
                sceneTask.setExecutorProperty(dpMap);
            } else {
                sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, dpMap);
                // For a group, the task created from devId is retargeted: entity id becomes the
                // group id as text, the name and icon are set only when available, and the
                // executor becomes the group dp issue.
                if (isGroup) {
                    sceneTask.setEntityId(String.valueOf(groupId));
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if (!TextUtils.isEmpty(groupName)) {
                        sceneTask.setEntityName(groupName);
                    }
                    if (groupBean != null && !TextUtils.isEmpty(groupBean.getIconUrl())) {
                        sceneTask.setDevIcon(groupBean.getIconUrl());
                    }
                    sceneTask.setActionExecutor("deviceGroupDpIssue");
                }
            }
            // Extras are merged into the task's existing extra map, so keys from extras overwrite,
            // e.g. existing {rgba: A} plus extras {rgba: B, functionCode: C} gives {rgba: B,
            // functionCode: C}; an empty extras map still sets the existing or a new empty map.
            if (extraProperties.containsKey(entry.getKey())) {
                Map<String, Object> stringObjectMap = sceneTask.getExtraProperty();
                if (stringObjectMap == null) {
                    stringObjectMap = new HashMap<>();
                }
                Map<String, Object> extras = extraProperties.get(entry.getKey());
                if (!extras.isEmpty()) {
                    for (Map.Entry<String, Object> e : extras.entrySet()) {
                        stringObjectMap.put(e.getKey(), e.getValue());
                    }
                }
                sceneTask.setExtraProperty(stringObjectMap);
            }
            if (actionDisplays.containsKey(entry.getKey())) {
                // The display map replaces the task's current one as a whole.
                sceneTask.setActionDisplayNew(actionDisplays.get(entry.getKey()));
            }
            sceneTasks.add(sceneTask);
        }
        return sceneTasks;
    }

    /**
     * 按下menuBean
     */
    public void handleMenuClick(MenuBean menuBean) {
        // The tag is the wrapper id as text and must fit in an int here, or parseInt throws. Only
        // the first returned wrapper decides the dialog kind.
        List<ActionBeanWrapper> wrapperList = actionListModel.a_3(Integer.parseInt(menuBean.getTag()));
        if (wrapperList.isEmpty()) return;
        ActionBeanWrapper actionBeanWrapper = wrapperList.get(0);
        if (actionBeanWrapper instanceof FunctionListBeanWrapper) {
            FunctionListBeanWrapper wrapper = (FunctionListBeanWrapper) actionBeanWrapper;
            // Type 0 opens a single-value dialog, type 1 one light dialog over every function
            // wrapper in the list; any other type or wrapper class does nothing.
            if (wrapper.getFunctionType() == 0) {
                // Flags absent from the map count as false, so a row whose subtitle was never
                // built opens a plain dialog.
                boolean isFlag = intFlags.get(menuBean.getTag()) == null ? false : intFlags.get(menuBean.getTag());
                boolean isRangeFlag = rangeFlags.get(menuBean.getTag()) == null ? false : rangeFlags.get(menuBean.getTag());
                boolean isColorFlag = colorFlags.get(menuBean.getTag()) == null ? false : colorFlags.get(menuBean.getTag());
                boolean isLightFlag = lightFlags.get(menuBean.getTag()) == null ? false : lightFlags.get(menuBean.getTag());
                showFunctionDialog(wrapper, isFlag, isRangeFlag, isColorFlag, isLightFlag);
            } else if (wrapper.getFunctionType() == 1) {
                List<FunctionListBeanWrapper> multiWrapper = new ArrayList<>();
                for (ActionBeanWrapper mulWrapper : wrapperList) {
                    if (mulWrapper instanceof FunctionListBeanWrapper) {
                        multiWrapper.add((FunctionListBeanWrapper) mulWrapper);
                    }
                }
                showLightDialog(multiWrapper);
            }
        }
    }

    /**
     * 是否编辑模式
     */
    public boolean isTaskMode() {
        return isTaskEditing;
    }

    /**
     * Clears the shared scene flow state and asks the view to finish; the dialogs call this on
     * cancel or dismiss in editing mode.
     */
    @Override
    public void a() {
        SceneFlowHelper.clear();
        view.finishActivity();
    }

    @Override
    public void onEvent(ScenePageCloseRequest event) {
        this.activity.finish();
    }

    @Override
    public void onEvent(FunctionListHolder event) {
        if (actionListModel.a(event.getWrapper())) {
            rebuildMenu();
        }
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 重新添加menu
     */
    public final void rebuildMenu() {
        // menuBeans is cleared and refilled with the new menu beans. Within one pass,
        // unselected items come first and already-selected ones after.
        List<ActionBeanWrapper> allWrappers = actionListModel.f_2();
        // When the model returns null or nothing, menuBeans keeps its old rows and the view is not
        // updated.
        if (allWrappers != null && !allWrappers.isEmpty()) {
            ArrayList<MenuBean> originMenus = new ArrayList<>();
            ArrayList<MenuBean> addedMenus = new ArrayList<>();
            for (ActionBeanWrapper entityBean : allWrappers) {
                MenuBean menBean = new MenuBean();
                menBean.setTitle(entityBean.getName());
                // Each row's tag is the wrapper id, which handleMenuClick and the confirm handlers
                // use to find the row again.
                menBean.setUri("mock");
                menBean.setTag(String.valueOf(entityBean.getId()));
                menBean.setData(new IMenuBean());
                // Besides the text, this call records the wrapper's flags, which handleMenuClick
                // needs later.
                String subTitle = buildSubTitle(entityBean);
                if (entityBean instanceof FunctionListBeanWrapper) {
                    FunctionListBeanWrapper wrapper = (FunctionListBeanWrapper) entityBean;
                    // A stored rgba value replaces the computed subtitle with an RGB label, the
                    // same form the light dialog writes on confirm.
                    if (wrapper.getExtraProperty() != null && !TextUtils.isEmpty(wrapper.getExtraProperty().getRgba())) {
                        subTitle = "RGB:" + wrapper.getExtraProperty().getRgba();
                    }

                }

                menBean.setSubTitle(new SpannableString(subTitle));


                // With no selectedDps, as in editing mode, every row goes to the unselected list.
                if (selectedDps != null) {
                    if (selectedDps.contains(String.valueOf(entityBean.getDpId()))) {
                        //已选
                        selectedIds.add(String.valueOf(entityBean.getId()));
                        boolean hasExist = false;
                        // Rows are kept unique by tag within each list, so a repeated wrapper id
                        // keeps its first row.
                        for (MenuBean m : addedMenus) {
                            if (m.getTag().equals(String.valueOf(entityBean.getId()))) {
                                hasExist = true;
                                break;
                            }
                        }
                        if (!hasExist)
                            addedMenus.add(menBean);
                    } else {
                        boolean hasExist = false;
                        for (MenuBean m : originMenus) {
                            if (m.getTag().equals(String.valueOf(entityBean.getId()))) {
                                hasExist = true;
                                break;
                            }
                        }
                        if (!hasExist)
                            originMenus.add(menBean);

                    }
                } else {
                    boolean hasExist = false;
                    for (MenuBean m : originMenus) {
                        if (m.getTag().equals(String.valueOf(entityBean.getId()))) {
                            hasExist = true;
                            break;
                        }
                    }
                    if (!hasExist)
                        originMenus.add(menBean);

                }
            }
            // Clearing and refilling keeps the same list object the view and dialogs refer to.
            menuBeans.clear();
            menuBeans.addAll(originMenus);
            menuBeans.addAll(addedMenus);
            view.a(menuBeans);
        }

        // In editing mode this also runs when no wrappers came back, over the existing menuBeans.
        // Every menu with a non-empty subtitle opens its dialog, so a rebuild pops a dialog for
        // each item that already has a value.
        if (isTaskEditing) {
            for (MenuBean menBean : menuBeans) {
                if (!TextUtils.isEmpty(menBean.getSubTitle())) {
                    handleMenuClick(menBean);
                }
            }
        }

    }

    /**
     * Starts from the chosen raw value and formats it by the first matching rule: percent, second
     * percent kind, countdown, second countdown kind, then scaled value with unit. Only the
     * matching branch's flag is set.
     */
    public final String buildSubTitle(ActionBeanWrapper entityBean) {
        String subContent = entityBean.getChooseRangeValue();
        // The flag is set even when nothing is chosen yet, so the dialog kind is known before a
        // first value exists.
        if (PercentUtils.isPercentInput(schemas, String.valueOf(entityBean.getDpId()))) {
            intFlags.put(String.valueOf(entityBean.getId()), true);
            if (!TextUtils.isEmpty(subContent)) {
                //百分比，/max取百分
                subContent = PercentUtils.formatPercent(Integer.parseInt(subContent), entityBean.getValueSceheamData().getMin(), entityBean.getValueSceheamData().getMax());
            }
        } else if (PercentUtils.isPercent1Input(schemas, String.valueOf(entityBean.getDpId()))) {
            rangeFlags.put(String.valueOf(entityBean.getId()), true);
            if (!TextUtils.isEmpty(subContent)) {
                //百分比，/max取百分
                subContent = PercentUtils.formatPercent1(Integer.parseInt(subContent), entityBean.getValueSceheamData().getMin(), entityBean.getValueSceheamData().getMax());
            }
        } else if (SceneDisplayUtil.isCountdownInput(schemas, String.valueOf(entityBean.getDpId()))) {
            colorFlags.put(String.valueOf(entityBean.getId()), true);
            if (!TextUtils.isEmpty(subContent))
                subContent = TimeTransferUtils.secondToShowText(activity, Integer.parseInt(subContent));
        } else if (SceneDisplayUtil.isCountdown1Input(schemas, String.valueOf(entityBean.getDpId()))) {
            lightFlags.put(String.valueOf(entityBean.getId()), true);
            if (!TextUtils.isEmpty(subContent))
                subContent = TimeTransferUtils.secondToShowText(activity, Integer.parseInt(subContent));
        } else {
            if (!TextUtils.isEmpty(subContent)) {
                // Only "value" types are formatted here; other types show the raw chosen value.
                if (entityBean.getType().equals("value")) {
                    ValueSchemaBean valueSceheamData = entityBean.getValueSceheamData();
                    if (valueSceheamData != null) {
                        // The raw integer is divided by ten to the scale, e.g. "255" with scale 1
                        // gives 255 / 10 = 25.5, printed with "%.1f" as "25.5" plus the unit.
                        // String.format uses the default locale, so the separator can be a comma.
                        if (valueSceheamData.getScale() > 0) {
                            double pow = Math.pow(10, valueSceheamData.getScale());
                            subContent = String.format("%." + valueSceheamData.getScale() + "f", Integer.parseInt(subContent) / pow) + valueSceheamData.getUnit();
                        } else {
                            // With scale 0 or less the raw value is shown unchanged with the unit;
                            // with no schema it is shown bare.
                            subContent = subContent + valueSceheamData.getUnit();
                        }
                    }
                }
            }
        }

        return subContent;
    }


    /**
     * handleMenuClick passes the int, range, color and light flags as isType2, isType3,
     * isCountDown and isCountDownHm. Value types get a countdown, hour-minute countdown or seek
     * bar page; all other types get a single-choose list.
     */
    public final void showFunctionDialog(final FunctionListBeanWrapper wrapper, final boolean isType2, final boolean isType3, final boolean isCountDown, final boolean isCountDownHm) {
        ContentViewPagerBean pagerBean = new ContentViewPagerBean();
        pagerBean.setTitle(wrapper.getName());
        pagerBean.setShowFooter(true);
        AbsContentTypeViewBean typeViewBean = null;
        if (wrapper.getType() != null && wrapper.getType().equals("value")) {
            if (isCountDown) {
                //时间显秒
                pagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
                ContentTypeCountDownBean contentTypeCountDownBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSheemaData = wrapper.getValueSceheamData();
                contentTypeCountDownBean.setMaxTime(valueSheemaData.getMax());
                contentTypeCountDownBean.setMinTime(valueSheemaData.getMin());
                // The start value is the chosen key as an integer or, before any choice, the
                // schema minimum; chooseKey + "" lets this accept a number or a string.
                contentTypeCountDownBean.setTime(wrapper.getChooseKey() == null ? valueSheemaData.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                contentTypeCountDownBean.setNeedStartCounting(false);
                typeViewBean = contentTypeCountDownBean;
            } else if (isCountDownHm) {
                //时间显分秒
                pagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN_HM);
                ContentTypeCountDownBean contentTypeCountDownBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSheemaData = wrapper.getValueSceheamData();
                contentTypeCountDownBean.setMaxTime(valueSheemaData.getMax());
                contentTypeCountDownBean.setMinTime(valueSheemaData.getMin());
                contentTypeCountDownBean.setTime(wrapper.getChooseKey() == null ? valueSheemaData.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                contentTypeCountDownBean.setNeedStartCounting(false);
                typeViewBean = contentTypeCountDownBean;
            } else {
                pagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
                ContentTypeSeekBarBean contentTypeSeekBarBean = new ContentTypeSeekBarBean();
                ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
                contentTypeSeekBarBean.setMax(valueSceheamData.getMax());
                contentTypeSeekBarBean.setMin(valueSceheamData.getMin());
                contentTypeSeekBarBean.setStep(valueSceheamData.getStep());
                contentTypeSeekBarBean.setScale(valueSceheamData.getScale());
                contentTypeSeekBarBean.setCurrent(wrapper.getChooseKey() == null ? valueSceheamData.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                // The seek bar type is 2 for percent input and 3 for the second percent kind; only
                // type 0 gets the schema unit.
                if (isType2) {
                    contentTypeSeekBarBean.setType(2);
                } else if (isType3) {
                    contentTypeSeekBarBean.setType(3);
                } else {
                    contentTypeSeekBarBean.setType(0);
                    contentTypeSeekBarBean.setUnit(valueSceheamData.getUnit());
                }
                typeViewBean = contentTypeSeekBarBean;
            }
        } else {
            pagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            ContentTypeSingleChooseBean contentTypeSingleChooseBean = new ContentTypeSingleChooseBean();
            // Replaces the field that onConfirm reads to turn the picked index into a key.
            operateBeans = buildOperateBeans(wrapper);
            String[] operators = new String[operateBeans.size()];
            // Stays -1 when no option matches the current choice.
            int defaultChoose = -1;
            for (int i = 0; i < operateBeans.size(); i++) {
                OperateBean operateBean = operateBeans.get(i);
                operators[i] = operateBean.getTitle();
                if (operateBean.isChoose()) {
                    defaultChoose = i;
                }
            }
            contentTypeSingleChooseBean.setChooseItem(defaultChoose);
            contentTypeSingleChooseBean.setItems(operators);
            typeViewBean = contentTypeSingleChooseBean;
        }
        pagerBean.setContentTypeViewBean(typeViewBean);
        ArrayList<ContentViewPagerBean> viewPagerBeanList = new ArrayList<>();
        viewPagerBeanList.add(pagerBean);
        // onConfirm receives the value itself for value types and an option index otherwise. It
        // updates the matching row's subtitle, pushes the list to the view and stores the three
        // per-wrapper results; any exception is printed and the dialog still reports success.
        Dialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, viewPagerBeanList, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object key) {
                try {
                    if (wrapper.getType() == null || !wrapper.getType().equals("value")) {
                        // The index is converted to the option's range key before it is stored.
                        key = operateBeans.get((int) key).getKey();
                    }
                    wrapper.setChooseKey(key);
                    for (MenuBean menBean : menuBeans) {
                        String tag = menBean.getTag();
                        long wrapperId = wrapper.getId();
                        // Rows are matched by parsing the tag back to a long and comparing with
                        // the wrapper id.
                        if (Long.parseLong(tag) == wrapperId) {
                            menBean.setSubTitle(new SpannableString(buildSubTitle(wrapper)));
                        }
                    }
                    view.a(menuBeans);
                    Map<String, Object> extraProperty = new HashMap<>();
                    Map<String, Object> dpMaps = new HashMap<>();
                    // Extra property, dp map and display map are all built from the same flags the
                    // dialog was opened with.
                    extraProperty = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(wrapper, isType2, isType3, isCountDown, isCountDownHm, extraProperty);
                    dpMaps = OperatorGenerateDataManager.deviceMap(wrapper, key);

                    Map<String, List<String>> actionDisplay = OperatorGenerateDataManager.deviceActionMap(activity, wrapper, isType2, isType3, isCountDown, isCountDownHm);
                    extraProperties.put(wrapper.getId(), extraProperty);
                    dpValues.put(wrapper.getId(), dpMaps);
                    actionDisplays.put(wrapper.getId(), actionDisplay);

                    // In editing mode the subclass refresh runs right after each confirm.
                    if (isTaskEditing) {
                        refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // In editing mode cancelling ends the page through a().
            @Override
            public boolean onCancel(Object key) {
                if (isTaskEditing) {
                    FunctionListPresenter.this.a();
                }
                return true;
            }
        });
        // In editing mode any dismissal of the dialog also ends the page through a().
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isTaskEditing) {
                        FunctionListPresenter.this.a();
                    }
                }
            });
        }
    }

    /**
     * Pairs each display value with the range key at the same index, so rangeKeys must be at least
     * as long as values. The match uses string forms, so an Integer key 1 matches a chosen "1"; a
     * null choice becomes "null" and matches only a key with that text.
     */
    public final List<OperateBean> buildOperateBeans(FunctionListBeanWrapper wrapper) {

        List<String> values = wrapper.getRangeValues();
        List<Object> rangeKeys = wrapper.getRangeKeys();
        List<OperateBean> operatorBeans = new ArrayList<>();
        int size = values.size();
        for (int i = 0; i < size; i++) {
            OperateBean operateBean = new OperateBean();
            operateBean.setTitle(values.get(i));
            operateBean.setKey(rangeKeys.get(i));
            if (String.valueOf(wrapper.getChooseKey()).equals(String.valueOf(rangeKeys.get(i)))) {
                operateBean.setChoose(true);
            } else {
                operateBean.setChoose(false);
            }
            operatorBeans.add(operateBean);
        }
        return operatorBeans;
    }

    /**
     * Merges several light wrappers into one dialog titled by the first, skipping non-editable
     * ones for the initial state. Later wrappers override earlier ones: color types and light_temp
     * always set the page type, bright only when none is set yet. A color wrapper replaces the
     * whole currentHSV array, so a bright value read before it is lost.
     */
    public final void showLightDialog(final List<FunctionListBeanWrapper> wrappers) {
        ContentViewPagerBean pagerBean = new ContentViewPagerBean();
        pagerBean.setTitle(wrappers.get(0).getName());
        pagerBean.setShowFooter(true);
        AbsContentTypeViewBean typeViewBean = null;
        float[] currentHSV = new float[3];
        int[] maxHS = new int[2];
        int[] minHS = new int[2];
        // These defaults serve as the brightness bounds and, for a color1 wrapper, as its
        // second-channel bounds; a bright wrapper earlier in the list changes them first.
        int currentBright = 255;
        int minBright = 27;
        for (FunctionListBeanWrapper wrapper : wrappers) {
            if (!wrapper.getEditable()) {
                continue;
            }
            Object chooseKey = wrapper.getChooseKey();
            String valueType = "";
            if ((valueType = wrapper.getValueType()).equals("color2")) {
                pagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_NEW);
                if (chooseKey == null) {
                    currentHSV = ColorHexUtils.parseHexWords("000003e803e8");
                } else {
                    currentHSV = ColorHexUtils.parseHexWords((String) chooseKey);
                }
                maxHS[0] = 1000;
                maxHS[1] = 1000;
                minHS[0] = 0;
                minHS[1] = 0;
            } else if (valueType.equals("color1")) {
                pagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_OLD);
                if (chooseKey == null) {
                    currentHSV = ColorHexUtils.parseTailHex("ff00000000ffff");
                } else {
                    currentHSV = ColorHexUtils.parseTailHex((String) chooseKey);
                }
                maxHS[0] = 255;
                maxHS[1] = currentBright;
                minHS[0] = 0;
                minHS[1] = minBright;
            } else {
                // Without schema data max and min stay 0, and bright then keeps the default
                // brightness because max == 0.
                int max = 0;
                int min = 0;
                if (wrapper.getValueSceheamData() != null) {
                    max = wrapper.getValueSceheamData().getMax();
                    min = wrapper.getValueSceheamData().getMin();
                }
                if (valueType.equals("bright")) {
                    currentBright = max == 0 ? currentBright : max;
                    minBright = PercentUtils.percentToValue(1, min, max);
                    if (pagerBean.getContentType() == null)
                        pagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
                    if (chooseKey == null) {
                        // Brightness is kept in slot 0 and light temperature in slot 1, sharing
                        // the array the color types fill.
                        currentHSV[0] = currentBright;
                    } else {
                        currentHSV[0] = Float.valueOf(chooseKey + "");
                    }
                    maxHS[0] = currentBright;
                    minHS[0] = minBright;
                } else if (valueType.equals("light_temp")) {
                    pagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_BAT);
                    if (chooseKey == null) {
                        currentHSV[1] = min;
                    } else {
                        currentHSV[1] = Float.valueOf(chooseKey + "");
                    }
                    maxHS[1] = max;
                    minHS[1] = min;
                }
            }
        }
        ContentTypeLightBean contentTypeLightBean = new ContentTypeLightBean();
        contentTypeLightBean.setColorCurrent(currentHSV);
        contentTypeLightBean.setColorMax(maxHS);
        contentTypeLightBean.setColorMin(minHS);

        typeViewBean = contentTypeLightBean;
        pagerBean.setContentTypeViewBean(typeViewBean);
        // Falls back to the white brightness page when no wrapper set a type, e.g. when every
        // wrapper is non-editable.
        if (pagerBean.getContentType() == null)
            pagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
        ArrayList<ContentViewPagerBean> viewPagerBeanList = new ArrayList<>();
        viewPagerBeanList.add(pagerBean);
        // On confirm the key is cast to the light result bean. Only the first wrapper's row gets
        // the RGB subtitle, and all dp values are stored under the first wrapper's id, so
        // buildSceneTasks makes one task for the whole group. No display map is stored for it.
        Dialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, viewPagerBeanList, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object key) {
                ContentTypeLightBackBean contentTypeLightBean = (ContentTypeLightBackBean) key;
                //显示rgb
                for (MenuBean menuBean : menuBeans) {
                    if (String.valueOf(wrappers.get(0).getId()).equals(menuBean.getTag())) {
                        menuBean.setSubTitle(new SpannableString("RGB:" + ColorHexUtils.hsvToHex(contentTypeLightBean.getPointHSV())));
                    }
                }
                view.a(menuBeans);
                Map<String, Object> extraProperty = new HashMap<>();
                // This local map hides the field of the same name; the field is written explicitly
                // below.
                Map<String, Object> dpValues = new HashMap<>();
                extraProperty.put("rgba", ColorHexUtils.hsvToHex(contentTypeLightBean.getPointHSV()));
                for (FunctionListBeanWrapper wrapper : wrappers) {
                    ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                    extraPropertyBean.setRgba(ColorHexUtils.hsvToHex(contentTypeLightBean.getPointHSV()));
                    // The checks run in this order, so a non-editable color, bright or light_temp
                    // wrapper still gets the dialog's value; only other non-editable types fall
                    // back to their default value.
                    if (wrapper.getValueType().equals("color1")) {
                        dpValues.put(String.valueOf(wrapper.getDpId()), ColorHexUtils.buildColorCode(contentTypeLightBean.getPointHSV(), contentTypeLightBean.getValueHSV()));
                        // The functionCode of the last matching wrapper wins in the shared extra
                        // map; light_temp sets none.
                        extraProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrapper.getValueType().equals("color2")) {
                        dpValues.put(String.valueOf(wrapper.getDpId()), ColorHexUtils.hsvToHex(contentTypeLightBean.getValueHSV()));
                        extraProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrapper.getValueType().equals("bright")) {
                        dpValues.put(String.valueOf(wrapper.getDpId()), contentTypeLightBean.getBrightness());
                        extraProperty.put("functionCode", "white_light");
                        extraPropertyBean.setFunctionCode("white_light");
                    } else if (wrapper.getValueType().equals("light_temp")) {
                        dpValues.put(String.valueOf(wrapper.getDpId()), contentTypeLightBean.getTemp());
                    } else if (!wrapper.getEditable()) {
                        //不可修改的dps
                        dpValues.put(String.valueOf(wrapper.getDpId()), wrapper.getDefaultValue());
                    }
                    wrapper.setExtraProperty(extraPropertyBean);
                    // Each wrapper's choice becomes its dp value, or null when no branch above
                    // matched.
                    wrapper.setChooseKey(dpValues.get(String.valueOf(wrapper.getDpId())));
                }
                extraProperties.put(wrappers.get(0).getId(), extraProperty);
                FunctionListPresenter.this.dpValues.put(wrappers.get(0).getId(), dpValues);

                // In editing mode the subclass refresh runs after each confirm, as in the
                // single-value dialog.
                if (isTaskEditing) {
                    refresh();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object key) {
                if (isTaskEditing) {
                    FunctionListPresenter.this.a();
                }
                return true;
            }
        });
        // As with the single-value dialog, any dismissal in editing mode ends the page through
        // a().
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isTaskEditing) {
                        FunctionListPresenter.this.a();
                    }
                }
            });
        }
    }


}
