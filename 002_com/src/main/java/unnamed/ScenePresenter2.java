/*
 * Drives a scene-execution view from a task model through a chain of handler messages. The
 * constructor builds the model, reads its delay times and delayed tasks, and schedules either the
 * first delay step (912) or a single 10-second timeout (910). Each 912 pops the next delayed task,
 * marks it finished in the model, refreshes the view and schedules the next step. dpIssue tasks
 * also get a 10-second per-task timeout (913).
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class ScenePresenter2 extends BasePresenter {

    public ISceneExecuteModel model;
    public ISceneExecuteView view;
    public Context context;

    /**
     * Delayed tasks and their wait times, in the lists the model returned. Both shrink from the
     * front, so delay i is paired with task i.
     */
    public List<SceneTaskWrapper> taskList;
    public List<Integer> delaySeconds;

    public ScenePresenter2(Context context, ISceneExecuteView view, SmartSceneBean bean) {
        this.view = view;
        this.context = context;
        this.model = new SceneTaskModel(context, mHandler, bean);
        model.getSceneTaskExecuteList();
        delaySeconds = model.getDelayTimes();
        taskList = model.getDelayDatas();
        if (null != delaySeconds && !delaySeconds.isEmpty()) {
            // The first delay is removed as soon as it is scheduled, so delaySeconds always starts
            // with the wait before the next step. Example: delays [5, 3] post 912 after 5000 ms
            // and leave [3].
            mHandler.sendEmptyMessageDelayed(912, delaySeconds.get(0) * 1000);
            delaySeconds.remove(0);
        } else {
            // With no delays only the timeout is scheduled; on 910 the view refreshes only if
            // resetTimeOut returns true.
            mHandler.sendEmptyMessageDelayed(910, 10 * 1000);
        }
    }

    public void start() {
        List<SceneTaskWrapper> taskList = model.getSceneTaskExecuteList();
        // Sizes the view for up to four rows of 56 dp, adding one row when there are fewer than
        // four tasks. Example: 2 tasks give 3 rows, a 168 dp list height and 248 dp overall.
        int cellCount = taskList.size() >= 4 ? 4 : taskList.size() + 1;
        int height = cellCount * 56;
        view.setLayoutHeights(DensityUtil.dip2px(context, 80 + height), DensityUtil.dip2px(context, height));
        view.setSceneName(model.getSceneName());
        view.updateTasks(taskList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 909:
                view.updateTasks(model.getSceneTaskExecuteList());
                break;
            case 910:
                if (model.resetTimeOut()) {
                    view.updateTasks(model.getSceneTaskExecuteList());
                }
                break;
            case 911: {
                List<SceneTaskWrapper> taskList = model.getSceneTaskExecuteList();
                view.updateTasks(taskList);
                break;
            }

            case 912: {
                // Pops the task paired with the delay that just elapsed. For dpIssue, 913 carries
                // the entity id so that only that task's timeout is reset.
                if (null != taskList && !taskList.isEmpty()) {
                    SceneTaskWrapper task = taskList.remove(0);
                    model.delayFinish(task);
                    if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                        Message rspMsg = mHandler.obtainMessage();
                        rspMsg.what = 913;
                        rspMsg.obj = task.getEntityId();
                        mHandler.sendMessageDelayed(rspMsg, 10 * 1000);
                        view.updateTasks(model.getSceneTaskExecuteList());
                    } else {
                        view.updateTasks(model.getSceneTaskExecuteList());
                    }
                }
                // Schedules the next step, again removing its delay, and the chain stops when the
                // delays run out.
                if (null != delaySeconds && !delaySeconds.isEmpty()) {
                    mHandler.sendEmptyMessageDelayed(912, delaySeconds.get(0) * 1000);
                    delaySeconds.remove(0);
                }
                break;
            }

            case 913: {
                String id = (String) msg.obj;
                if (model.resetTaskTimeOut(id)) {
                    view.updateTasks(model.getSceneTaskExecuteList());
                }
                break;
            }
        }
        // Every message is still passed on to the base presenter after it is handled here.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The timed chain is stopped before the model is destroyed, so queued 910, 912 and 913
        // messages do not run against it.
        mHandler.removeMessages(910);
        mHandler.removeMessages(912);
        mHandler.removeMessages(913);
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }

}
