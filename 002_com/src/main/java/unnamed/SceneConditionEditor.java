/*
 * Edits, in place, the condition list of the scene that SceneCacheHelper holds as current, and
 * turns sunrise or sunset offsets into display text. Each editing method first reads the current
 * scene and returns without change unless its id equals the given id, so an edit aimed at a scene
 * that is no longer current is dropped. Changes go straight into the cached bean's list, and a new
 * list is set only when the bean has none yet. One shared instance is reached through getInstance,
 * which delegates to the nested holder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 场景条件工具类
 */
public class SceneConditionEditor {
    /**
     * 所有支持的条件类型
     */
    public static final int[] VALID_ENTITY_TYPES = {7, 1, 9, 11, 13};

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which the first
     * getInstance call triggers.
     */
    public static class SingletonHolder {
        public static final SceneConditionEditor INSTANCE = new SceneConditionEditor();

        public static SceneConditionEditor getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static SceneConditionEditor getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 更新当前场景条件
     *
     * @param currentLocalId SmartSceneBean id
     * @param newConditions  新条件
     * @param entityType     条件entityType
     */
    public void updateConditions(String currentLocalId, List<SceneCondition> newConditions, int entityType) {
        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getCurrentScene();
        if (smartSceneBean == null || !TextUtils.equals(currentLocalId, smartSceneBean.getId())) {
            return;
        }
        List<SceneCondition> conditions = smartSceneBean.getConditions();
        List<SceneCondition> exist = new ArrayList<>();
        // 已存在的条件
        if (conditions != null) {
            for (int i = 0, size = conditions.size(); i < size; i++) {
                SceneCondition condition = conditions.get(i);
                // Only entityType 9 replaces anything, and only existing type-9 conditions whose
                // entity id equals that of the first new condition. Example: existing [type 9 id
                // A, type 1] plus new [type 9 id A] gives [type 1, new A]. For any other
                // entityType nothing is removed and the new conditions are simply appended.
                if (!newConditions.isEmpty()) {
                    SceneCondition newCondition = newConditions.get(0);
                    if (entityType == 9) {
                        // Calls equals on the existing condition's entity id, so existing type-9
                        // conditions need a non-null entity id here.
                        if (condition.getEntityType() == entityType && condition.getEntityId().equals(newCondition.getEntityId())) {
                            //如果是智能场景，要是联动Id相同，替换已存在的条件
                            exist.add(condition);
                        }
                    }
                }
            }
            // Removal waits until the loop ends so the list is not changed while it is being
            // indexed; replaced conditions end up at the tail, after the kept ones.
            conditions.removeAll(exist);
            conditions.addAll(newConditions);
        } else {
            // Copies newConditions so later edits to the scene's list do not change the caller's
            // list.
            smartSceneBean.setConditions(new ArrayList<>(newConditions));
        }
    }

    /**
     * 根据ID删除条件(只有智能场景条件会使用到)
     *
     * @param currentLocalId SmartSceneBean id
     * @param id             要删除联动条件的id
     */
    public void removeConditionsByEntityId(String currentLocalId, String id) {
        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getCurrentScene();
        if (smartSceneBean == null || !TextUtils.equals(currentLocalId, smartSceneBean.getId())) {
            return;
        }
        List<SceneCondition> conditions = smartSceneBean.getConditions();
        List<SceneCondition> toRemoved = new ArrayList<>();
        if (conditions != null && !conditions.isEmpty()) {
            // Only type-9 conditions match; TextUtils.equals lets a null id match a null entity id
            // without throwing.
            for (SceneCondition condition : conditions) {
                if (condition.getEntityType() == 9 && TextUtils.equals(condition.getEntityId(), id)) {
                    toRemoved.add(condition);
                }
            }
            // Removed after the for-each loop, because removing inside it would throw
            // ConcurrentModificationException.
            conditions.removeAll(toRemoved);
        }
    }

    /**
     * 根据位置替换条件
     *
     * @param currentLocalId SmartSceneBean id
     * @param condition      替换条件
     * @param position       替换位置
     */
    public void replaceConditionAt(String currentLocalId, SceneCondition condition, int position) {
        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getCurrentScene();
        if (smartSceneBean == null || !TextUtils.equals(smartSceneBean.getId(), currentLocalId)) {
            return;
        }
        List<SceneCondition> conditions = smartSceneBean.getConditions();
        // A position at or past the end leaves the list as it is.
        if (conditions != null && conditions.size() > position) {
            // Removing and then inserting at the same index keeps the new condition in the old
            // one's place and the list size unchanged.
            smartSceneBean.getConditions().remove(position);
            smartSceneBean.getConditions().add(position, condition);
        }
    }

