/*
 * Holds an integer task type, set at construction and read back through getTaskType.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class SceneTaskBundle {
    public int taskType=0;

    public SceneTaskBundle(int type, List<SceneTask> sceneTaskList) {
        this.taskType=type;
    }

    public void setSceneTasks(List<SceneTask> sceneTasks)
    {

    }

    public int getTaskType() {
        return taskType;
    }
}
