/*
 * Presents the scene conditions offered for one device and turns the user's chosen values into a
 * single condition record for the scene. The constructor reads the device and scene ids from the
 * launching intent, registers on the SDK event bus, creates the condition model and parses the
 * device's schema extensions into schemaMap. The model reports back through mHandler, where
 * message 2 rebuilds the menu and message 1 shows an error. getConditionText formats a condition
 * and, as a side effect, records in four flag maps which condition ids use special input.
 * buildConditionInfo calls it itself before reading those flags, while openConditionPage reads
 * flags left by earlier calls such as updateMenuList. onDestroy must run to unregister from the
 * bus.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TemperatureUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.commonbiz.bean.SchemaExt;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractConditionPresenter extends BasePresenter implements ScenePageCloseEvent, SceneModifyActionEvent {
    /**
     * Result of buildConditionInfo, combining every condition that has a chosen value into one
     * record.
     */
    public static class ConditionInfo {
        public String name;
        /**
         * Comma-joined dp ids of all included conditions, as built by joinValues, for example
         * "1,3".
         */
        public String dpId;
        public int entityType;
        /**
         * One list per included condition, in the form "$dp<id>", then the operator, then the
         * typed value; raw conditions hold only the "$dp<id>" element.
         */
        public List<Object> values;
        public String displayText;
        public String extraText;
        public ConditionExtraInfoBean extraInfo;
        /**
         * Left null unless a raw condition was included, in which case it is 2.
         */
        public Integer valueType;
        public String iconUrl;

        public ConditionInfo() {
        }

        public String getName2() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDpId2() {
            return dpId;
        }

        public void setDpId(String dpId) {
            this.dpId = dpId;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType2(int entityType) {
            this.entityType = entityType;
        }

        public List<Object> getValues() {
            return values;
        }

        public void setValues(List<Object> values) {
            this.values = values;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public String getDisplayText() {
            return this.displayText;
        }

        public String getExtraText() {
            return extraText;
        }

        public void setExtraText(String extraText) {
            this.extraText = extraText;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getValueType() {
            return valueType;
        }

        public void setValueType(Integer valueType) {
            this.valueType = valueType;
        }
    }

    public IFuncListView view;
    public final Activity activity;
    public String deviceId;
    /**
     * Parsed once in the constructor from the device bean; every input-kind check in
     * getConditionText looks up dp ids here.
     */
    public final Map<String, SchemaExt> schemaMap;
    public IConditionListModel conditionModel;
    public String sceneId;
    /**
     * The four flag maps are keyed by condition id as a string; entries are only ever set to true
     * and never removed, so a missing key means the kind was not detected.
     */
    public Map<String, Boolean> percentFlags;
    public Map<String, Boolean> percent1Flags;
    public Map<String, Boolean> boolFlags;
    public Map<String, Boolean> rawFlags;
    /**
     * Stays null if the service lookup throws an Error; every use below checks for null first.
     */
    public StatService statService;

    public AbstractConditionPresenter(Activity activity, IFuncListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        deviceId = activity.getIntent().getStringExtra("devId");
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // Registration lets both onEvent methods receive scene-modify and page-close events;
        // onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);
        // Called from the constructor after activity is assigned, because the default model is
        // built from activity and mHandler; a subclass override runs before the subclass's own
        // constructor body.
        conditionModel = createModel();

        // Depends on deviceId, so it must come after the intent extras are read.
        schemaMap = SceneDisplayUtil.parseSchemaExt(TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId));

        percentFlags = new HashMap<>();
        percent1Flags = new HashMap<>();
        boolFlags = new HashMap<>();
        rawFlags = new HashMap<>();

        // Only Error is caught, for example a missing class; statService then keeps its null
        // value.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error error) {
            // the stat service is optional
        }
    }

    /**
     * Binds the model to this presenter's handler so its result messages reach handleMessage.
     */
    public IConditionListModel createModel() {
        return new DeviceConditionModel(activity, mHandler);
    }


    /**
     * Builds the subtitle as operator label (value type only), then the value formatted by the
     * first matching input kind, then the unit. Percent and countdown branches return early
     * without the unit when a value is set. With no value chosen and a non-value type the result
     * is "".
     */
    public String getConditionText(ConditionBeanWrapper condition) {
        StringBuilder sb = new StringBuilder();
        String operatorLabel;
        if (condition.getType().equals("value") && !TextUtils.isEmpty(operatorLabel = condition.getChoosedOperator())) {
            sb.append(SceneDisplayUtil.getOperatorLabel(operatorLabel));
        }
        String displayValue = condition.getChooseRangeValue();
        // The first matching kind wins, and its flag is recorded even when no value has been
        // chosen yet.
        if (PercentUtils.isPercentInput(schemaMap, String.valueOf(condition.getDpId()))) {
            percentFlags.put(String.valueOf(condition.getId()), true);
            if (!TextUtils.isEmpty(displayValue)) {
                int maxValue = condition.getValueSceheamData().getMax();
                int minValue = condition.getValueSceheamData().getMin();
                // The stored value must be numeric text, or Integer.parseInt throws
                // NumberFormatException.
                sb.append(PercentUtils.formatPercent(Integer.parseInt(displayValue), minValue, maxValue));
                return sb.toString();
            }
        } else if (PercentUtils.isPercent1Input(schemaMap, String.valueOf(condition.getDpId()))) {
            percent1Flags.put(String.valueOf(condition.getId()), true);
            if (!TextUtils.isEmpty(displayValue)) {
                int maxValue = condition.getValueSceheamData().getMax();
                int minValue = condition.getValueSceheamData().getMin();
                sb.append(PercentUtils.formatPercent1(Integer.parseInt(displayValue), minValue, maxValue));
                return sb.toString();
            }
        } else if (SceneDisplayUtil.isCountdownInput(schemaMap, String.valueOf(condition.getDpId()))) {
            boolFlags.put(String.valueOf(condition.getId()), true);
            if (!TextUtils.isEmpty(displayValue)) {
                sb.append(displayValue);
                return sb.toString();
            }
        } else if (SceneDisplayUtil.isCountdown1Input(schemaMap, String.valueOf(condition.getDpId()))) {
            rawFlags.put(String.valueOf(condition.getId()), true);
            if (!TextUtils.isEmpty(displayValue)) {
                sb.append(displayValue);
                return sb.toString();
            }
        }
        if (!TextUtils.isEmpty(displayValue)) {
            if (condition.getType().equals("value")) {
                int scale = condition.getValueSceheamData().getScale();
                double div = Math.pow(10, scale);
                // Scale 0 gives a divisor of 1, so the raw text is appended without parsing.
                if (div == 1) {
                    sb.append(displayValue);
                } else {
                    // Example: value "255" with scale 1 gives divisor 10 and format "%.1f",
                    // producing "25.5" before the unit is added.
                    sb.append(String.format("%." + scale + "f", Integer.parseInt(displayValue) / div));
                }
            } else {
                sb.append(displayValue);
            }
        }
        // The unit is added only when something was written, so an empty condition does not show a
        // bare unit.
        if (!TextUtils.isEmpty(sb)) {
            sb.append(condition.getValueUnit());
        }
        return sb.toString();
    }

    public abstract void loadConditions();

    /**
     * Codes 2 and 1 come from the condition model; other codes go to the base class. Returns true
     * when this method handled the code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                updateMenuList();
                break;
            case 1:
                // For code 1, msg.obj is expected to be a Result carrying the error text.
                Result data = (Result) msg.obj;
                view.showMessage(data.getError());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * The menu tag is the condition id set in updateMenuList, and it must parse as an int. When
     * the model has no condition for it, the tag is one of the fixed entry ids, which open a
     * chooser page instead of an editor.
     */
    public void openConditionPage(Activity activity, MenuBean menuBean) {
        ConditionBeanWrapper condition = conditionModel.getCondition(Integer.parseInt(menuBean.getTag()));
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", sceneId);
        if (condition == null) {
            intent.setClass(activity, DeviceChooseActivity.class);
            // 12345 keeps DeviceChooseActivity with no type, 12346 adds type 2, and 12347 switches
            // to GeofenceSelectActivity. 12348 never starts a page. Any other unknown tag also
            // opens DeviceChooseActivity without a type.
            if (Integer.parseInt(menuBean.getTag()) != 12345) {
                if (Integer.parseInt(menuBean.getTag()) == 12346) {
                    intent.putExtra("type", 2);
                } else if (Integer.parseInt(menuBean.getTag()) == 12347) {
                    intent.setClass(activity, GeofenceSelectActivity.class);
                } else if (Integer.parseInt(menuBean.getTag()) == 12348) {
                    // For a disabled 12348 entry, the message depends on whether the current
                    // scene's actions pass isNoConditions. An enabled entry saves the empty
                    // condition, which also finishes the activity.
                    if (menuBean.isDisable()) {
                        if (SceneDisplayUtil.isNoConditions(SceneCacheHelper.getInstance().getCurrentScene().getActions())) {
                            FamilyDialogUtils.showConfirmDialog(this.activity, "", this.activity.getString(R.string.scene_action_not_support_this_condition), this.activity.getString(R.string.ty_confirm), null);
                        } else {
                            FamilyDialogUtils.showConfirmDialog(this.activity, "", this.activity.getString(R.string.scene_maunal_execute_not_exsit_with_other), this.activity.getString(R.string.ty_confirm), null);
                        }
                    } else {
                        saveEmptyCondition();
                    }
                }
            }
            // 12348 is fully handled above, by a dialog or by saveEmptyCondition, so no page is
            // started for it.
            if (Integer.parseInt(menuBean.getTag()) == 12348) {
                return;
            }
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (TextUtils.equals(condition.getType(), "value")) {
            if (TextUtils.equals("temp", condition.getEntitySubId())) {
                if (statService != null) {
                    statService.event("4iwhgfLMZoYnjqczbMoCZ");
                }
            }
            intent.setClass(activity, ConditionValueOperatorActivity.class);
            intent.putExtra("extra_scene_id", sceneId);
            intent.putExtra("extra_operate_data", JSONObject.toJSONString(condition));
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else {
            // The sub id selects which statistics event to send; an unmatched sub id sends none,
            // and the page still opens.
            if (!TextUtils.isEmpty(condition.getEntitySubId())) {
                if (TextUtils.equals("temp", condition.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4iwhgfLMZoYnjqczbMoCZ");
                    }
                } else if (TextUtils.equals("humidity", condition.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4wWsQvb9r9pUBE9E8JqIG");
                    }
                } else if (TextUtils.equals("condition", condition.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4Kutb5ugXFIoXe4USYgZO");
                    }
                } else if (TextUtils.equals("pm25", condition.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4eKNM64Ea9vOlT2D6GagL");
                    }
                } else if (TextUtils.equals("aqi", condition.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4xwKXh00EpR2YJTBpPyRR");
                    }
                } else if (TextUtils.equals("sunsetrise", condition.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4zfFVQu24K1CxKOJLTDBl");
                    }
                }
            }
            intent.setClass(activity, ConditionOperateListActivity.class);
            // Entity types 11 and 9 go back to the device chooser with their type and sub id
            // instead of the operate list.
            if (condition.getEntityType() == 11 || condition.getEntityType() == 9) {
                try {
                    intent.putExtra("type", condition.getEntityType());
                    intent.putExtra("entitySubId", condition.getEntitySubId());
                    intent.setClass(activity, DeviceChooseActivity.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                try {
                    intent.putExtra("extra_operate_data", JSONObject.toJSONString(condition));
                    // The flags are looked up by menu tag, which equals the condition id string
                    // that getConditionText used as the key.
                    intent.putExtra("extra_operate_percent", percentFlags.get(menuBean.getTag()));
                    intent.putExtra("extra_operate_percent_1", percent1Flags.get(menuBean.getTag()));
                } catch (Exception exception) {
                    // If serialization fails, the page receives an empty JSON object instead of
                    // the condition.
                    intent.putExtra("extra_operate_data", "{}");
                    exception.printStackTrace();
                }
            }
            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }

    /**
     * The event's bean is cast to ConditionBeanWrapper. The menu is rebuilt only when the model
     * reports the condition as added, but onConditionsChanged runs in both cases.
     */
    public void onEvent(SceneModifyActionEventModel scene) {
        if (conditionModel.addCondition((ConditionBeanWrapper) scene.getBean())) {
            updateMenuList();
        }
        onConditionsChanged();
    }

    public abstract void onConditionsChanged();

    /**
     * A page-close event finishes the host activity.
     */
    @Override
    public void onEvent(IntWrapper intWrapper) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this presenter after the page is gone.
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Merges every condition that has a chosen key. dpId accumulates across conditions, while
     * displayText, iconUrl and valueType are overwritten, so the last included condition decides
     * them. Example: dp 1 of type value with "<" and 25, then dp 3 of type bool with true, gives
     * dpId "1,3" and values [["$dp1","<",25],["$dp3",op,true]]. With no chosen keys, dpId is null,
     * values is empty, displayText is "" and entityType is 1.
     */
    public ConditionInfo buildConditionInfo() {
        List<ConditionBeanWrapper> conds = conditionModel.getConditionList();
        String extra = null;
        List<Object> beans = new ArrayList<>();
        int entityType = 1;
        String displays = "";
        Integer valueType = null;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        // Starts from the global temperature unit; a condition's non-empty unit or city name
        // overrides it below.
        extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
        String iconUrl = "";
        for (ConditionBeanWrapper condition : conds) {
            Object choosedValue = condition.getChooseKey();
            if (choosedValue == null) {
                continue;
            }
            if (condition.getEntityType() != 0) {
                // A zero entity type keeps the previous value, so the default 1 survives only if
                // every included condition has type 0.
                entityType = condition.getEntityType();
            }
            extra = joinValues(extra, String.valueOf(condition.getDpId()));
            List<Object> bean2 = new ArrayList<>();
            String type = condition.getType();
            bean2.add("$dp" + condition.getDpId());

            if (!TextUtils.equals(type, "raw")) {
                bean2.add(condition.getChoosedOperator());
                // This call also records the percent flags that are read further down in the same
                // iteration.
                displays = condition.getName() + ":" + getConditionText(condition);
            } else {
                displays = condition.getName();
                valueType = 2;
            }
            ConditionExtraInfoBean extra1 = condition.getExtraInfo();
            if (extra1 != null) {
                if (!TextUtils.isEmpty(extra1.getTempUnit())) {
                    extraInfoBean.setTempUnit(extra1.getTempUnit());
                }
                if (!TextUtils.isEmpty(extra1.getCityName())) {
                    extraInfoBean.setCityName(extra1.getCityName());
                }
            }
            // The percent map is keyed by extra, which by now holds all dp ids joined so far, such
            // as "1,3" on the second condition. Each setPercent replaces the previous map.
            Boolean percentFlag = percentFlags.get(String.valueOf(condition.getId()));
            if (percentFlag != null && percentFlag) {
                int minValue = condition.getValueSceheamData().getMin();
                int maxValue = condition.getValueSceheamData().getMax();
                // The chosen key must be an Integer here, or the cast throws ClassCastException.
                String percentInput = PercentUtils.formatPercent((Integer) choosedValue, minValue, maxValue);
                Map<String, String> percentMap = new HashMap<>();
                percentMap.put(extra, percentInput);
                extraInfoBean.setPercent(percentMap);
            }
            Boolean percent1Flag = percent1Flags.get(String.valueOf(condition.getId()));
            if (percent1Flag != null && percent1Flag) {
                int minValue = condition.getValueSceheamData().getMin();
                int maxValue = condition.getValueSceheamData().getMax();
                String percentInput = PercentUtils.formatPercent1((Integer) choosedValue, minValue, maxValue);
                Map<String, String> percentMap = new HashMap<>();
                percentMap.put(extra, percentInput);
                extraInfoBean.setPercent1(percentMap);
            }

            // For entity type 7, the chosen value is also kept as the delay time text.
            if (condition.getEntityType() == 7) {
                extraInfoBean.setDelayTime(String.valueOf(choosedValue));
            }

            // A null or empty type appends the value as text; an operator was already added for it
            // because it is not "raw".
            if (TextUtils.isEmpty(type)) {
                bean2.add(String.valueOf(choosedValue));
            } else {
                switch (type) {
                    case "value":
                        // The chosen value is parsed from its text form, so it must be numeric or
                        // parseInt throws.
                        bean2.add(Integer.parseInt(String.valueOf(choosedValue)));
                        break;
                    case "bool":
                        // Boolean.valueOf gives true only for the text "true", ignoring case;
                        // anything else becomes false.
                        bean2.add(Boolean.valueOf(String.valueOf(choosedValue)));
                        break;
                    case "raw":
                        break;
                    default:
                        bean2.add(String.valueOf(choosedValue));
                        break;
                }
            }
            beans.add(bean2);
            iconUrl = condition.getIconUrl();
        }
        ConditionInfo conditionInfo = new ConditionInfo();
        conditionInfo.setExtraInfo(extraInfoBean);
        conditionInfo.setEntityType2(entityType);
        conditionInfo.setDpId(extra);
        conditionInfo.setDisplayText(displays);
        conditionInfo.setValues(beans);
        if (valueType != null) {
            conditionInfo.setValueType(valueType);
        }
        conditionInfo.setIconUrl(iconUrl);
        return conditionInfo;
    }

    /**
     * A null or empty oldValue returns newValue unchanged; for example, joinValues("1", "3") gives
     * "1,3".
     */
    public static String joinValues(String oldValue, String newValue) {
        if (TextUtils.isEmpty(oldValue)) {
            return newValue;
        } else {
            return oldValue + "," + newValue;
        }
    }

    /**
     * Builds one menu entry per model condition, with the tag set to the condition id so
     * openConditionPage can look it up later. A null or empty list leaves the shown menu
     * untouched. Entries with group names are disabled and show the first group name as their
     * subtitle. getConditionText is still called for them, so their flags are recorded.
     */
    public final void updateMenuList() {
        List<ConditionBeanWrapper> mcList = conditionModel.getConditionList();
        if (mcList != null && !mcList.isEmpty()) {
            List<MenuBean> list = new ArrayList<>();
            List<MenuBean> disableList = new ArrayList<>();
            for (ConditionBeanWrapper wrapper : mcList) {
                MenuBean menuBean = new MenuBean();
                menuBean.setIcon(wrapper.getIconUrl());
                menuBean.setTitle(wrapper.getName());
                menuBean.setUri("mock");
                menuBean.setTag(String.valueOf(wrapper.getId()));
                menuBean.setData(new IMenuBean());
                String conditionText = getConditionText(wrapper);
                List<String> mcGroupNames = wrapper.getMcGroupNames();
                if (mcGroupNames != null && !mcGroupNames.isEmpty()) {
                    menuBean.setSubTitle(new SpannableString(mcGroupNames.get(0)));
                    menuBean.setDisable(true);
                    disableList.add(menuBean);
                } else {
                    menuBean.setSubTitle(new SpannableString(conditionText));
                    menuBean.setDisable(false);
                }
                list.add(menuBean);
            }
            // disabled entries are moved to the end of the list
            list.removeAll(disableList);
            // Both removeAll and addAll keep list order, so enabled and disabled entries each keep
            // their original order.
            list.addAll(disableList);
            view.showFuncMenus(list);
        }
    }

    /**
     * Adds a condition with entity type 99 to the editor for this scene, posts code -1, and then
     * finishes the activity.
     */
    public final void saveEmptyCondition() {
        SceneCondition sceneCondition = new SceneCondition();
        sceneCondition.setEntityType(99);
        SceneConditionEditor.getInstance().addCondition(sceneId, sceneCondition);
        SceneEvents.postCodeEvent(-1);
        activity.finish();
    }
}
