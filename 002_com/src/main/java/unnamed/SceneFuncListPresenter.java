/*
 * Finishes the scene function-selection screen: submit saves the selected task for a group or a
 * device, and refresh moves the built tasks into the scene cache or warns when none were chosen.
 * With no tasks it shows a custom toast asking the user to pick a function and keeps the page
 * open. Otherwise it caches each task, posts an index event for it and closes the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.utils.DensityUtil;

public class SceneFuncListPresenter extends FunctionListPresenter {

    public SceneFuncListPresenter(Activity activity, IFuncListView functionListView) {
        super(activity, functionListView);
    }

    @Override
    public void submit() {
        if (isGroup) {
            // Group IDs are numeric and are converted to a string so groups and devices share one
            // updateSceneTask call.
            actionListModel.updateSceneTask(String.valueOf(groupId), sceneTask);
        } else {
            actionListModel.updateSceneTask(devId, sceneTask);
        }
    }

    @Override
    public void refresh() {
        if (buildSceneTasks().isEmpty()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = (TextView) view.findViewById(R.id.tv_suc);
            tv_suc.setText(activity.getString(R.string.ty_scene_please_select_function));
            Toast mToast = new Toast(activity);
            ToastNougat.hook(mToast);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // Places the toast 120dp above the screen's vertical middle; for example, a
                // 1920px-tall screen at density 3 gives 960 - 360 = 600px from the top.
                int yOffset = windowManager.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(activity, 120);
                mToast.setGravity(Gravity.TOP, 0, yOffset);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setView(view);
                mToast.show();
            }
        } else {
            for (SceneTask task : buildSceneTasks()) {
                // In task mode the task is stored under taskTempId; otherwise it is added with the
                // default call.
                if (isTaskMode()) {
                    SceneCacheHelper.getInstance().addTask(sceneId, task, taskTempId);
                } else {
                    SceneCacheHelper.getInstance().addTaskDefault(sceneId, task);
                }
                // An index event of -1 is posted once for each cached task.
                SceneEvents.postIndexEvent(-1);
            }
            onPageClose();
        }
    }
}
