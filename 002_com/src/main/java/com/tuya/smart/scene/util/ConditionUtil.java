/*
 * Checks scene conditions for AND mode, where no more than one special condition may exist: entity
 * type 10, 16 or 6, or type 3 with the sub id sunsetrise. Both canAddConditionToListWhenAndMode
 * overloads test one candidate against an existing list, and existConflictConditionWhenAndMode
 * checks a whole list; all of them rely on isSpecialCondition. A separate helper turns a device's
 * task list into a condition wrapper for one data point.
 */
package com.tuya.smart.scene.util;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ConditionUtil {

    /**
     * Builds a temporary condition that holds only the type and sub ids, because
     * isSpecialCondition reads nothing else.
     */
    public static boolean canAddConditionToListWhenAndMode(List<SceneCondition> conditionList, int entityType, String entitySubIds) {
        SceneCondition addCondition = new SceneCondition();
        addCondition.setEntityType(entityType);
        addCondition.setEntitySubIds(entitySubIds);
        return canAddConditionToListWhenAndMode(conditionList, addCondition);
    }

    public static boolean canAddConditionToListWhenAndMode(List<SceneCondition> conditionList, SceneCondition addCondition) {
        // 已有特殊条件时，不能再添加特殊条件
        if (!isSpecialCondition(addCondition)) {
            // A candidate that is not special can always be added, whatever the list holds.
            return true;
        }
        if (conditionList == null || conditionList.isEmpty()) {
            return true;
        }

        // Returns false at the first special condition found; e.g. adding type 16 to a list that
        // already holds type 10 is refused.
        for (int i = 0; i < conditionList.size(); i++) {
            SceneCondition condition = conditionList.get(i);
            if (isSpecialCondition(condition)) {
                return false;
            }
        }

        return true;
    }

    public static boolean existConflictConditionWhenAndMode(List<SceneCondition> conditionList) {

        if (conditionList == null || conditionList.isEmpty()) {
            return false;
        }

        int specialConditionCount = 0;
        for (int i = 0; i < conditionList.size(); i++) {
            SceneCondition condition = conditionList.get(i);
            if (isSpecialCondition(condition)) {
                specialConditionCount++;
            }

            // Stops as soon as a second special condition turns up; e.g. types 6, 1, 10 return
            // true at the third entry.
            if (specialConditionCount > 1) {
                return true;
            }
        }

        return false;
    }

    private static boolean isSpecialCondition(SceneCondition condition) {
        // 这几种条件类型互斥，不能同时存在
        List<Integer> conflictEntityTypeArray = new ArrayList<Integer>() {
            {
                add(10);
                add(16);
                add(6);
            }
        };

        // contains boxes the entity type and compares it by value with 10, 16 and 6.
        if (conflictEntityTypeArray.contains(condition.getEntityType())) {
            return true;
        }
        // entityType 为 3 且 entitySubIds 为 sunsetrise 时，认为是互斥规则
        if (condition.getEntityType() == 3) {
            // TextUtils.equals accepts null, so a type-3 condition with no sub id is not special.
            return TextUtils.equals(condition.getEntitySubIds(), "sunsetrise");
        }

        return false;
    }

    /**
     * The device's testable point that a condition tests (its entitySubIds, "1" or "dp1"), as a
     * wrapper with the point's kind and operators; an empty wrapper when the device has no such point.
     */
    public static ConditionBeanWrapper taskTransConditionBeanWrapper(List<TaskListBean> taskListBeans, SceneCondition condition, String entityId) {
        ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
        wrapper.setEntityId(entityId);
        // Removes every "dp" substring so both sub id forms compare equal to the plain dp id; a
        // null sub id becomes empty.
        String dpId = condition.getEntitySubIds() == null ? "" : condition.getEntitySubIds().replace("dp", "");
        // A null task list throws here; the first task whose dp id matches wins, and any later
        // match is ignored.
        for (TaskListBean task : taskListBeans) {
            if (TextUtils.equals(String.valueOf(task.getDpId()), dpId)) {
                wrapper.setDpId(task.getDpId());
                wrapper.setName(task.getName());
                wrapper.setType(task.getType());
                wrapper.setOperators(task.getOperators());
                break;
            }
        }
        // When nothing matches, only the entity id is set on the wrapper.
        return wrapper;
    }
}
