/*
 * Reports whether any non-null condition has entity type 10; a null or empty list gives false, and
 * the scan stops at the first match.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

public class ConditionUtil {
    /**
     * 判断是否有地理围栏
     */
    public static boolean isContainGeoFencing(List<SceneCondition> conditions) {
        if (null != conditions && !conditions.isEmpty()) {
            for (SceneCondition condition : conditions) {
                if (null != condition && condition.getEntityType() == 10) {
                    return true;
                }
            }
        }
        return false;
    }

}
