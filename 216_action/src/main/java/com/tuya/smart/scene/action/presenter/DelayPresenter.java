/*
 * Creates or edits the delay step of a scene, stored as a task whose executor property holds
 * minutes and seconds as strings. The constructor decides the mode. A task index in the intent
 * loads that action from the scene currently being edited and pushes its time to the view; with no
 * index, an optional delay task passed in the intent is taken instead. saveDelay folds hours into
 * minutes, reuses or creates the task, and sends it either to the local scene model or, when a
 * keyCallback extra is present, to the route service as a one-element JSON list.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 场景延时管理
 */

public class DelayPresenter extends BasePresenter implements IActionPresenter {

    public static final String DELAY_MINUTES = "minutes"; // 分钟
    public static final String DELAY_SECONDS = "seconds"; // 秒


    private Activity mContext;
    private IDelayView mView;

    private String mSceneId;

    /**
     * 当前任务对象
     */
    private SceneTask mOldeTask;
    /**
     * 暂存延时详情命令下标
     */
    private int mIndex;


    public DelayPresenter(Activity context, IDelayView view) {
        mContext = context;
        mView = view;
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        // -1 marks the absence of an index, meaning a new delay or one supplied as a serialized
        // task.
        mIndex = mContext.getIntent().getIntExtra("extra_task_temp_id", -1);
        if (mIndex != -1) {
            // This runs during construction, so the view must already accept showTime calls.
            editDelay();
        } else {
            mOldeTask = (SceneTask) mContext.getIntent().getSerializableExtra("delayTask");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void saveAction() {

    }

    /**
     * 重新编辑延时
     */
    private void editDelay() {
        List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        // On a missing or out-of-range index, mOldeTask stays null, so a later save creates a
        // fresh task instead of updating one.
        if (null == actions || actions.size() <= mIndex) {
            return;
        }
        mOldeTask = actions.get(mIndex);
        Map<String, Object> executorProperty = mOldeTask.getExecutorProperty();
        if (null == executorProperty) {
            return;
        }

        String minutes = (String) executorProperty.get(DELAY_MINUTES);
        String seconds = (String) executorProperty.get(DELAY_SECONDS);

        int[] hoursMinutes = new int[2];
        // The helper fills the two-slot array with the split of total minutes, hours first.
        TimeTransferUtils.minutesToHoursAndMinutes(minutes, hoursMinutes);

        // A task without seconds is treated as zero before parsing; a non-numeric value makes
        // parseInt throw.
        if (TextUtils.isEmpty(seconds))
            seconds = "0";

        mView.showTime(hoursMinutes[0], hoursMinutes[1], Integer.parseInt(seconds));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void saveDelay(int hour, int minutes, int seconds) {
        Map<String, Object> executor = new HashMap<>();
        // Hours are folded into the minute count. For example, 1 h 30 min 15 s is stored as
        // minutes "90" and seconds "15".
        minutes = hour * 60 + minutes;
        executor.put(DELAY_MINUTES, minutes + "");
        executor.put(DELAY_SECONDS, seconds + "");

        SceneTask task = createOrUpdateTask(executor);

        String keyCallback = mContext.getIntent().getStringExtra("keyCallback");
        if (TextUtils.isEmpty(keyCallback)) {
            internalCallback(task);
        } else {
            List<SceneTask> tasks = new ArrayList<>();
            tasks.add(task);
            routeCallback(tasks);
        }
    }

    private void internalCallback(SceneTask task) {
        // This is a reference comparison. createOrUpdateTask returns mOldeTask itself only for an
        // existing delay task, so a new object means append and the same object means replace at
        // mIndex.
        if (task != mOldeTask) {
            SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, task);
        } else {
            SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, task, mIndex);
        }
        SceneEventSender.updateSceneTask(-1);
        // This path sends the close event and does not call ActivityUtils.back itself.
        SceneEventSender.closeBeforeActivity();
    }


    private void routeCallback(List<SceneTask> tasks) {
        AbsSceneRouteService sceneRouteService = MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
        if (sceneRouteService != null) {
            sceneRouteService.callbackSuccess(mContext.getIntent(), JSON.toJSONString(tasks));
        }
        ActivityUtils.back(mContext);
    }

    /**
     * 创建或更新延时任务对象
     *
     * @param executor executor
     * @return 任务对象
     */
    private SceneTask createOrUpdateTask(Map<String, Object> executor) {
        SceneTask sceneTask = mOldeTask;
        // A previous task whose executor is not delay is left untouched, and a new delay task is
        // built instead.
        if (null == mOldeTask || !TextUtils.equals(mOldeTask.getActionExecutor(), "delay")) {
            sceneTask = new SceneTask();
            sceneTask.setActionExecutor("delay");
            sceneTask.setEntityId("delay");
            sceneTask.setEntityName(mContext.getString(R.string.scene_delay));
        }
        // The new executor map replaces the old one entirely, so any other keys the old map held
        // are dropped.
        sceneTask.setExecutorProperty(executor);
        return sceneTask;
    }
}
