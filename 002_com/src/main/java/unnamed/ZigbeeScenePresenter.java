/*
 * Shows the outcome of Zigbee scene tasks. showTaskResult reads the "zigbeeTask" map from the
 * intent and loads it into the model. It then sizes the panel from the task count and gives the
 * view the success and failed lists with the model's error codes. handleMessage passes the same
 * three lists for message 2001.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;
import java.util.Map;

public class ZigbeeScenePresenter extends BasePresenter {
    public Activity mContext;
    public ISceneZigbeeView zigbeeView;
    public ZigbeeSceneModel taskModel;

    public ZigbeeScenePresenter(Context context, ISceneZigbeeView zigbeeView) {
        // Only an Activity works here, since showTaskResult reads its intent.
        this.mContext = (Activity) context;
        taskModel = new ZigbeeSceneModel(context);
        this.zigbeeView = zigbeeView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                Result result = (Result) msg.obj;
                Map<String, List<SceneTask>> tasksMap = (Map<String, List<SceneTask>>) result.getObj();

                List<SceneTask> sucTasks = tasksMap.get("sucTasks");
                List<SceneTask> failTasks = tasksMap.get("failTasks");
                zigbeeView.a(sucTasks, failTasks, taskModel.getErrorCodes());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 显示zigbee相关任务
     */
    public void showTaskResult() {
        Map<String, List<SceneTask>> tasks = (Map<String, List<SceneTask>>) mContext.getIntent().getSerializableExtra("zigbeeTask");

        List<SceneTask> resultTasks = taskModel.loadTasks(tasks);
        // The panel starts at 119 dp and each task adds 40 dp.
        int panelHeight = 100 + 19;
        int listHeight = 0;
        if (resultTasks.size() > 0) {
            listHeight = resultTasks.size() * 40;
            panelHeight += listHeight;
        }

        // The view is resized only above 215 dp, capped at 550. Five tasks give 319 and a 200
        // list; twelve give 599, so the list drops by 49 to 431. Two tasks give 199, so no resize
        // call is made.
        if (panelHeight > 215) {
            int maxHeight = 550;
            if (panelHeight > maxHeight) {
                listHeight = listHeight - (panelHeight - maxHeight);
                panelHeight = maxHeight;
            }
            zigbeeView.a(DensityUtil.dip2px(mContext, panelHeight), DensityUtil.dip2px(mContext, listHeight));
        }

        // These lists come straight from the intent map; the model's loaded list is used only for
        // the height above.
        List<SceneTask> sucTasks = tasks.get("sucTasks");
        List<SceneTask> failTasks = tasks.get("failTasks");
        zigbeeView.a(sucTasks, failTasks, taskModel.getErrorCodes());
        // The extra view call is made only when no task failed.
        if (failTasks.isEmpty()) {
            zigbeeView.a();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public List<SceneTask> getSuccessTasks() {
        return taskModel.getSucTasks();
    }

    public List<SceneTask> getFailTasks() {
        return taskModel.getFailTasks();
    }
}
