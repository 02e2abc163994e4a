/*
 * Edits the delay action of a scene, either creating a new one or changing an existing one. The
 * constructor reads the scene id and the task position from the launching Activity's intent. When
 * a position is given, it loads that action from the current cached scene and shows its hours,
 * minutes and seconds in the view. saveDelay then either appends a new "delay" task or rewrites
 * the loaded one, and posts the refresh events.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TimeTransferUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.IActionPresenter;
import com.tuya.smart.scene.action.view.IDelayView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelayActionPresenter extends BasePresenter implements IActionPresenter {
    public Context context;
    public IDelayView view;
    public SceneTask task;
    public String sceneId;
    /**
     * Position of the edited action in the current scene's action list, where -1 means a new delay
     * is being created.
     */
    public int taskTempId;

    public DelayActionPresenter(Context context, IDelayView contactView) {
        this.context = context;
        this.view = contactView;

        // The cast means the presenter must be built with an Activity whose intent carries these
        // extras.
        sceneId = ((Activity) this.context).getIntent().getStringExtra("extra_scene_id");
        taskTempId = ((Activity) this.context).getIntent().getIntExtra("extra_task_temp_id", -1);
        if (taskTempId != -1) {
            loadTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存选择的延时时间
     */
    public void saveDelay(int hour, int minute, int second) {
        // A new delay is appended when no position was given. It is also appended when the
        // position held no task or held an action whose executor is not "delay". Only a loaded
        // delay task is updated in place.
        if (taskTempId == -1) {
            addDelayTask(hour, minute, second);
        } else {
            if (task == null || !TextUtils.equals(task.getActionExecutor(), "delay")) {
                addDelayTask(hour, minute, second);
            } else {
                updateDelayTask(hour, minute, second);
            }
        }

        SceneEvents.postIndexEvent(-1);
        SceneEvents.postDefaultEvent();
    }

    /**
     * 加载待编辑的延时任务
     */
    @Override
    public final void loadTask() {
        List<SceneTask> tasks = SceneCacheHelper.getInstance().getCurrentScene().getActions();
        // A position past the end of the list leaves task null, so a later save appends instead of
        // updating.
        if (tasks != null && tasks.size() > taskTempId) {
            task = tasks.get(taskTempId);
            Map<String, String> property = task.getExecutorProperty();
            if (property != null) {
                int hour = 0, minute = 0, second = 0;
                int[] time = new int[2];
                String property_minutes = property.get("minutes");
                String property_seconds = property.get("seconds");
                // The stored total minutes are split into time[0] hours and time[1] minutes for
                // the picker.
                TimeTransferUtils.minutesToHoursAndMinutes(property_minutes, time);
                // A missing or empty seconds entry is read as 0, so parseInt gets a number.
                if (TextUtils.isEmpty(property_seconds)) {
                    property_seconds = "0";
                }
                hour = time[0];
                minute = time[1];
                second = Integer.parseInt(property_seconds);
                view.showDelay(hour, minute, second);
            }
        }
    }

    public final void addDelayTask(int hour, int minute, int second) {
        SceneTask task = new SceneTask();
        task.setActionExecutor("delay");
        Map<String, String> tempActionParamMap = new HashMap<>();
        // Hours are folded into minutes. For example, 1h 30m 15s is stored as minutes "90" and
        // seconds "15".
        int min = hour * 60 + minute;
        tempActionParamMap.put("minutes", min + "");
        tempActionParamMap.put("seconds", second + "");
        task.setExecutorProperty(tempActionParamMap);
        task.setEntityId("delay");
        task.setEntityName(context.getString(R.string.scene_delay));
        SceneCacheHelper.getInstance().addTaskDefault(sceneId, task);
    }

    /**
     * Changes the loaded task object itself and writes it back at taskTempId. This needs loadTask
     * to have set task first.
     */
    public final void updateDelayTask(int hour, int minute, int second) {
        Map<String, String> tempActionParamMap = new HashMap<>();
        int min = hour * 60 + minute;

        tempActionParamMap.put("minutes", min + "");
        tempActionParamMap.put("seconds", second + "");
        task.setExecutorProperty(tempActionParamMap);

        SceneCacheHelper.getInstance().addTask(sceneId, task, taskTempId);
    }

}
