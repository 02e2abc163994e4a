/*
 * Holds the outcome of a Zigbee scene edit as tasks that succeeded, tasks that failed and a map of
 * error codes. loadTasks fills all three from an edit info map and returns the succeeded tasks
 * followed by the failed ones. The getters then return exactly what the last load stored.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.model.ISceneZigbeeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZigbeeSceneModel extends BaseModel implements ISceneZigbeeModel {
    public List<SceneTask> sucTasks = new ArrayList();
    public List<SceneTask> failTasks = new ArrayList();
    public Map<String, Integer> errorCodes = new HashMap();

    public ZigbeeSceneModel(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
    }

    public List<SceneTask> loadTasks(Map<String, Object> editInfoMap) {
        List<SceneTask> sceneTasks = new ArrayList();
        // Expects the keys sucTasks, failTasks and errorCode. A missing task list sets its field
        // to null, and the addAll call below then throws.
        this.sucTasks = (List) editInfoMap.get("sucTasks");
        this.failTasks = (List) editInfoMap.get("failTasks");
        this.errorCodes = (Map) editInfoMap.get("errorCode");
        // The returned list is new. The getters, however, hand back the very list and map objects
        // taken from editInfoMap.
        sceneTasks.addAll(this.sucTasks);
        sceneTasks.addAll(this.failTasks);
        return sceneTasks;
    }

    public Map<String, Integer> getErrorCodes() {
        return this.errorCodes;
    }

    public List<SceneTask> getSucTasks() {
        return this.sucTasks;
    }

    public List<SceneTask> getFailTasks() {
        return this.failTasks;
    }
}
