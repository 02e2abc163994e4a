/*
 * Holds the trigger conditions that one device offers for scene automation. showConditionError
 * checks the device locally, asks the scene manager for its condition operations, and converts
 * each result into a ConditionBeanWrapper. It then replaces conditionList and reports message 2 on
 * success or message 1 on error. getCondition, getConditionList and addCondition then read and
 * update that same list, which is shared with the caller by reference.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceConditionModel extends BaseModel implements IConditionListModel {

    /**
     * Filled only by a successful fetch and replaced as a whole each time. Callers receive this
     * same list object, not a copy.
     */
    public List<ConditionBeanWrapper> conditionList = new ArrayList<>();

    public DeviceConditionModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void showConditionError(final String deviceId) {

        // A device unknown to the local data cache leads to no request and no result message.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (null == deviceBean) {
            return;
        }

        TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(deviceId, new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> taskListBeanList) {
                List<ConditionBeanWrapper> list = buildConditionWrappers(taskListBeanList, deviceId);
                conditionList.clear();
                conditionList.addAll(list);
                resultSuccess(2, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);
            }
        });
    }

    @Override
    public ConditionBeanWrapper getCondition(long id) {
        if (null != conditionList) {
            for (ConditionBeanWrapper conditionBeanWrapper : conditionList) {
                // Linear search by id that returns the first match, or null when none matches.
                if (id == conditionBeanWrapper.getId())
                    return conditionBeanWrapper;
            }
        }

        return null;
    }

    @Override
    public List<ConditionBeanWrapper> getConditionList() {
        return conditionList;
    }

    @Override
    public boolean addCondition(ConditionBeanWrapper condition) {
        // Entries with the same id as condition are replaced in place. Every other entry has its
        // chosen key and operator cleared. Nothing is added, so the method returns false when no
        // id matched.
        boolean hasUpdated = false;
        int count = conditionList.size();
        for (int i = 0; i < count; ++i) {
            ConditionBeanWrapper savedBean = conditionList.get(i);
            if (condition.getId() == savedBean.getId()) {
                conditionList.set(i, condition);
                hasUpdated = true;
                continue;
            }
            savedBean.setChooseKey(null);
            savedBean.setChoosedOperator(null);
        }

        return hasUpdated;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Each TaskListBean becomes one wrapper with the same entity, data-point and naming fields.
     * The range keys and values are filled according to the value type.
     */
    public final List<ConditionBeanWrapper> buildConditionWrappers(List<TaskListBean> list, String deviceId) {
        List<ConditionBeanWrapper> conditionBeanWrappers = new ArrayList<>();
        for (TaskListBean taskListBean : list) {
            ConditionBeanWrapper actionBeanWrapper = new ConditionBeanWrapper();
            actionBeanWrapper.setEntityId(deviceId);
            actionBeanWrapper.setOperators(taskListBean.getOperators());
            actionBeanWrapper.setEntityName(taskListBean.getName());
            actionBeanWrapper.setDpId(taskListBean.getDpId());
            actionBeanWrapper.setId(taskListBean.getId());
            actionBeanWrapper.setName(taskListBean.getName());
            actionBeanWrapper.setMcGroupNames(taskListBean.getMcGroupNames());
            actionBeanWrapper.setExtraInfo(taskListBean.getCondCalExtraInfo());
            actionBeanWrapper.setEntityType(taskListBean.getEntityType());
            HashMap<?, ?> tasks = taskListBean.getTasks();
            List rangeKeys = new ArrayList<>();
            List rangeValues = new ArrayList<>();
            String type = taskListBean.getType();
            // For "bool" the keys and values are copied in the map's own iteration order, with the
            // two lists kept index-aligned.
            if (TextUtils.equals(type, "bool")) {
                for (Map.Entry<?, ?> entry : tasks.entrySet()) {
                    rangeKeys.add(entry.getKey());
                    rangeValues.add(entry.getValue());
                }
            } else {
                if (TextUtils.equals(type, "enum")) {
                    // Entity type 7 enums are listed in ascending key order. For example, keys
                    // {3,1,2} become keys [1,2,3] with their values in that same order.
                    if (taskListBean.getEntityType() == 7) {
                        // keys are sorted numerically; non-integer keys fall back to map order
                        try {
                            List<Integer> keys = new ArrayList<>();
                            Set<Integer> sets = (Set<Integer>) (Set) taskListBean.getTasks().keySet();
                            for (Integer key : sets) {
                                keys.add(key);
                            }
                            Collections.sort(keys);
                            rangeKeys.addAll(keys);

                            for (Integer key : keys) {
                                rangeValues.add(taskListBean.getTasks().get(key));
                            }
                        } catch (Exception e) {
                            for (Map.Entry<?, ?> entry : taskListBean.getTasks().entrySet()) {
                                rangeKeys.add(entry.getKey());
                                rangeValues.add(entry.getValue());
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Other enums keep the map's iteration order.
                        Set<? extends Map.Entry<?, ?>> sets = taskListBean.getTasks().entrySet();
                        for (Map.Entry<?, ?> entry : sets) {
                            rangeKeys.add(entry.getKey());
                            rangeValues.add(entry.getValue());
                        }
                    }

                } else if (TextUtils.equals(type, "raw")) {
                    // For "raw" there is a single pair: the data-point id as text as the key and
                    // the name as the value.
                    rangeKeys.add(String.valueOf(taskListBean.getDpId()));
                    rangeValues.add(String.valueOf(taskListBean.getName()));
                } else {
                    // Any other type, such as a numeric value, leaves both range lists empty. It
                    // describes the range instead through the value schema serialized to JSON.
                    actionBeanWrapper.setActDetail(JSON.toJSONString(taskListBean.getValueSchemaBean()));
                }
            }
            actionBeanWrapper.setType(type);
            actionBeanWrapper.setRangeKeys(rangeKeys);
            actionBeanWrapper.setRangeValues(rangeValues);

            conditionBeanWrappers.add(actionBeanWrapper);
        }

        return conditionBeanWrappers;
    }

}
