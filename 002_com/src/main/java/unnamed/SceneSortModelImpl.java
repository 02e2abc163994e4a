/*
 * Orders and deletes scenes in the current home through the SDK. Outcomes are reported as result
 * codes: 1500/1501 for sorting and 1502/1503 for deletion. Before a cloud delete, a scene that is
 * not a local linkage, has actions and no conditions, and whose actions reach a ZigBee sub-device
 * also has its local ZigBee scene reconfigured through LocalSceneHolder. The cloud deletion runs
 * in every case, and on success the scene is removed from the scene cache. onDestroy clears the
 * holder's local scene.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneSortModelImpl extends BaseModel implements ISceneSortModel {
    public SceneSortModelImpl(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void sortScene(List<SmartSceneBean> sceneList) {
        // The id order sent is the new scene order; sceneList must not be null.
        List<String> ids = new ArrayList<>();
        for (SmartSceneBean bean : sceneList) {
            ids.add(bean.getId());
        }

        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(SceneDisplayUtil.getCurrentHomeId(), ids, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1501, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1500, "");
            }
        });
    }

    @Override
    public void deleteScene(final SmartSceneBean scene) {
        List<SceneTask> tasks = scene.getActions();
        List<SceneCondition> conditions = scene.getConditions();
        // Only scenes that are not local linkages, have at least one action and are judged
        // condition-free by the editor take the ZigBee path.
        if (!scene.isLocalLinkage() && tasks != null
                && !tasks.isEmpty() && SceneConditionEditor.getInstance().isNoConditions(conditions)) {
            boolean isFindZigbee = false;
            // Stops at the first action whose entity id resolves to a ZigBee sub-device; ids that
            // match no known device are skipped.
            for (SceneTask task : tasks) {
                String deviceId = task.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                if (deviceBean != null) {
                    if (deviceBean.isZigBeeSubDev()) {
                        isFindZigbee = true;
                        break;
                    }
                }
            }
            if (isFindZigbee) {
                // Passes all of the scene's actions, not only the ZigBee ones.
                deleteLocalScene(scene.getActions());
            }
        }
        // Runs even after local reconfiguration starts; that step's callback is not awaited.
        TuyaHomeSdk.newSceneInstance(scene.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1503, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                // The cache entry is removed only after the server confirms, so a failed delete
                // leaves the cached scene in place.
                SceneCacheHelper.getInstance().removeScene(scene.getId());
                resultSuccess(1502, "");
            }
        });


    }

    public void deleteLocalScene(List<SceneTask> actions) {
        // Copies the actions into a new list for the holder; the only call path here passes a
        // non-null list.
        ArrayList<SceneTask> zigbeeTasks = new ArrayList<>();
        zigbeeTasks.addAll(actions);

        // Reconfigure the local ZigBee scene with no conditions for the given tasks
        LocalSceneHolder.createLocalScene(new ArrayList<SceneTask>(), zigbeeTasks);
        // Must follow createLocalScene, since it configures the scene that getLocalScene returns.
        LocalSceneHolder.getLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> map) {
                if (null != list) {
                    String message = "zigbee delete size:" + list.size();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        LocalSceneHolder.clearLocalScene();
    }
}
