/*
 * Specialises SceneEditModel to edit the scene held in SceneCacheManager. It seeds the inherited
 * task list from that scene's actions and reads a scene map from the launching activity's intent.
 * It decides whether saving or adding conditions is allowed from the scene's actions and its
 * recommended flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;

import java.util.List;
import java.util.Map;

public class SceneEditModel2 extends SceneEditModel implements IBaseSceneModel {
    public SceneEditModel2(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public SmartSceneBean createSceneBean() {
        SmartSceneBean smartSceneBean = SceneCacheManager.getInstance().getCurrentScene();
        // Appends the cached scene's actions to the inherited tasks list without clearing the list
        // first. The bean returned is the cached instance itself.
        if (tasks != null && smartSceneBean.getActions() != null) {
            tasks.addAll(smartSceneBean.getActions());
        }
        return smartSceneBean;
    }

    @Override
    public Map<String, SmartSceneBean> createSceneMap() {
        // mContext must be an Activity. The map is null when the scene_map_data extra is absent.
        Activity activity = (Activity) mContext;
        Map<String, SmartSceneBean> smartSceneBeanHashMap = (Map<String, SmartSceneBean>) activity.getIntent().getSerializableExtra("scene_map_data");
        return smartSceneBeanHashMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean canSave() {
        List<SceneTask> actions = super.sceneBean.getActions();
        if (actions != null && !actions.isEmpty()) {
            for (SceneTask actionsBean : actions) {
                if (!containsString(SceneActionHelper.allExecutors, actionsBean.getActionExecutor())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean canAddCondition() {
        // Conditions may be added only when the scene is marked recommended.
        return super.sceneBean.isRecommended();
    }

    /**
     * A linear search. TextUtils.equals treats two nulls as equal, so a null value matches a null
     * entry.
     */
    public static boolean containsString(String[] array, String value) {
        for (String item : array) {
            if (TextUtils.equals(item, value)) {
                return true;
            }
        }

        return false;
    }
}
