/*
 * Converts scene SDK beans into the wrapper beans the scene editing screens use, and turns a
 * user's choice on those wrappers into condition expressions, device value maps and display text.
 * Every method is static and keeps no state, so calls may come in any order. The
 * changeFunctionBean overloads and getActionContionWrappList build wrappers from SDK lists,
 * matchesTask pairs a saved task with a function group, and the remaining methods read a wrapper's
 * type, value schema and chosen value. The Boolean flags select countdown or percent handling, and
 * a null flag counts as false.
 */
package com.tuya.smart.scene.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.tuya.smart.scene.base.utils.PercentUtils;

import com.tuya.smart.scene.base.utils.TemperatureUtils;
import unnamed.SceneDisplayUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.syteno.stencil.bean.ConditionActionRespBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SceneWrapperUtils - Builder utilities for wrapping scene/action data.
 */
public class OperatorGenerateDataManager {

    /**
     * Build FunctionListBeanWrapper list from FunctionListBean list.
     */
    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> groupList) {
        // Each data point of each group yields one wrapper, so a group with three data points adds
        // three entries and a group with none adds nothing.
        List<FunctionListBeanWrapper> equipmentList = new ArrayList<>();
        for (int pos = 0; pos < groupList.size(); pos++) {
            FunctionListBean deviceGroup = groupList.get(pos);
            if (deviceGroup.getDataPoints() != null && deviceGroup.getDataPoints().size() > 0) {
                List<FunctionDataPoint> dpDetails = deviceGroup.getDataPoints();
                for (FunctionDataPoint deviceDP : dpDetails) {
                    FunctionListBeanWrapper equipment = new FunctionListBeanWrapper();
                    // The id is the group's index in groupList, not the data point id, so every
                    // wrapper made from one group shares the same id.
                    equipment.setId(pos);
                    equipment.setName(deviceGroup.getFunctionName());
                    equipment.setFunctionType(deviceGroup.getFunctionType());
                    equipment.setDpId(deviceDP.getDpId());
                    // For bool and enum points the keys and values of this task map become
                    // parallel range lists. Because a HashMap is iterated, their order follows the
                    // map's iteration order and not any order given by the device.
                    HashMap<String, String> values = deviceDP.getTasks();
                    List<String> cspValues = new ArrayList<>();
                    List<Object> csnValues = new ArrayList<>();
                    String type = deviceDP.getType();
                    if (TextUtils.equals(type, "bool")) {
                        for (Map.Entry<String, String> entry : values.entrySet()) {
                            csnValues.add(entry.getKey());
                            cspValues.add(entry.getValue());
                        }
                    } else if (TextUtils.equals(type, "enum")) {
                        for (Map.Entry<String, String> entry : values.entrySet()) {
                            csnValues.add(entry.getKey());
                            cspValues.add(entry.getValue());
                        }
                    } else {
                        JSON.toJSONString(deviceDP.getValueSceheamData());
                    }
                    // Points that are neither bool nor enum keep empty range lists and are
                    // described by the value schema set below.
                    equipment.setType(type);
                    equipment.setValueType(deviceDP.getValueType());
                    // rangeKeys and rangeValues stay index-aligned: key i is shown as value i.
                    equipment.setRangeKeys(csnValues);
                    equipment.setRangeValues(cspValues);
                    equipment.setValueSchemaBean(deviceDP.getValueSceheamData());
                    equipment.setDpCode(deviceDP.getDpCode());
                    equipment.setStepHighDpProperty(deviceDP.getStepHighDpProperty());
                    equipment.setStepLowDpProperty(deviceDP.getStepLowDpProperty());
                    equipment.setEditable(deviceDP.isEditable());
                    equipment.setDefaultValue(deviceDP.getDefaultValue());
                    equipmentList.add(equipment);
                }
            }
        }
        return equipmentList;
    }

    /**
     * Build FunctionListBeanWrapper list with task values and extra property.
     */
    public static List<FunctionListBeanWrapper> changeFunctionBean(
            List<FunctionListBean> groupList, List<SceneTask> tasks) {
        // Builds wrappers the same way as the one-argument overload, then fills in the choice from
        // the first task whose data point ids match the whole group.
        List<FunctionListBeanWrapper> equipmentList = new ArrayList<>();
        for (int pos = 0; pos < groupList.size(); pos++) {
            FunctionListBean deviceGroup = groupList.get(pos);
            if (deviceGroup.getDataPoints() != null && deviceGroup.getDataPoints().size() > 0) {
                List<FunctionDataPoint> dpDetails = deviceGroup.getDataPoints();
                for (FunctionDataPoint deviceDP : dpDetails) {
                    FunctionListBeanWrapper equipment = new FunctionListBeanWrapper();
                    equipment.setId(pos);
                    equipment.setName(deviceGroup.getFunctionName());
                    equipment.setFunctionType(deviceGroup.getFunctionType());
                    equipment.setDpId(deviceDP.getDpId());
                    HashMap<String, String> values = deviceDP.getTasks();
                    List<String> cspValues = new ArrayList<>();
                    List<Object> csnValues = new ArrayList<>();
                    String type = deviceDP.getType();
                    if (TextUtils.equals(type, "bool")) {
                        for (Map.Entry<String, String> entry : values.entrySet()) {
                            csnValues.add(entry.getKey());
                            cspValues.add(entry.getValue());
                        }
                    } else if (TextUtils.equals(type, "enum")) {
                        for (Map.Entry<String, String> entry : values.entrySet()) {
                            csnValues.add(entry.getKey());
                            cspValues.add(entry.getValue());
                        }
                    } else {
                        JSON.toJSONString(deviceDP.getValueSceheamData());
                    }

                    equipment.setType(type);
                    equipment.setValueType(deviceDP.getValueType());
                    equipment.setRangeKeys(csnValues);
                    equipment.setRangeValues(cspValues);
                    equipment.setValueSchemaBean(deviceDP.getValueSceheamData());
                    equipment.setDpCode(deviceDP.getDpCode());
                    equipment.setStepHighDpProperty(deviceDP.getStepHighDpProperty());
                    equipment.setStepLowDpProperty(deviceDP.getStepLowDpProperty());
                    equipment.setEditable(deviceDP.isEditable());
                    equipment.setDefaultValue(deviceDP.getDefaultValue());
                    // 获取选择的任务集合
                    for (SceneTask task : tasks) {
                        // A task belongs to a group only when its executor keys are exactly the
                        // group's data point ids; a task that covers only part of the group is
                        // skipped.
                        if (matchesTask(task, deviceGroup)) {
                            // rgba and functionCode are copied into an ExtraPropertyBean only when
                            // the map has entries. A non-String value under either key fails the
                            // cast with ClassCastException.
                            Map<String, Object> extra_property = task.getExtraProperty();
                            if (extra_property != null && !extra_property.isEmpty()) {
                                ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                                Object rgba = extra_property.get("rgba");
                                Object functionCode = extra_property.get("functionCode");
                                if (rgba != null) {
                                    extraPropertyBean.setRgba((String) rgba);
                                }
                                if (functionCode != null) {
                                    extraPropertyBean.setFunctionCode((String) functionCode);
                                }
                                equipment.setExtraProperty(extraPropertyBean);
                            }
                            // The chosen key is the task's value for this wrapper's data point id,
                            // looked up as a string; it is null when the task has no entry for
                            // that id.
                            equipment.setChooseKey(task.getExecutorProperty().get(equipment.getDpId() + ""));
                            // Only the first matching task is used; later tasks with the same keys
                            // are ignored for this wrapper. If tasks is empty, chooseKey and
                            // extraProperty stay unset.
                            break;
                        }
                    }
                    equipmentList.add(equipment);
                }
            }
        }
        return equipmentList;
    }

    /**
     * Check if a task matches a device group.
     */
    public static boolean matchesTask(SceneTask task, FunctionListBean deviceGroup) {
        // Expects the group's data points to be non-null; every changeFunctionBean overload checks
        // this before it calls in.
        List<FunctionDataPoint> dbs = deviceGroup.getDataPoints();
        List<String> dbInfo = new ArrayList<>();
        List<String> taskInfo = new ArrayList<>();
        for (FunctionDataPoint db : dbs) {
            dbInfo.add(db.getDpId() + "");
        }
        // Only the keys of the executor property are compared, so values play no part in matching.
        taskInfo.addAll(task.getExecutorProperty().keySet());
        // Both lists are sorted as strings, so "10" sorts before "2". This does not affect the
        // result, because both sides use the same order.
        Collections.sort(dbInfo);
        Collections.sort(taskInfo);
        // Compares the printed lists. Data points 1 and 2 against task keys {"2","1"} give "[1,
        // 2]" on both sides and match. Keys {"1"} alone give "[1]" and do not match. Duplicate ids
        // on one side make the lists differ.
        return TextUtils.equals(dbInfo.toString(), taskInfo.toString());
    }

    /**
     * Build FunctionListBeanWrapper list selecting only the matching task.
     */
    public static List<FunctionListBeanWrapper> changeFunctionBean(
            List<FunctionListBean> groupList, SceneTask task) {
        // Unlike the two-list overload, this one returns only the wrappers of groups that match
        // the single task, so groups the task does not cover are left out of the result.
        List<FunctionListBeanWrapper> equipmentList = new ArrayList<>();
        for (int pos = 0; pos < groupList.size(); pos++) {
            FunctionListBean deviceGroup = groupList.get(pos);
            if (deviceGroup.getDataPoints() != null && deviceGroup.getDataPoints().size() > 0) {
                List<FunctionDataPoint> dpDetails = deviceGroup.getDataPoints();
                for (FunctionDataPoint deviceDP : dpDetails) {
                    FunctionListBeanWrapper equipment = new FunctionListBeanWrapper();
                    equipment.setId(pos);
                    equipment.setName(deviceGroup.getFunctionName());
                    equipment.setFunctionType(deviceGroup.getFunctionType());
                    equipment.setDpId(deviceDP.getDpId());
                    HashMap<String, String> values = deviceDP.getTasks();
                    List<String> cspValues = new ArrayList<>();
                    List<Object> csnValues = new ArrayList<>();
                    String type = deviceDP.getType();

                    if (TextUtils.equals(type, "bool")) {
                        for (Map.Entry<String, String> entry : values.entrySet()) {
                            csnValues.add(entry.getKey());
                            cspValues.add(entry.getValue());
                        }
                    } else if (TextUtils.equals(type, "enum")) {
                        for (Map.Entry<String, String> entry : values.entrySet()) {
                            csnValues.add(entry.getKey());
                            cspValues.add(entry.getValue());
                        }
                    } else {
                        JSON.toJSONString(deviceDP.getValueSceheamData());
                    }
                    equipment.setType(type);
                    equipment.setValueType(deviceDP.getValueType());
                    equipment.setRangeKeys(csnValues);
                    equipment.setRangeValues(cspValues);
                    equipment.setValueSchemaBean(deviceDP.getValueSceheamData());
                    equipment.setDpCode(deviceDP.getDpCode());
                    equipment.setStepHighDpProperty(deviceDP.getStepHighDpProperty());
                    equipment.setStepLowDpProperty(deviceDP.getStepLowDpProperty());
                    equipment.setEditable(deviceDP.isEditable());
                    equipment.setDefaultValue(deviceDP.getDefaultValue());
                    // 添加职责选择的任务集合
                    if (matchesTask(task, deviceGroup)) {
                        // matchesTask gives the same answer for every data point of a group, so
                        // either all of a group's wrappers are added with their chosen values or
                        // none are.
                        equipment.setChooseKey(task.getExecutorProperty().get(equipment.getDpId() + ""));
                        equipmentList.add(equipment);
                    }
                }
            }
        }
        return equipmentList;
    }

    /**
     * Build common extra info for condition wrappers.
     */
    public static ConditionExtraInfoBean generateExtraInfoBean(
            ConditionBeanWrapper conditionBeanWrapper,
            Boolean isActivity_percent, Boolean isActivity_percent1,
            Object chooseRangeValue, String delayTime) {

        // Collects the extra information saved with a condition: temperature unit, city name, a
        // delay time for entity type 7, and percent text for value conditions.
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        // The app's current unit is the default, and a non-empty unit already on the wrapper
        // replaces it. An empty city name leaves the city unset.
        extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
        // Assumes the wrapper has a non-null type, because the later equals call reads it
        // directly.
        if (conditionBeanWrapper.getExtraInfo() != null) {
            if (!TextUtils.isEmpty(conditionBeanWrapper.getExtraInfo().getTempUnit())) {
                extraInfoBean.setTempUnit(conditionBeanWrapper.getExtraInfo().getTempUnit());
            }
            if (!TextUtils.isEmpty(conditionBeanWrapper.getExtraInfo().getCityName())) {
                extraInfoBean.setCityName(conditionBeanWrapper.getExtraInfo().getCityName());
            }
        }

        // 设定延迟时间
        if (conditionBeanWrapper.getEntityType() == 7) {
            // For entity type 7 the delay time is the chosen value as text; a null value becomes
            // "null".
            extraInfoBean.setDelayTime(String.valueOf(chooseRangeValue));
        }

        // 添加一些额外的属性值
        if (conditionBeanWrapper.getType().equals("value")) {
            // Percent and percent1 are independent, so both maps are set when both flags are true.
            // Each map holds one entry keyed by the data point id as text.
            ValueSchemaBean valueSchemaBean = conditionBeanWrapper.getValueSceheamData();
            if (isActivity_percent != null && isActivity_percent) {
                // chooseRangeValue must be an Integer here. Any other type fails the cast, and
                // null fails on unboxing.
                int cur = (Integer) chooseRangeValue;
                Map<String, String> percentMap = new HashMap<>();
                // The stored text is whatever PercentUtils gives for cur within the schema's min
                // and max.
                percentMap.put(conditionBeanWrapper.getDpId() + "",
                        PercentUtils.getPercent(cur, valueSchemaBean.min, valueSchemaBean.max));
                extraInfoBean.setPercent(percentMap);
            }
            if (isActivity_percent1 != null && isActivity_percent1) {
                int cur = (Integer) chooseRangeValue;
                Map<String, String> percentMap = new HashMap<>();
                percentMap.put(conditionBeanWrapper.getDpId() + "",
                        PercentUtils.getPercentFromOne(cur, valueSchemaBean.min, valueSchemaBean.max));
                extraInfoBean.setPercent1(percentMap);
            }
        }

        return extraInfoBean;
    }

    /**
     * Build conditionValueList for a condition exec rule.
     */
    public static List<Object> generateDeviceConditionExpr(
            ConditionBeanWrapper conditionBeanWrapper,
            Object chooseRangeValue, String delayTime, String ch_noti) {
        // The result is a list holding a single inner list of the form [prefix, operator, value].
        List<Object> conditionExprList = new ArrayList<>();
        List<Object> conditionValueList = new ArrayList<>();
        String types = conditionBeanWrapper.getType();
        // The first element joins the two strings with no separator. For example, "a" and "b" give
        // "ab", and a null string adds "null".
        conditionValueList.add(delayTime + ch_noti);
        // Raw conditions carry no operator and no value, so their inner list holds only the joined
        // prefix.
        if (!TextUtils.equals(types, "raw")) {
            conditionValueList.add(conditionBeanWrapper.getChoosedOperator());
        }
        // An empty or null type stores the value as text, after the operator, which is still added
        // because the type is not "raw".
        if (TextUtils.isEmpty(types)) {
            conditionValueList.add(String.valueOf(chooseRangeValue));
        } else {
            switch (types) {
                case "value":
                    // For example, type "value", operator "==" and "30" give [["ab", "==", 30]]
                    // with an Integer value. Text such as "25.5" throws NumberFormatException.
                    int current = Integer.parseInt(String.valueOf(chooseRangeValue));
                    conditionValueList.add(current);
                    break;
                case "bool":
                    // Only "true", in any case, gives true; any other text, including "null",
                    // gives false.
                    boolean b = Boolean.valueOf(String.valueOf(chooseRangeValue));
                    conditionValueList.add(b);
                    break;
                case "raw":
                    // raw values add nothing
                    break;
                default:
                    conditionValueList.add(String.valueOf(chooseRangeValue));
                    break;
            }
        }

        // Wrapping in an outer list gives the nested shape [[...]] that the caller receives.
        conditionExprList.add(conditionValueList);
        return conditionExprList;
    }

    /**
     * Put countdown/percent values into devValueMap based on flags.
     */
    public static Map<String, Object> generateDeviceInputTypeExtraProperty(
            ActionBeanWrapper beanWrapper,
            Boolean isEdit_percent, Boolean isEdit_percent1,
            Boolean isEdit_countdown, Boolean isEdit_countdown1,
            Map<String, Object> devValueMap) {
        // The flags are checked in a fixed order: countdown, then countdown1, then percent and
        // percent1 for value types only. At most one key of devValueMap is updated per call.
        if (isEdit_countdown != null && isEdit_countdown) {
            // The nested map under this key is reused when present, so entries already stored for
            // other data points are kept. A value that is not a Map fails the unchecked use with
            // ClassCastException.
            Map<String, String> countdownMap = (Map<String, String>) devValueMap.get("countdown");
            if (countdownMap == null) {
                countdownMap = new HashMap<>();
            }
            // Countdown values are stored as the chosen text, unparsed, keyed by the data point
            // id.
            countdownMap.put(String.valueOf(beanWrapper.getDpId()), beanWrapper.getChooseRangeValue());
            devValueMap.put("countdown", countdownMap);
        } else if (isEdit_countdown1 != null && isEdit_countdown1) {
            Map<String, String> countdown1Map = (Map<String, String>) devValueMap.get("countdown1");
            if (countdown1Map == null) {
                countdown1Map = new HashMap<>();
            }
            countdown1Map.put(String.valueOf(beanWrapper.getDpId()), beanWrapper.getChooseRangeValue());
            devValueMap.put("countdown1", countdown1Map);
        } else if (beanWrapper.getType().equals("value")) {
            // Unlike the other branches, the percent branches parse the chosen value. Text that is
            // not an integer throws NumberFormatException.
            ValueSchemaBean valueSchemaBean = beanWrapper.getValueSceheamData();
            if (isEdit_percent != null && isEdit_percent) {
                Map<String, Object> percentMap = (Map<String, Object>) devValueMap.get("percent");
                if (percentMap == null) {
                    percentMap = new HashMap<>();
                }
                // Stores the PercentUtils text for the chosen value within the schema's min and
                // max, not the raw number.
                percentMap.put(String.valueOf(beanWrapper.getDpId()),
                        PercentUtils.getPercent(Integer.parseInt(beanWrapper.getChooseRangeValue()),
                                valueSchemaBean.min, valueSchemaBean.max));
                devValueMap.put("percent", percentMap);
            } else if (isEdit_percent1 != null && isEdit_percent1) {
                Map<String, Object> percent1Map = (Map<String, Object>) devValueMap.get("percent1");
                if (percent1Map == null) {
                    percent1Map = new HashMap<>();
                }
                percent1Map.put(String.valueOf(beanWrapper.getDpId()),
                        PercentUtils.getPercentFromOne(Integer.parseInt(beanWrapper.getChooseRangeValue()),
                                valueSchemaBean.min, valueSchemaBean.max));
                devValueMap.put("percent1", percent1Map);
            }
        }
        // The map passed in is changed in place and also returned. When no flag applies and the
        // type is not "value", it comes back unchanged.
        return devValueMap;
    }

    /**
     * As the other deviceActionMap; a temperature is shown as transferValue, already converted to
     * the user's unit, with that unit's sign.
     */
    public static Map<String, List<String>> deviceActionMap(
            Context context, ActionBeanWrapper actionBeanWrapper,
            Boolean isEdit_percent, Boolean isEdit_percent1,
            Boolean isEdit_countdown, Boolean isEdit_countdown1, boolean isTempUnit, String transferValue) {
        // When the value is not a temperature, the call falls through to the plain overload with
        // the same flags.
        if (!isTempUnit) {
            return deviceActionMap(context, actionBeanWrapper, isEdit_percent, isEdit_percent1, isEdit_countdown, isEdit_countdown1);
        }
        // For temperatures the percent and countdown flags are ignored. The entry is [name,
        // transferValue plus unit sign], keyed by the data point id.
        Map<String, List<String>> display = new HashMap<>();
        List<String> setValues = new ArrayList<>();
        setValues.add(actionBeanWrapper.getName());
        // transferValue is used as given and is not converted here.
        setValues.add(transferValue + TemperatureUtils.getTempUnitSign());
        display.put(actionBeanWrapper.getDpId() + "", setValues);
        return display;
    }

    /**
     * Build action display as Map<String, List<String>>
     */
    public static Map<String, List<String>> deviceActionMap(
            Context context, ActionBeanWrapper actionBeanWrapper,
            Boolean isEdit_percent, Boolean isEdit_percent1,
            Boolean isEdit_countdown, Boolean isEdit_countdown1) {
        // Returns one entry keyed by the data point id, holding [name, display text].
        Map<String, List<String>> display = new HashMap<>();
        List<String> setValues = new ArrayList<>();
        setValues.add(actionBeanWrapper.getName());
        // Either countdown flag shows the chosen value as seconds, turned into text by
        // TimeTransferUtils; countdown wins over every percent flag.
        if ((isEdit_countdown != null && isEdit_countdown) || (isEdit_countdown1 != null && isEdit_countdown1)) {
            // The chosen value must parse as an int, or NumberFormatException is thrown.
            String countdownText = TimeTransferUtils.secondToShowText(context, Integer.parseInt(actionBeanWrapper.getChooseRangeValue()));
            setValues.add(countdownText);
        } else if (actionBeanWrapper.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = actionBeanWrapper.getValueSceheamData();
            if (isEdit_percent != null && isEdit_percent) {
                setValues.add(PercentUtils.getPercent(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()),
                        valueSchemaBean.min, valueSchemaBean.max));
            } else if (isEdit_percent1 != null && isEdit_percent1) {
                setValues.add(PercentUtils.getPercentFromOne(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()),
                        valueSchemaBean.min, valueSchemaBean.max));
            } else {
                // Without percent flags, a value type is scaled by ten to the schema's scale.
                int scaleValue = actionBeanWrapper.getValueSceheamData().getScale();
                double multiply = Math.pow(10D, scaleValue);
                // A scale of 0 gives a multiplier of 1, so the chosen text is shown unchanged with
                // its unit.
                if (multiply == 1) {
                    setValues.add(actionBeanWrapper.getChooseRangeValue() + actionBeanWrapper.getValueUnit());
                } else {
                    // For example, scale 2 and "1234" give 1234 / 100 = 12.34, printed with two
                    // decimals and then the unit.
                    setValues.add(String.format("%." + scaleValue + "f", (Integer.parseInt(actionBeanWrapper.getChooseRangeValue()) / multiply)) + actionBeanWrapper.getValueUnit());
                }
            }
        } else {
            // Non-value types show the chosen key as is plus the unit; the key is not looked up
            // among the range values.
            setValues.add(actionBeanWrapper.getChooseRangeValue() + actionBeanWrapper.getValueUnit());
        }
        // Using the data point id as the key lets callers merge several actions' maps into one
        // display map.
        display.put(actionBeanWrapper.getDpId() + "", setValues);
        return display;
    }

    /**
     * Build action display as single String
     */
    public static String deviceShowValue(
            Context context, ActionBeanWrapper actionBeanWrapper,
            Boolean isEdit_percent, Boolean isEdit_percent1,
            Boolean isEdit_countdown) {
        // Builds a single line of display text. Only isEdit_countdown is checked here, so a
        // countdown1 value is shown as a plain value.
        StringBuilder sb = new StringBuilder();
        // The countdown and percent branches write "name:text"; the plain value and non-value
        // branches write only the value and unit, without the name.
        if (isEdit_countdown != null && isEdit_countdown) {
            String countdownText = TimeTransferUtils.secondToShowText(context, Integer.parseInt(actionBeanWrapper.getChooseRangeValue()));
            sb.append(actionBeanWrapper.getName()).append(":").append(countdownText).append(" / ");
        } else if (actionBeanWrapper.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = actionBeanWrapper.getValueSceheamData();
            if (isEdit_percent != null && isEdit_percent) {
                sb.append(actionBeanWrapper.getName()).append(":").append(PercentUtils.getPercent(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()),
                        valueSchemaBean.min, valueSchemaBean.max)).append(" / ");
            } else if (isEdit_percent1 != null && isEdit_percent1) {
                sb.append(actionBeanWrapper.getName()).append(":").append(PercentUtils.getPercentFromOne(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()),
                        valueSchemaBean.min, valueSchemaBean.max)).append(" / ");
            } else {
                // The scale is not applied here, so a scaled value such as "1234" with scale 2
                // shows as 1234, unlike in deviceActionMap.
                sb.append(actionBeanWrapper.getChooseRangeValue()).append(actionBeanWrapper.getValueUnit()).append(" / ");
            }
        } else {
            sb.append(actionBeanWrapper.getChooseRangeValue()).append(actionBeanWrapper.getValueUnit()).append(" / ");
        }
        // Every branch appends exactly one segment ending in " / ", so cutting the last three
        // characters leaves that segment alone. For example, "Light:50% / " becomes "Light:50%".
        return sb.substring(0, sb.length() - 3);
    }

    /**
     * Build data point map from action wrapper
     */
    public static Map deviceMap(ActionBeanWrapper actionBeanWrapper, Object chooseRangeValue) {
        // Returns a raw map with a single entry keyed by the data point id as text. The value type
        // follows the wrapper type: Integer for "value", Boolean for "bool", and String otherwise.
        Map map = new HashMap();
        String dps = actionBeanWrapper.getType();
        // A null or empty type stores the value as text; a null chooseRangeValue becomes "null".
        if (TextUtils.isEmpty(dps)) {
            map.put(String.valueOf(actionBeanWrapper.getDpId()), String.valueOf(chooseRangeValue));
        } else {
            switch (dps) {
                case "value":
                    // Text that is not an integer, including "null", throws NumberFormatException.
                    int current = Integer.parseInt(String.valueOf(chooseRangeValue));
                    map.put(String.valueOf(actionBeanWrapper.getDpId()), current);
                    break;
                case "bool":
                    // Any text other than "true", in any case, is stored as false.
                    boolean b = Boolean.valueOf(String.valueOf(chooseRangeValue));
                    map.put(String.valueOf(actionBeanWrapper.getDpId()), b);
                    break;
                default:
                    map.put(String.valueOf(actionBeanWrapper.getDpId()), String.valueOf(chooseRangeValue));
                    break;
            }
        }
        return map;
    }

    /**
     * Build condition display text
     */
    public static String getChooseValue(
            ConditionBeanWrapper item,
            Boolean isActivity_percent, Boolean isActivity_percent1) {
        // Passes false for isActivity, so a countdown-style value is not turned into time text.
        return getChooseValue(item, isActivity_percent, isActivity_percent1, false);
    }

    /**
     * Build condition display text with activity flag
     */
    public static String getChooseValue(
            ConditionBeanWrapper item,
            Boolean isActivity_percent, Boolean isActivity_percent1,
            Boolean isActivity) {
        // Builds the condition text as operator label, value, then unit. The percent and time
        // branches return early, without the unit.
        StringBuilder sb = new StringBuilder();
        String chooseRangeValue = item.getChooseRangeValue();
        // Needs a non-null type, because equals is called on it directly.
        if (item.getType().equals("value")) {
            String operator = item.getChoosedOperator();
            // The operator label comes first even when the value is empty. In that case the label
            // alone is kept and the unit is still appended after it.
            if (!TextUtils.isEmpty(operator)) {
                sb.append(SceneDisplayUtil.getOperatorLabel(operator));
            }
            ValueSchemaBean valueSchemaBean = item.getValueSceheamData();
            // percent, then percent1, then isActivity are tried in that order. Each applies only
            // when a value is chosen; an empty value falls through to the scaled text below.
            // isActivity must not be null, because it is unboxed.
            if (isActivity_percent != null && isActivity_percent) {
                if (!TextUtils.isEmpty(chooseRangeValue)) {
                    sb.append(PercentUtils.getPercent(Integer.parseInt(chooseRangeValue), valueSchemaBean.min, valueSchemaBean.max));
                    return sb.toString();
                }
            } else if (isActivity_percent1 != null && isActivity_percent1) {
                if (!TextUtils.isEmpty(chooseRangeValue)) {
                    sb.append(PercentUtils.getPercentFromOne(Integer.parseInt(chooseRangeValue), valueSchemaBean.min, valueSchemaBean.max));
                    return sb.toString();
                }
            } else if (isActivity) {
                // The value is taken as seconds and shown through TimeTransferUtils, using the
                // application context from MicroContext.
                if (!TextUtils.isEmpty(chooseRangeValue)) {
                    sb.append(TimeTransferUtils.secondToShowText(MicroContext.getApplication(), Integer.parseInt(chooseRangeValue)));
                    return sb.toString();
                }
            }
        }
        // An empty chosen value adds nothing here, so the result is just the operator label, or an
        // empty string.
        if (!TextUtils.isEmpty(chooseRangeValue)) {
            if (item.getType().equals("value")) {
                // The scale works as in deviceActionMap: scale 0 shows the text unchanged, and
                // scale 1 with "255" gives 25.5.
                int scaleValue = item.getValueSceheamData().getScale();
                double multiply = Math.pow(10D, scaleValue);
                if (multiply == 1) {
                    sb.append(chooseRangeValue);
                } else {
                    // The value must parse as an int, or NumberFormatException is thrown.
                    double fNew = Integer.parseInt(chooseRangeValue) / multiply;
                    sb.append(String.format("%." + scaleValue + "f", fNew));
                }
            } else {
                sb.append(chooseRangeValue);
            }
        }

        // The unit is appended only when something precedes it, so an empty result stays empty
        // rather than showing a lone unit.
        if (!TextUtils.isEmpty(sb)) {
            sb.append(item.getValueUnit());
        }

        return sb.toString();
    }

    /**
     * Build ConditionBeanWrapper list from ConditionListBean list
     */
    public static List<ConditionBeanWrapper> getActionContionWrappList(ArrayList<ConditionListBean> deviceInfoBeans) {
        // Wraps each SDK condition item into a ConditionBeanWrapper; the output list keeps the
        // input order, one wrapper per item.
        List<ConditionBeanWrapper> conditionBeanWrapperList = new ArrayList<>();
        // A null input gives an empty list, never null.
        if (deviceInfoBeans == null) {
            return conditionBeanWrapperList;
        }
        for (ConditionListBean deviceInfoBean : deviceInfoBeans) {
            ConditionActionRespBean conditionActionRespBean = new ConditionActionRespBean();
            String type = "";
            String actionText = "";
            List<Object> choosedRangeKey = new ArrayList<>();
            List<String> choosedRangeValue = new ArrayList<>();
            // Only ValueProperty and EnumProperty are recognised. Any other property leaves the
            // type "", sets no schema, gives empty ranges and an empty detail text.
            if (deviceInfoBean.getProperty() instanceof ValueProperty) {
                SchemaBean schemaBean = new SchemaBean();
                // The property's JSON is both the schema property and, through actionText, the
                // wrapper's action detail.
                schemaBean.setProperty(actionText = JSON.toJSONString((ValueProperty) deviceInfoBean.getProperty()));
                schemaBean.setCode(deviceInfoBean.getType());
                schemaBean.setName(deviceInfoBean.getName());
                conditionActionRespBean.setProperty(schemaBean);
                type = "value";
            } else if (deviceInfoBean.getProperty() instanceof EnumProperty) {
                SchemaBean schemaBean = new SchemaBean();
                schemaBean.setProperty(actionText = JSON.toJSONString((EnumProperty) deviceInfoBean.getProperty()));
                schemaBean.setCode(deviceInfoBean.getType());
                schemaBean.setName(deviceInfoBean.getName());
                conditionActionRespBean.setProperty(schemaBean);
                type = "enum";
                // Enum entries become parallel range lists, in the iteration order of the map the
                // property returns.
                Map<String, String> range = ((EnumProperty) deviceInfoBean.getProperty()).getEnums();
                for (Map.Entry<String, String> entry : range.entrySet()) {
                    choosedRangeKey.add(entry.getKey());
                    choosedRangeValue.add(entry.getValue());
                }
            }
            // The item's type is used both as the schema code and as the entity sub id.
            conditionActionRespBean.setEntitySubId(deviceInfoBean.getType());
            conditionActionRespBean.setEntityType(deviceInfoBean.getEntityType());
            conditionActionRespBean.setEntityName(deviceInfoBean.getEntityName());
            ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper(conditionActionRespBean);
            conditionBeanWrapper.setType(type);
            conditionBeanWrapper.setRangeKeys(choosedRangeKey);
            conditionBeanWrapper.setRangeValues(choosedRangeValue);
            conditionBeanWrapper.setActDetail(actionText);
            // A fresh extra info bean always replaces whatever the wrapper held. If the wrapper
            // had no extra info it gets the app's current unit; if it had extra info with no unit
            // it gets Celsius; otherwise the new bean's unit stays unset.
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            if (conditionBeanWrapper.getExtraInfo() == null) {
                conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
            } else if (conditionBeanWrapper.getExtraInfo().getTempUnit() == null) {
                conditionExtraInfoBean.setTempUnit(TemperatureUtils.TEMPER_CELSIUS);
            }
            conditionBeanWrapper.setId(deviceInfoBean.getId());
            // The wrapper's own extra info is read above before this call replaces it, so the
            // order of these steps matters.
            conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
            conditionBeanWrapper.setOperators(deviceInfoBean.getOperators());
            conditionBeanWrapper.setIconUrl(deviceInfoBean.getNewIcon());
            conditionBeanWrapperList.add(conditionBeanWrapper);
        }
        return conditionBeanWrapperList;
    }
}
