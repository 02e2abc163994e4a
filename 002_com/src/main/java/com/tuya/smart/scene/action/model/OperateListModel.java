/*
 * Loads the options an operator list offers from the home SDK and posts each answer back through
 * the base model's resultSuccess or resultError with a message code. Device and group functions
 * for an action arrive as a list of ActionBeanWrapper under 30001, with errors under 1202. Weather
 * conditions and device data-point conditions arrive as a single ConditionBeanWrapper under 40001,
 * with errors under 40002. Both wrapper builders match each returned item against the condition's
 * existing expression, so the wrapper carries the operator and value already chosen. Every result
 * comes from an SDK callback, and the model holds nothing beyond what it passes to its base.
 */
package com.tuya.smart.scene.action.model;

import com.tuya.smart.scene.base.utils.TemperatureUtils;
import unnamed.SceneDisplayUtil;

import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateListModel extends BaseModel implements IOperateListModel {

    /**
     * The context is kept by the base as mContext and is read here only for the localized no-data
     * text. The handler goes to the base unchanged.
     */
    public OperateListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * The SDK's function list and the task being edited both go to
     * OperatorGenerateDataManager.changeFunctionBean. Its output is copied into a new ArrayList
     * before being posted under 30001.
     */
    @Override
    public void requestActionListWithChooseData(final String devId, final SceneTask task) {
        TuyaHomeSdk
                .getSceneManagerInstance()
                .getDeviceTaskFunctionList(devId, new ITuyaResultCallback<List<FunctionListBean>>() {
                    @Override
                    public void onSuccess(List<FunctionListBean> result) {
                        List<ActionBeanWrapper> actionBeanWrappers = new ArrayList<ActionBeanWrapper>(OperatorGenerateDataManager.changeFunctionBean(result, task));
                        sendFunctionList(30001, actionBeanWrappers);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The SDK's error code and message are forwarded unchanged under 1202, the
                        // same code the group request uses.
                        sendFunctionListError(1202, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Mirrors the device request for a group id, with the same codes, 30001 and 1202, but through
     * the group send helpers so the two kinds of result stay apart.
     */
    @Override
    public void requestActionListWithChooseDataByGroup(final String groupId, final SceneTask task) {
        TuyaHomeSdk
                .getSceneManagerInstance()
                .getDeviceTaskFunctionListByGoup(groupId, new ITuyaResultCallback<List<FunctionListBean>>() {
                    @Override
                    public void onSuccess(List<FunctionListBean> result) {
                        List<ActionBeanWrapper> actionBeanWrappers = new ArrayList<ActionBeanWrapper>(OperatorGenerateDataManager.changeFunctionBean(result, task));
                        sendGroupFunctionList(30001, actionBeanWrappers);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        sendGroupFunctionListError(1202, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Asks for every weather condition kind of the current home, with units taken from the
     * condition's extra info, and posts the wrapper that matches the condition's expression.
     */
    @Override
    public void getConditionList(final SceneCondition sceneCondition) {
       ConditionExtraInfoBean extraInfoBean = sceneCondition.getExtraInfo();
       // The wind speed unit is "" when there is no extra info or the unit is empty. That empty
       // value later becomes "m/s" in the request.
       final String windSpeedUnit = (extraInfoBean != null && !TextUtils.isEmpty(extraInfoBean.getWindSpeedUnit()))
                ? extraInfoBean.getWindSpeedUnit() : "";
        String tempUnit;
        if (extraInfoBean != null && extraInfoBean.getTempUnit() != null ) {
            tempUnit = extraInfoBean.getTempUnit();
        } else {
            tempUnit = TemperatureUtils.TEMPER_CELSIUS;
            // A missing temperature unit is written back into the caller's condition as Celsius.
            // The existing extra info is reused when present, so its other fields survive.
            // buildConditionWrapper later reads getExtraInfo().getTempUnit() and getCityName()
            // without a null check, and this write guarantees the extra info exists.
            ConditionExtraInfoBean extraInfo = extraInfoBean != null ? extraInfoBean : new ConditionExtraInfoBean();
            extraInfo.setTempUnit(tempUnit);
            sceneCondition.setExtraInfo(extraInfo);
        }
        long homeId = SceneDisplayUtil.getCurrentHomeId();
        // Only a unit equal to the Fahrenheit constant sends true. Celsius and any other string
        // send false.
        boolean isFahrenheit = TextUtils.equals(TemperatureUtils.TEMPER_FAHRENHEIT, tempUnit);
        TuyaHomeSdk
                .getSceneManagerInstance()
                .getConditionListAll(homeId, isFahrenheit, TextUtils.isEmpty(windSpeedUnit) ? "m/s" : windSpeedUnit,
                        new ITuyaResultCallback<List<ConditionListBean>>() {
                            @Override
                            public void onSuccess(List<ConditionListBean> result) {
                                // The builder returns null when no item matches the expression,
                                // and that null is still posted as a success under 40001.
                                ConditionBeanWrapper accountWrapper = buildConditionWrapper(result, sceneCondition);
                                sendConditionList(40001, accountWrapper);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                sendConditionListError(40002, errorCode, errorMessage);
                            }
                        });
    }

    /**
     * Asks for the condition operations of one device's data points and posts the wrapper for the
     * data point named in the condition's expression.
     */
    @Override
    public void getConditionList(final SceneCondition sceneCondition, final String devId) {
        // A device missing from the local data cache ends the call here, posting the same no-data
        // error as a null result.
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
            sendNoDataError(40002, "40001", mContext.getString(R.string.ty_no_data));
            return;
        }
        TuyaHomeSdk
                .getSceneManagerInstance()
                .getDeviceConditionOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
                    @Override
                    public void onSuccess(List<TaskListBean> result) {
                        // A null list posts the same no-data error as the missing-device check
                        // above: what 40002, error code "40001", and the localized no-data text.
                        if (result != null) {
                            ConditionBeanWrapper accountWrapper = buildTaskWrapper(result, sceneCondition, devId);
                            sendOperationList(40001, accountWrapper);
                        } else {
                            sendNoDataError(40002, "40001", mContext.getString(R.string.ty_no_data));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        sendOperationListError(40002, errorCode, errorMessage);
                    }
                });
    }


    @Override
    public void onDestroy() {
    }


    /**
     * Scans every task item against every expression of the condition. A list expression's first
     * element, such as "$dp1", has "$dp" removed, and the rest is compared with the item's dp id
     * as a string. A match fills a new wrapper. The break leaves only the inner loop, so a later
     * matching item replaces it and the last match wins. Null comes back when nothing matches. For
     * example, expression ["$dp1","==",true] and an item with dp id 1 give operator "==" and key
     * true.
     */
    private ConditionBeanWrapper buildTaskWrapper(List<TaskListBean> result, SceneCondition sceneCondition, String devId) {
        ConditionBeanWrapper actionBeanWrapper = null;
        for (TaskListBean item : result) {
            for (Object expr : sceneCondition.getExpr()) {
                if (expr instanceof List) {
                    List<Object> exlist = (List<Object>) expr;
                    List<Object> userCodLsit = null;
                    String dpId = null;
                    // entity type 13: the dp expression is nested one level deeper
                    if (sceneCondition.getEntityType() == 13) {
                        // For entity type 13, the triple is the first element of the first element
                        // of the expression. For example, [[["$dp2","==",1]]] yields "$dp2", then
                        // "==", then 1.
                        userCodLsit = (List<Object>) ((List<Object>) exlist.get(0)).get(0);
                        dpId = String.valueOf(userCodLsit.get(0)).replace("$dp", "");
                    } else {
                        dpId = String.valueOf(exlist.get(0)).replace("$dp", "");
                    }
                    if (TextUtils.equals(String.valueOf(item.getDpId()), dpId)) {
                        actionBeanWrapper = new ConditionBeanWrapper();
                        // Raw data points offer only the operator "==". Their chosen key is the dp
                        // id itself rather than a value taken from the expression.
                        if (TextUtils.equals(item.getType(), "raw")) {
                            actionBeanWrapper.setChoosedOperator("==".intern());
                            actionBeanWrapper.setChooseKey(String.valueOf(item.getDpId()));
                            List<String> list = new ArrayList<>();
                            list.add("==".intern());
                            actionBeanWrapper.setOperators(list);
                        } else {
                            if (sceneCondition.getEntityType() == 13) {
                                actionBeanWrapper.setChoosedOperator(String.valueOf(userCodLsit.get(1)));
                                actionBeanWrapper.setChooseKey(userCodLsit.get(2));
                            } else {
                                actionBeanWrapper.setChoosedOperator(String.valueOf(exlist.get(1)));
                                actionBeanWrapper.setChooseKey(exlist.get(2));
                            }
                            actionBeanWrapper.setOperators(item.getOperators());
                        }
                        // The item's extra info is used only when present. For entity type 13, its
                        // time window is overwritten with the condition's own, or 0 when the
                        // condition has no extra info.
                        if(item.getCondCalExtraInfo() != null){
                            ConditionExtraInfoBean conditionExtraInfo = item.getCondCalExtraInfo();
                            if (sceneCondition.getEntityType() == 13) {
                                conditionExtraInfo.setTimeWindow(sceneCondition.getExtraInfo() != null ? sceneCondition.getExtraInfo().getTimeWindow() : 0L);
                            }
                            actionBeanWrapper.setExtraInfo(conditionExtraInfo);
                        }

                        actionBeanWrapper.setDpId(item.getDpId());
                        // The sub id is "dp" followed by the dp id, so dp id 5 gives "dp5".
                        actionBeanWrapper.setEntitySubId("dp" + item.getDpId());
                        actionBeanWrapper.setEntityId(devId);
                        actionBeanWrapper.setEntityName(item.getName());
                        actionBeanWrapper.setName(item.getName());
                        actionBeanWrapper.setEntityType(item.getEntityType());

                        HashMap<?, ?> tasksList = item.getTasks();
                        List<Object> rangeKeys = new ArrayList<>();
                        List<String> rangeValues = new ArrayList<>();
                        String type = item.getType();
                        // Bool keys and values are copied in the map's iteration order, with each
                        // value turned into a string.
                        if (TextUtils.equals(type, "bool")) {
                            for (Map.Entry<?, ?> test : tasksList.entrySet()) {
                                rangeKeys.add(test.getKey());
                                rangeValues.add(String.valueOf(test.getValue()));
                            }
                        } else if (TextUtils.equals(type, "enum")) {
                            // entity type 7: keys are sorted numerically when they are integers
                            if (item.getEntityType() == 7) {
                                // Each key is cast to Integer so the keys can be sorted
                                // numerically. For example, keys 10, 2, 1 become 1, 2, 10, and the
                                // values are fetched in that order. A key that is not an Integer
                                // throws from the cast, and the catch falls back to the map's own
                                // order.
                                try {
                                    List<Integer> rangeKeysTemp = new ArrayList<>();
                                    for (Object curr : item.getTasks().keySet()) {
                                        rangeKeysTemp.add((Integer) curr);
                                    }
                                    Collections.sort(rangeKeysTemp);
                                    rangeKeys.addAll(rangeKeysTemp);
                                    for (Integer curr : rangeKeysTemp) {
                                        rangeValues.add(item.getTasks().get(curr));
                                    }
                                } catch (Exception e) {
                                    for (Map.Entry<?, ?> test : item.getTasks().entrySet()) {
                                        rangeKeys.add(test.getKey());
                                        rangeValues.add(String.valueOf(test.getValue()));
                                    }
                                    e.printStackTrace();
                                }
                            } else {
                                for (Map.Entry<?, ?> test : item.getTasks().entrySet()) {
                                    rangeKeys.add(test.getKey());
                                    rangeValues.add(String.valueOf(test.getValue()));
                                }
                            }
                        } else if (TextUtils.equals(type, "raw")) {
                            // Raw gives a single range pair: the dp id as the key and the data
                            // point's name as the value.
                            rangeKeys.add(String.valueOf(item.getDpId()));
                            rangeValues.add(String.valueOf(item.getName()));
                        } else {
                            // Any other type, such as a numeric value, leaves both ranges empty.
                            // The item's value schema is instead serialized to JSON as the
                            // wrapper's act detail.
                            String valueSchemaBeanString = JSON.toJSONString(item.getValueSchemaBean());
                            actionBeanWrapper.setActDetail(valueSchemaBeanString);
                        }
                        actionBeanWrapper.setType(type);
                        actionBeanWrapper.setId(item.getId());
                        actionBeanWrapper.setRangeKeys(rangeKeys);
                        actionBeanWrapper.setRangeValues(rangeValues);
                        // The inner loop stops at the first matching expression for this item, but
                        // the outer loop goes on to the remaining items.
                        break;
                    }
                }
            }
        }
        return actionBeanWrapper;
    }

    /**
     * Returns the wrapper for the first pair of condition kind and expression that matches. It
     * returns null when the result is null or nothing matches. A list expression matches when its
     * first element, with every "$" removed, equals the item's type, so ["$temp","<",20] matches
     * type "temp" with operator "<" and key 20. A JSONObject expression matches only an item of
     * type "sunsetrise".
     */
    public static ConditionBeanWrapper buildConditionWrapper(List<ConditionListBean> result, SceneCondition conditionBean) {
        if (result != null) {
            for (ConditionListBean item : result) {
                for (Object expr : conditionBean.getExpr()) {
                    ConditionBeanWrapper actionBeanWrapper = new ConditionBeanWrapper();
                    if (expr instanceof List) {
                        List<Object> list = (List<Object>) expr;
                        // String.replace removes every "$", not just a leading one.
                        String type = String.valueOf(list.get(0)).replace("$", "");
                        if (TextUtils.equals(String.valueOf(item.getType()), type)) {
                            actionBeanWrapper.setEntityId(conditionBean.getEntityId());
                            actionBeanWrapper.setEntityName(conditionBean.getEntityName());
                            actionBeanWrapper.setChoosedOperator(String.valueOf(list.get(1)));
                            actionBeanWrapper.setChooseKey(list.get(2));
                            ConditionExtraInfoBean extraInfoBean = actionBeanWrapper.getExtraInfo();
                            if(extraInfoBean == null){
                                extraInfoBean = new ConditionExtraInfoBean();
                            }
                            // These two reads expect the condition to have extra info.
                            // getConditionList(SceneCondition) sets it before the request.
                            extraInfoBean.setCityName(conditionBean.getExtraInfo().getCityName());
                            extraInfoBean.setTempUnit(conditionBean.getExtraInfo().getTempUnit());
                            actionBeanWrapper.setExtraInfo(extraInfoBean);
                            IProperty property = item.getProperty();
                            SchemaBean schemaBean = new SchemaBean();
                            String type1 = "";
                            String actDetail = "";
                            List<Object> rangeKeys = new ArrayList<>();
                            List<String> rangeValues = new ArrayList<>();
                            // A value property gives type "value" with empty ranges. The
                            // property's JSON serves as both the act detail and the schema
                            // property. An enum property gives type "enum" and also fills the
                            // ranges from its enum map. Any other property leaves the type and
                            // detail empty.
                            if (property instanceof ValueProperty) {
                                type1 = "value";
                                ValueProperty valueProperty = (ValueProperty) property;
                                String curValue = JSON.toJSONString(valueProperty);
                                actDetail = curValue;
                                schemaBean.setProperty(curValue);
                                schemaBean.setCode(item.getType());
                                schemaBean.setName(item.getName());
                                actionBeanWrapper.setSchema(schemaBean);

                            } else if (property instanceof EnumProperty) {
                                EnumProperty enumProperty = (EnumProperty) property;
                                type1 = "enum";
                                String curValue = JSON.toJSONString(enumProperty);
                                actDetail = curValue;
                                schemaBean.setProperty(curValue);
                                schemaBean.setCode(item.getType());
                                schemaBean.setName(item.getName());
                                actionBeanWrapper.setSchema(schemaBean);

                                Map<?, ?> valMap = enumProperty.getEnums();
                                for (Map.Entry<?, ?> test : valMap.entrySet()) {
                                    rangeKeys.add(test.getKey());
                                    rangeValues.add(String.valueOf(test.getValue()));
                                }
                            }
                            actionBeanWrapper.setEntitySubId(item.getType());
                            actionBeanWrapper.setEntityType(item.getEntityType());
                            actionBeanWrapper.setName(item.getEntityName());
                            actionBeanWrapper.setType(type1);
                            actionBeanWrapper.setActDetail(actDetail);

                            actionBeanWrapper.setRangeKeys(rangeKeys);
                            actionBeanWrapper.setRangeValues(rangeValues);

                            actionBeanWrapper.setIconUrl(conditionBean.getIconUrl());
                            actionBeanWrapper.setId(item.getId());
                            actionBeanWrapper.setOperators(item.getOperators());
                            return actionBeanWrapper;
                        }
                    } else if (expr instanceof JSONObject
                            && TextUtils.equals(String.valueOf(item.getType()), "sunsetrise")) {
                        // The object's "type" field names the key that holds the minute offset.
                        // For example, {"type":"sunrise","cityId":…,"sunrise":30} gives chosen key
                        // "sunrise" and 30 minutes. A missing offset gives 0, and the city id
                        // becomes the entity id.
                        JSONObject jsonObject = (JSONObject)expr;
                        String type = (String) jsonObject.get("type");
                        String cityId = (String)jsonObject.get("cityId");
                        Integer minute = (Integer) jsonObject.get(type);
                        actionBeanWrapper.setEntityId(cityId);
                        actionBeanWrapper.setEntityName(conditionBean.getEntityName());
                        actionBeanWrapper.setChoosedOperator("==");
                        actionBeanWrapper.setChooseKey(type);
                        actionBeanWrapper.setMinutes(minute == null ? 0 : minute);
                        IProperty property = item.getProperty();
                        SchemaBean schemaBean = new SchemaBean();
                        String type1 = "";
                        String actDetail = "";
                        List<Object> rangeKeys = new ArrayList<>();
                        List<String> rangeValues = new ArrayList<>();
                        if (property instanceof EnumProperty) {
                            EnumProperty enumProperty = (EnumProperty) property;
                            type1 = "enum";
                            String curValue = JSON.toJSONString(enumProperty);
                            actDetail = curValue;
                            schemaBean.setProperty(curValue);
                            schemaBean.setCode(item.getType());
                            schemaBean.setName(item.getName());
                            actionBeanWrapper.setSchema(schemaBean);

                            Map<?, ?> valMap = enumProperty.getEnums();
                            for (Map.Entry<?, ?> test : valMap.entrySet()) {
                                rangeKeys.add(test.getKey());
                                rangeValues.add(String.valueOf(test.getValue()));
                            }
                        }

                        actionBeanWrapper.setEntitySubId(item.getType());
                        // The entity type is fixed at 16 here instead of being taken from the
                        // item, as the list branch does.
                        actionBeanWrapper.setEntityType(16);
                        actionBeanWrapper.setName(item.getEntityName());
                        actionBeanWrapper.setType(type1);
                        actionBeanWrapper.setActDetail(actDetail);

                        actionBeanWrapper.setRangeKeys(rangeKeys);
                        actionBeanWrapper.setRangeValues(rangeValues);

                        actionBeanWrapper.setIconUrl(conditionBean.getIconUrl());
                        actionBeanWrapper.setId(item.getId());
                        actionBeanWrapper.setOperators(item.getOperators());

                        return actionBeanWrapper;
                    }
                }
            }
        }
        return null;
    }



    /**
     * Each send helper forwards its arguments unchanged to resultSuccess or resultError. The
     * helpers differ only in name, so each request's success or error goes out through its own
     * named path.
     */
    protected void sendFunctionList(int what, Object object) {
        resultSuccess(what, object);
    }

    protected void sendFunctionListError(int what, String errorCode, String error) {
        resultError(what, errorCode, error);
    }


    protected void sendConditionList(int what, Object object) {
        resultSuccess(what, object);
    }

    protected void sendConditionListError(int what, String errorCode, String error) {
        resultError(what, errorCode, error);
    }


    protected void sendGroupFunctionList(int what, Object object) {
        resultSuccess(what, object);
    }

    protected void sendGroupFunctionListError(int what, String errorCode, String error) {
        resultError(what, errorCode, error);
    }


    protected void sendOperationList(int what, Object object) {
        resultSuccess(what, object);
    }

    protected void sendOperationListError(int what, String errorCode, String error) {
        resultError(what, errorCode, error);
    }


    /**
     * Used both for a device missing from the cache and for a null operation list, always with
     * what 40002.
     */
    protected void sendNoDataError(int what, String errorCode, String error) {
        resultError(what, errorCode, error);
    }


}
