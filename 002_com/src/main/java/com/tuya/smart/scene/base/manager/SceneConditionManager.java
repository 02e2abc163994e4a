/*
 * Edits the condition list of the scene currently being edited and turns sunrise/sunset offsets
 * into display text. Every editing method first fetches the edit scene from SceneDataModelManager
 * and acts only when its id equals the given sceneId; otherwise the call does nothing. Lists are
 * changed in place, and a missing list is created and attached to the scene. The entity-type
 * constants decide which old conditions get replaced, which types count as device conditions and
 * when a scene counts as manual. Display text comes from localized strings whose numeric
 * placeholder is filled by replaceTime.
 */
package com.tuya.smart.scene.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneConditionManager {
    public final static String WEATHER_TYPE_TEMP = "temp";
    public final static String WEATHER_TYPE_humidity = "humidity";
    public final static String WEATHER_TYPE_CONDITION = "condition";
    public final static String WEATHER_TYPE_PM25 = "pm25";
    public final static String WEATHER_TYPE_AQI = "aqi";

    public final static String WEATHER_TYPE_SUNSETRISE = "sunsetrise";
    /**
     * These two values are matched in getSunsetriseDetail against the type read from a condition
     * expression; any other type gives an empty string.
     */
    public final static String WEATHER_TYPE_VALUE_SUNRISE = "sunrise";
    public final static String WEATHER_TYPE_VALUE_SUNSET = "sunset";

    public final static String WEATHER_TYPE_WINDSPEED = "windSpeed";
    //手动执行
    @Deprecated
    public final static int ENTITY_TYPE_MAUNAL = 99;
    //天气温度
    @Deprecated
    public final static int ENTITY_TYPE_WEATHER = 3;
    //日出日落
    @Deprecated
    public final static int ENTITY_TYPE_WEATHER_SUNSETRISE = 16;
    //设备
    @Deprecated
    public final static int ENTITY_TYPE_DEVICE = 1;
    /**
     * Face-detect is the only type that multiConditionUpdate and sceneMultiConditionDelete match
     * by entity id to replace or remove.
     */
    @Deprecated
    public final static int ENTITY_TYPE_FACE_DETECT = 9;
    // pir
    @Deprecated
    public final static int ENTITY_TYPE_PIR = 7;
    //定时
    @Deprecated
    public final static int ENTITY_TYPE_TIMER = 6;
    //门锁
    @Deprecated
    public final static int ENTITY_TYPE_DOOR_RECOGNITION = 11;
    //围栏
    @Deprecated
    public final static int ENTITY_TYPE_GEO_FENCING = 10;
    //带时间的场景执行
    @Deprecated
    public final static int ENTITY_TYPE_WITH_TIME = 13;

    /**
     * Lookup table for conditioTypeIsDeivce: the five entity types treated as device conditions.
     */
    public final static int[] ENTITY_TYPE_IS_DEIVCE = {ENTITY_TYPE_PIR, ENTITY_TYPE_DEVICE,
            ENTITY_TYPE_FACE_DETECT, ENTITY_TYPE_DOOR_RECOGNITION, ENTITY_TYPE_WITH_TIME};

    /**
     * Holder class: the single instance is built when getInstance first touches this class, and
     * JVM class initialization makes that happen once, even across threads.
     */
    private static class SingleInstance {
        private static final SceneConditionManager INSTANCE = new SceneConditionManager();
    }

    public static SceneConditionManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    // 批量更新 condition，condition-list 不存在时创建
    public void multiConditionUpdate(String sceneId,
                                     List<SceneCondition> addConditions, int type) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance()
                .getCurEditSmartSceneBean();
        if (null != smartSceneBeanBySceneId && TextUtils.equals(sceneId,
                smartSceneBeanBySceneId.getId())) {
            // Removal is deferred to after the loop so the index loop over conditions keeps valid
            // positions.
            List<SceneCondition> deleteList = new ArrayList<SceneCondition>();
            List<SceneCondition> conditions = smartSceneBeanBySceneId.getConditions();
            if (null != conditions) {
                int len = conditions.size();
                for (int i = 0; i < len; i++) {
                    SceneCondition bean = conditions.get(i);
                    // Only the first added condition is compared. For example, adding face-detect
                    // conditions for entity A removes every existing face-detect condition with
                    // entity id A. An empty addConditions removes nothing and appends nothing, and
                    // addConditions must not be null.
                    if (!addConditions.isEmpty()) {
                        SceneCondition addCondition = addConditions.get(0);
                        switch (type) {
                            case SceneConditionManager.ENTITY_TYPE_FACE_DETECT: {
                                if (bean.getEntityType() == SceneConditionManager.ENTITY_TYPE_FACE_DETECT
                                        && bean.getEntityId()
                                        .equals(addCondition.getEntityId()))
                                    deleteList.add(bean);
                                break;
                            }

                            // For any other type no old condition matches, so the new conditions
                            // are only appended.
                            default: {

                                break;
                            }
                        }
                    }
                }
                // 先删除与新 condition 重复的旧 condition, 然后再新增 condition
                conditions.removeAll(deleteList);
                // New conditions go to the end after the removal, so a replaced face-detect
                // condition moves to the end of the list.
                conditions.addAll(addConditions);
            } else {
                // With no existing list, a copy of addConditions becomes the scene's list;
                // setConditions is needed because the new list is not yet attached to the scene.
                conditions = new ArrayList<SceneCondition>(addConditions);
                smartSceneBeanBySceneId.setConditions(conditions);
            }
        }
    }

    // multi condition 删除
    public void sceneMultiConditionDelete(String sceneId, String devId) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance()
                .getCurEditSmartSceneBean();
        if (null != smartSceneBeanBySceneId && TextUtils.equals(sceneId,
                smartSceneBeanBySceneId.getId())) {
            List<SceneCondition> conditions = smartSceneBeanBySceneId.getConditions();

            List<SceneCondition> delete = new ArrayList<SceneCondition>();
            if (null != conditions && !conditions.isEmpty()) {
                for (SceneCondition condition : conditions) {
                    // Removes every face-detect condition whose entity id equals devId;
                    // TextUtils.equals lets a null id match only a null devId. A null or empty
                    // list is left alone.
                    if (condition.getEntityType() == ENTITY_TYPE_FACE_DETECT
                            && TextUtils.equals(condition.getEntityId(), devId)) {
                        delete.add(condition);
                    }
                }
                conditions.removeAll(delete);
            }
        }
    }

    public void sceneConditionUpdate(String sceneId, SceneCondition sceneCondition,
                                     int index) {
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (null != curEditSmartSceneBean && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            // index must be non-negative, which SceneDataModelManager ensures by sending only
            // index > -1 here; an index at or past the end leaves the list unchanged. Removing and
            // then inserting at the same index keeps order: index 1 in [a, b, c] gives [a, new,
            // c].
            if (null != conditions && conditions.size() > index) {
                // 替换 index 位置上的 condition
                SceneCondition remove = curEditSmartSceneBean.getConditions().remove(index);
                curEditSmartSceneBean.getConditions().add(index, sceneCondition);
            }
        }
    }

    public void sceneConditionCreate(String sceneId, SceneCondition sceneCondition) {
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (null != curEditSmartSceneBean && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            if (null != conditions) {
                // A door-recognition condition replaces the first existing door-recognition
                // condition with the same entity id.
                if (sceneCondition.getEntityType() == ENTITY_TYPE_DOOR_RECOGNITION) {
                    SceneCondition doorCondition = null;
                    for (SceneCondition condition : conditions) {
                        if (condition.getEntityType() == ENTITY_TYPE_DOOR_RECOGNITION && condition.getEntityId().equals(sceneCondition.getEntityId())) {
                            doorCondition = condition;
                            break;
                        }
                    }
                    if (null != doorCondition) {
                        conditions.remove(doorCondition);
                    }
                }
                // A geo-fencing condition replaces the first existing geo-fencing condition,
                // whatever its entity id.
                if (sceneCondition.getEntityType() == ENTITY_TYPE_GEO_FENCING) {
                    SceneCondition geoCondition = null;
                    for (SceneCondition condition : conditions) {
                        if (condition.getEntityType() == ENTITY_TYPE_GEO_FENCING) {
                            geoCondition = condition;
                            break;
                        }
                    }

                    if (null != geoCondition) {
                        conditions.remove(geoCondition);
                    }
                }

                // The new condition always goes to the end, so a replaced one does not keep its
                // old position.
                conditions.add(sceneCondition);
            } else {
                // With no list yet, a one-element list is created and attached, so later edits
                // find it through getConditions.
                conditions = new ArrayList<>();
                conditions.add(sceneCondition);
                curEditSmartSceneBean.setConditions(conditions);
            }
        }
    }

    public void sceneConditionDelete(String sceneId, int index) {
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager
                .getInstance().getCurEditSmartSceneBean();
        if (null != curEditSmartSceneBean && TextUtils.equals(sceneId, curEditSmartSceneBean.getId())) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            // -1 stands for no selection and is ignored, as is any index at or past the end.
            if (null != conditions && index < conditions.size() && index != -1) {
                conditions.remove(index);
            }
        }
    }

    /**
     * Linear scan of ENTITY_TYPE_IS_DEIVCE; for example 7 (PIR) returns true and 6 (timer) returns
     * false.
     */
    public boolean conditioTypeIsDeivce(int entityType) {
        for (int type : ENTITY_TYPE_IS_DEIVCE) {
            if (type == entityType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是手动执行：没有 condition，或只有一个手动执行的 condition
     *
     * @return 是否为手动执行
     */
    public boolean isManual(List<SceneCondition> conditions) {
        // Null and empty lists both count as manual. A single condition counts only if its type is
        // ENTITY_TYPE_MAUNAL, and two or more conditions never count, whatever their types.
        if (null == conditions) {
            return true;
        }

        if (conditions.isEmpty()) {
            return true;
        }

        if (conditions.size() == 1) {
            return conditions.get(0).getEntityType() == ENTITY_TYPE_MAUNAL;
        }

        return false;
    }

    public String getSunSetriseShowValue(Context context, List<Object> expr) {
        if (null != expr && !expr.isEmpty()) {
            try {
                // Expects the first element to be a map whose "type" entry names another key
                // holding the offset in minutes, e.g. {type=sunrise, sunrise=30}. A wrong element
                // type, or a missing or non-integer value (unboxing null), raises an exception
                // that is caught, and the method then returns an empty string.
                Map<String, Object> sunsetrise = (Map<String, Object>) expr.get(0);
                String type = (String) sunsetrise.get("type");
                int sunriseTime = (Integer) sunsetrise.get(type);
                return getSunsetriseDetail(context, type, sunriseTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getSunsetriseDetail(Context context, String type, int sunriseTime) {
        // Positive offsets mean after the event and negative ones before. Magnitudes under 60 are
        // shown in minutes, and 60 or more in whole hours with the remainder dropped. For example,
        // sunrise 90 picks the after-hours string with "1", sunset -45 the before-minutes string
        // with "45", and 0 matches no branch and returns an empty string.
        if (TextUtils.equals(type, WEATHER_TYPE_VALUE_SUNRISE)) {
            if (sunriseTime > 0 && sunriseTime < 60) {
                return replaceTime(context.getString(R.string.scene_sunrise_after_minutes),
                        String.valueOf(sunriseTime));
            } else if (sunriseTime >= 60) {
                return replaceTime(context.getString(R.string.scene_sunrise_after_hours),
                        String.valueOf(sunriseTime / 60));
            } else if (sunriseTime < 0
                    && sunriseTime > -60) {
                return replaceTime(context.getString(R.string.scene_sunrise_before_minutes),
                        String.valueOf((sunriseTime * -1)));
            } else if (sunriseTime <= -60) {
                return replaceTime(context.getString(R.string.scene_sunrise_before_hours),
                        String.valueOf((sunriseTime * -1) / 60));
            }
        } else if (TextUtils.equals(type, WEATHER_TYPE_VALUE_SUNSET)) {
            if (sunriseTime > 0 && sunriseTime < 60) {
                return replaceTime(context.getString(R.string.scene_sunset_after_minutes),
                        String.valueOf((sunriseTime)));
            } else if (sunriseTime >= 60) {
                return replaceTime(context.getString(R.string.scene_sunset_after_hours),
                        String.valueOf((sunriseTime / 60)));
            } else if (sunriseTime < 0
                    && sunriseTime > -60) {
                return replaceTime(context.getString(R.string.scene_sunset_before_minutes),
                        String.valueOf((sunriseTime * -1)));
            } else if (sunriseTime <= -60) {
                return replaceTime(context.getString(R.string.scene_sunset_before_hours),
                        String.valueOf((sunriseTime * -1) / 60));
            }
        }
        return "";
    }

    private String replaceTime(String text, String replace) {
        // Every occurrence of the placeholder is filled. "%ld" is checked first because it
        // contains no "%d" substring and would otherwise stay unfilled; a string holding both gets
        // only "%ld" replaced.
        if (text.contains("%ld")) {
            return text.replace("%ld", replace);
        } else {
            return text.replace("%d", replace);
        }
    }
}