    /**
     * 新增条件
     */
    public void addCondition(String currentLocalId, SceneCondition condition) {
        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getCurrentScene();
        if (smartSceneBean == null || !TextUtils.equals(smartSceneBean.getId(), currentLocalId)) {
            return;
        }
        List<SceneCondition> conditions = smartSceneBean.getConditions();
        if (conditions != null) {
            // Type 11 keeps one condition per entity id: the first match is removed and the new
            // one is appended, so a replaced condition moves to the end of the list.
            if (condition.getEntityType() == 11) {//相同entityId的条件只保留一个
                SceneCondition exist = null;
                for (SceneCondition existCondition : conditions) {
                    if (existCondition.getEntityType() == 11 && existCondition.getEntityId().equals(condition.getEntityId())) {
                        exist = existCondition;
                        break;
                    }
                }
                if (exist != null) {
                    conditions.remove(exist);
                }
            }
            // Type 10 keeps only one condition of that type at all, whatever its entity id, and
            // the new one goes last.
            if (condition.getEntityType() == 10) {//类型10的条件只保留一个
                SceneCondition exist = null;
                for (SceneCondition existCondition : conditions) {
                    if (existCondition.getEntityType() == 10) {
                        exist = existCondition;
                        break;
                    }
                }
                if (exist != null) {
                    conditions.remove(exist);
                }
            }
            conditions.add(condition);
        } else {
            // No list yet, so the scene gets a fresh list holding just this condition.
            List<SceneCondition> list = new ArrayList<>();
            list.add(condition);
            smartSceneBean.setConditions(list);
        }
    }

    /**
     * 删除条件
     *
     * @param currentLocalId SmartSceneBean id
     * @param position       要删除条件的位置
     */
    public void removeConditionAt(String currentLocalId, int position) {
        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getCurrentScene();
        if (smartSceneBean == null || !TextUtils.equals(currentLocalId, smartSceneBean.getId())) {
            return;
        }
        List<SceneCondition> conditions = smartSceneBean.getConditions();
        // Position -1 is taken as "nothing selected" and ignored, as is any index past the end.
        if (conditions != null && position < conditions.size() && position != -1) {
            conditions.remove(position);
        }
    }

    /**
     * 是否有效的条件
     */
    public boolean isValidEntityType(int entityType) {
        for (int validType : VALID_ENTITY_TYPES) {
            if (validType == entityType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前条件是否是没有条件
     */
    public boolean isNoConditions(List<SceneCondition> conditions) {
        // A single type-99 condition counts as no conditions, the same as a null or empty list;
        // [type 99, type 1] does not.
        return conditions == null || conditions.isEmpty() || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99);
    }

    public String getSunTimeText(Context context, List<Object> entitySubIds) {
        String value = "";
        if (entitySubIds == null || entitySubIds.isEmpty()) {
            return value;
        }
        // Expects the first element to be a map whose "type" value names the sun event and whose
        // key of that same name holds the offset, e.g. {type: "sunset", sunset: -90}. A wrong cast
        // or a missing offset, which fails on unboxing null, is caught and gives the empty string.
        try {
            Map<String, Object> map = (Map<String, Object>) entitySubIds.get(0);
            String sunTime = (String) map.get("type");
            int offset = (int) map.get(sunTime);
            return formatSunTime(context, sunTime, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param sunTime sunrise 日出 sunset 日落
     */
    public String formatSunTime(Context context, String sunTime, int offset) {
        String value = "";
        // Offsets are minutes: 1 to 59 use a minutes text, 60 and up use an hours text with
        // integer division (150 gives 2), -59 to -1 and -60 and below are the "before" texts with
        // the sign dropped (-90 gives 1 hour). Offset 0 or any other type name gives "".
        if (TextUtils.equals(sunTime, "sunrise")) {
            if (offset > 0 && offset < 60) {
                value = context.getString(R.string.scene_sunrise_after_minutes);
                return fillPlaceholder(value, String.valueOf(offset));
            } else if (offset >= 60) {
                value = context.getString(R.string.scene_sunrise_after_hours);
                return fillPlaceholder(value, String.valueOf(offset / 60));
            } else if (offset < 0 && offset > -60) {
                value = context.getString(R.string.scene_sunrise_before_minutes);
                return fillPlaceholder(value, String.valueOf(offset * -1));
            } else if (offset <= -60) {
                value = context.getString(R.string.scene_sunrise_before_hours);
                return fillPlaceholder(value, String.valueOf((offset * -1) / 60));
            }
        } else if (TextUtils.equals(sunTime, "sunset")) {
            if (offset > 0 && offset < 60) {
                value = context.getString(R.string.scene_sunset_after_minutes);
                return fillPlaceholder(value, String.valueOf(offset));
            } else if (offset >= 60) {
                value = context.getString(R.string.scene_sunset_after_hours);
                return fillPlaceholder(value, String.valueOf(offset / 60));
            } else if (offset < 0 && offset > -60) {
                value = context.getString(R.string.scene_sunset_before_minutes);
                return fillPlaceholder(value, String.valueOf(offset * -1));
            } else if (offset <= -60) {
                value = context.getString(R.string.scene_sunset_before_hours);
                return fillPlaceholder(value, String.valueOf((offset * -1) / 60));
            }
        }
        return "";
    }

    /**
     * 填充动态内容
     */
    public final String fillPlaceholder(String source, String filler) {
        // Resource texts carry either "%ld" or "%d"; when "%ld" is present only it is replaced,
        // every occurrence of it, otherwise every "%d" is.
        if (source.contains("%ld")) {
            return source.replace("%ld", filler);
        } else {
            return source.replace("%d", filler);
        }
    }
}
