/*
 * Keeps one ZigBee local scene in a static slot. createLocalScene replaces it with a new SDK scene
 * built from the two task lists, getLocalScene returns it, and clearLocalScene empties it, after
 * which getLocalScene returns null.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public final class LocalSceneHolder {

    public static ITuyaZigBeeLocalScene tuyaZigBeeLocalScene;


    public static void createLocalScene(List<SceneTask> taskList, List<SceneTask> subTaskList) {
        //创建一个本地场景：输入一些Action和tast
        tuyaZigBeeLocalScene =
                TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(taskList, subTaskList);
    }

    public static ITuyaZigBeeLocalScene getLocalScene() {
        return tuyaZigBeeLocalScene;
    }

    public static void clearLocalScene() {
        tuyaZigBeeLocalScene = null;
    }
}
