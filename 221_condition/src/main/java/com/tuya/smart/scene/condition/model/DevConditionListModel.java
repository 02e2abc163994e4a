/*
 * Holds the condition options of one device in mDataList, which subclasses and callers share.
 * getConditionActionList asks the SDK for the device's condition operations, converts each
 * TaskListBean into a ConditionBeanWrapper, replaces mDataList and signals the handler by message
 * code. The lookup and update methods only work on that list afterwards. Conversion fills each
 * wrapper's range keys and values from the task map according to the data point type, or stores
 * the value schema as JSON for other types.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.bean.ConditionReqBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DevConditionListModel extends BaseModel implements IConditionListModel {

    private static final String TAG = "DevConditionListModel ggg";
    /**
     * Created empty in the constructor so getters work before any fetch; each success refills it
     * in place, so a reference obtained from getConditionBeanList stays the same object.
     */
    protected List<ConditionBeanWrapper> mDataList;

    /**
     * Message codes for resultError and resultSuccess, also used by ConditionListModel.
     */
    public static final int WHAT_GET_CONDITION_ACTION_LIST_FAILURE = 0x01;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_SUCCESS = 0x02;

    public DevConditionListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mDataList = new ArrayList<>();
    }

    @Override
    public void getConditionActionList(String entityId) {
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        // If the device is not in the SDK's local data, no request is made and no message reaches
        // the handler.
        if (deviceBean != null) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(entityId, new ITuyaResultCallback<List<TaskListBean>>() {
                @Override
                public void onSuccess(List<TaskListBean> result) {
                    List<ConditionBeanWrapper> condactWrapColl = taskTransConditionBeanWrapper(result, entityId);
                    mDataList.clear();
                    mDataList.addAll(condactWrapColl);
                    resultSuccess(WHAT_GET_CONDITION_ACTION_LIST_SUCCESS, null);
                }

                @Override
                public void onError(String code, String error) {
                    resultError(WHAT_GET_CONDITION_ACTION_LIST_FAILURE, code, error);
                }
            });
        }
    }

    @Override
    public ConditionBeanWrapper getConditionActionBean(long actionId) {
        ConditionBeanWrapper resultBean = null;
        if (mDataList == null)
            return resultBean;
        for (ConditionBeanWrapper bean : mDataList) {
            // Returns the first wrapper with a matching id, or null when the list is empty or
            // nothing matches.
            if (actionId == bean.getId()) {
                resultBean = bean;
                break;
            }
        }
        return resultBean;
    }

    @Override
    public List<ConditionBeanWrapper> getConditionBeanList() {
        // Returns the live list, not a copy, so changes by the caller alter this model's state.
        return mDataList;
    }

    @Override
    public boolean updateConditionActionWrapper(ConditionBeanWrapper bean) {
        boolean result = false;
        final int size = mDataList.size();
        // Entries with the bean's id are replaced and every other entry loses its chosen key and
        // operator; the result is true if any id matched. Example: ids [1,2,3] and bean id 2
        // replace index 1, clear entries 1 and 3, and return true.
        for (int index = 0; index < size; index++) {
            ConditionBeanWrapper conActBean = mDataList.get(index);
            if (bean.getId() == conActBean.getId()) {
                mDataList.set(index, bean);
                result = true;
            } else {
                conActBean.setChooseKey(null);
                conActBean.setChoosedOperator(null);
            }
        }
        return result;
    }

    /*** 将设备任务列表转换为条件包装对象 ***/
    private List<ConditionBeanWrapper> taskTransConditionBeanWrapper(List<TaskListBean> taskListBeans, String entityId) {
        // One wrapper per task, in list order; the task name fills both entity name and name.
        List<ConditionBeanWrapper> list = new ArrayList<>();
        for (TaskListBean map : taskListBeans) {
            ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper();
            beanWrapper.setEntityId(entityId);
            beanWrapper.setOperators(map.getOperators());
            beanWrapper.setEntityName(map.getName());
            beanWrapper.setDpId(map.getDpId());
            beanWrapper.setId(map.getId());
            beanWrapper.setName(map.getName());
            beanWrapper.setMcGroupNames(map.getMcGroupNames());
            beanWrapper.setExtraInfo(map.getCondCalExtraInfo());
            beanWrapper.setEntityType(map.getEntityType());
            HashMap<Object, String> tasks = map.getTasks();
            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();

            String type = map.getType();
            // Keys and labels are copied in the map's iteration order and stay paired by index.
            if (TextUtils.equals(type, "bool")) {
                for (HashMap.Entry<Object, String> entry : tasks.entrySet()) {
                    rangeKeys.add(entry.getKey());
                    rangeValues.add(entry.getValue());
                }
            } else if (TextUtils.equals(type, "enum")) {
                // For entity type 7 the keys are sorted numerically, e.g. keys {2,0,1} give
                // rangeKeys [0,1,2] with the labels looked up in that order.
                if (map.getEntityType() == 7) {
                    try {
                        List<Integer> tmp = new ArrayList<>();
                        for (Object key : map.getTasks().keySet()) {
                            // A non-Integer key throws ClassCastException here; any failure
                            // happens before rangeKeys is filled, so the fallback below starts
                            // from empty lists and uses map order.
                            Integer i = (Integer) key;
                            tmp.add(i);
                        }
                        Collections.sort(tmp);
                        rangeKeys.addAll(tmp);
                        for (Integer o : tmp) {
                            rangeValues.add(map.getTasks().get(o));
                        }
                    } catch (Exception e) {
                        for (HashMap.Entry<Object, String> entry : map.getTasks().entrySet()) {
                            rangeKeys.add(entry.getKey());
                            rangeValues.add(entry.getValue());
                        }
                        e.printStackTrace();
                    }
                } else {
                    for (HashMap.Entry<Object, String> entry : map.getTasks().entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                }
            } else if (TextUtils.equals(type, "raw")) {
                // A raw point gets one entry pairing its dpId with its name.
                rangeKeys.add(String.valueOf(map.getDpId()));
                rangeValues.add(String.valueOf(map.getName()));
            } else {
                // Any other type gets no range lists; its value schema is serialized with fastjson
                // into actDetail.
                ValueSchemaBean bean = map.getValueSchemaBean();
                String jsonstr = JSON.toJSONString(bean);
                beanWrapper.setActDetail(jsonstr);
            }
            // Type and both lists are set on every wrapper, with empty lists for schema-based
            // types.
            beanWrapper.setType(type);
            beanWrapper.setRangeKeys(rangeKeys);
            beanWrapper.setRangeValues(rangeValues);
            list.add(beanWrapper);

        }

        return list;
    }

    @Override
    public void onDestroy() {
        // no use now;
    }

    /**
     * 从之前数据中筛选出与设备相关的条件
     *
     * @param actBeen
     * @param data
     */
    private static List<ConditionBeanWrapper> getActionWrappList
    (ArrayList<ConditionActionRespBean> actBeen, ConditionReqBean data) {
        // Wraps each response bean and preselects operator and key from the first expression whose
        // first element, with "$dp" removed, equals the bean id. Each expression is read as [dp
        // reference, operator, value]: ["$dp3", "==", true] gives bean 3 operator "==" and key
        // true. A null actBeen yields an empty list; data and its expressions must be non-null
        // otherwise.
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionActionRespBean bean : actBeen) {
                ConditionBeanWrapper wapper = new ConditionBeanWrapper(bean);
                for (List<Object> objects : data.getExpr()) {
                    String dpId = String.valueOf(objects.get(0)).replace("$dp", "");
                    if (TextUtils.equals(String.valueOf(bean.getId()), dpId)) {
                        wapper.setChoosedOperator(String.valueOf(objects.get(1)));
                        wapper.setChooseKey(objects.get(2));
                        break;
                    }
                }
                actionBeanWrappers.add(wapper);
            }
        }

        return actionBeanWrappers;
    }
}
