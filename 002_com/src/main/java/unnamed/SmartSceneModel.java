/*
 * Specialises SceneEditModel so the scene being edited comes from the SceneCacheHelper singleton,
 * with no scene map and with adding conditions turned off.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.Map;

public class SmartSceneModel extends SceneEditModel {

    public SmartSceneModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public SmartSceneBean createSceneBean() {
        // The bean is read from the cache on each call, not stored in this model.
        return SceneCacheHelper.getInstance().getCurrentScene();
    }

    @Override
    public Map<String, SmartSceneBean> createSceneMap() {
        return null;
    }

    @Override
    public boolean canAddCondition() {
        return false;
    }
}
