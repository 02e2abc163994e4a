/*
 * Tracks a running scene in a dialog. The model builds the task list, and this presenter sizes the
 * dialog and refreshes the list whenever the model or its own timers post to the shared handler.
 * Delayed tasks are handled one at a time: the constructor schedules the first delay, and each
 * MSG_SCENE_DELAY finishes the next delayed task and schedules the following delay. The model's
 * delay-time list and delay-task list are therefore consumed in step, by position. When there are
 * no delays, a single timeout asks the model to reset timeouts and refreshes the list if the model
 * reports a change.
 */
package com.tuya.smart.scene.main.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.model.SceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {

    private ISceneExecuteModel mModel;
    private ISceneExecuteView mView;
    private Context mContext;

    public static final int MSG_SECNE_LOADING = 0x38F;
    public static final int MSG_TIME_OUT = 0x38E;
    public static final int MSG_SCENE_DELAY = 0x390;  //延时任务
    public static final int MSG_TIME_OUT_DEVICE_TASK = 0x391;  //延时任务上报后等指令下发回调
    /**
     * Ten seconds in milliseconds. It is used both for the overall timeout and for each device
     * task's wait after its delay ends.
     */
    private static final long TIME_OUT = 10 * 1000;

    private List<SceneTaskWrapper> mDelayDatas;
    private List<Integer> mDelayTimes;

    public SceneExecutePresenter(Context context, ISceneExecuteView view, SmartSceneBean sceneBean) {
        mView = view;
        mContext = context;
        mModel = new SceneExecuteModel(context, mHandler, sceneBean);
        // This call comes before the delay lists are read, and its result is not kept.
        mModel.getSceneTaskExecuteList();
        mDelayTimes = mModel.getDelayTimes();
        mDelayDatas = mModel.getDelayDatas();
        if (null != mDelayTimes && !mDelayTimes.isEmpty()) {
            // Delays are in seconds, so a first delay of 3 is scheduled at 3000 ms. Removing the
            // head after scheduling leaves the next delay at index 0. When delays exist, no
            // MSG_TIME_OUT is posted here.
            mHandler.sendEmptyMessageDelayed(MSG_SCENE_DELAY, mDelayTimes.get(0) * 1000);
            mDelayTimes.remove(0);
        }else {
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
        }
    }

    /**
     * Shows one more row than there are tasks, capped at four rows of 56 dp, plus 80 dp for the
     * rest of the dialog. Two tasks give 3 rows, a 168 dp list and a 248 dp dialog. Four or more
     * tasks give 224 dp and 304 dp. Both heights are converted to pixels for the view.
     */
    public void updateView() {
        List<SceneTaskWrapper> sceneTaskWrappers = mModel.getSceneTaskExecuteList();
        int taskShowCount = 0;
        if (sceneTaskWrappers.size() >= 4) {
            taskShowCount = 4;
        } else {
            taskShowCount = sceneTaskWrappers.size() + 1;
        }
        int listHeight = 56 * taskShowCount;
        int dialogHeight = 80 + listHeight;

        mView.resetContentLayoutHeight(DensityUtil.dip2px(mContext, dialogHeight), DensityUtil.dip2px(mContext, listHeight));
        mView.updateSceneName(mModel.getSceneName());
        mView.updateSceneTaskList(sceneTaskWrappers);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // This literal code only refreshes the list from the model.
            case 909:
                mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                break;
            case MSG_TIME_OUT:
                if (mModel.resetTimeOut()) {
                    mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                }
                break;
            case MSG_SECNE_LOADING:
                mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                break;
            case MSG_SCENE_DELAY:
                if (null != mDelayDatas && !mDelayDatas.isEmpty()) {
                    // Each delay message takes one task from the head, the one matched by position
                    // to the delay that just expired.
                    SceneTaskWrapper sceneTaskWrapper = mDelayDatas.remove(0);
                    mModel.delayFinish(sceneTaskWrapper);
                    // A "dpIssue" task gets its own timeout carrying its entity id. If that
                    // timeout fires, the model is asked to reset that one task.
                    if (TextUtils.equals(sceneTaskWrapper.getActionExecutor(), "dpIssue")) {
                        Message m = mHandler.obtainMessage();
                        m.what = MSG_TIME_OUT_DEVICE_TASK;
                        m.obj = sceneTaskWrapper.getEntityId();
                        mHandler.sendMessageDelayed(m, TIME_OUT);
                        mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                    } else {
                        mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                    }

                }
                // Chains the next delay. When the times list is empty, no further MSG_SCENE_DELAY
                // is posted.
                if (null != mDelayTimes && !mDelayTimes.isEmpty()) {
                    mHandler.sendEmptyMessageDelayed(MSG_SCENE_DELAY, mDelayTimes.get(0) * 1000);
                    mDelayTimes.remove(0);
                }
                break;

            case MSG_TIME_OUT_DEVICE_TASK:
                String entityId = (String) msg.obj;
                if (mModel.resetTaskTimeOut(entityId)) {
                    mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                }
                break;

        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.removeMessages(MSG_SCENE_DELAY);
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
