/*
 * Screen that shows the tasks of one scene, passed in as JSON, in a list that animates in on first
 * display. ScenePresenter2 pushes task lists through updateTasks. The first list is delayed 250 ms
 * and then delivered through MessageHandler, which plays a fall-down layout animation. Until that
 * animation ends, later lists are stored in the adapter without a redraw, and the animation's end
 * redraws any list deferred while it ran. Each animated or deferred redraw is followed 500 ms
 * later by a message that makes the adapter post its pending events.
 */
package com.tuya.smart.scene.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.syteno.stencil.app.Constant;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.MatrixTaskAdapter;
import unnamed.SceneCacheHelper;
import unnamed.ScenePresenter2;

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {

    public TextView nameView;
    public RecyclerView taskList;
    public MatrixTaskAdapter taskAdapter;
    public RelativeLayout contentLayout;
    public ScenePresenter2 presenter;
    public Handler handler;
    public boolean animating = false;
    public boolean pendingUpdate = false;
    public boolean firstUpdate = true;
    public boolean canNotify = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_matrix_execute);
        handler = new MessageHandler(this);
        // initViews must run before loadScene, which reads taskAdapter.
        initViews();
        loadScene();
        Constant.attachActivity(this);
    }

    @Override
    public void onStart() {
        Constant.attachForeActivity(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Constant.detachForeActivity(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        // Nulling these lets delayed handler messages that arrive after destruction find null
        // fields and do nothing.
        taskList = null;
        taskAdapter = null;
        canNotify = false;
        Constant.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public void setLayoutHeights(int contentHeight, int listHeight) {
        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        contentLayoutParams.height = contentHeight;
        contentLayout.setLayoutParams(contentLayoutParams);

        // This cast requires the list's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) taskList.getLayoutParams();
        layoutParams.height = listHeight;
        taskList.setLayoutParams(layoutParams);
    }

    @Override
    public void updateTasks(List<SceneTaskWrapper> wrappers) {
        // An update equal to what the adapter already holds is dropped.
        if (taskAdapter != null && taskAdapter.getWrappers().equals(wrappers)) return;
        if (!animating) {
            // Example: a list arriving at 0 ms is queued for 250 ms. Another arriving at 100 ms
            // replaces it in the queue, so only the second is animated in at 250 ms.
            if (firstUpdate) {
                Message msg = handler.obtainMessage();
                msg.what = 12346;
                msg.obj = wrappers;
                handler.sendMessageDelayed(msg, 250);
                firstUpdate = false;
            } else if (handler.hasMessages(12346)) {
                // The first data set has not been shown yet, so the queued list is replaced.
                handler.removeMessages(12346);
                Message msg = handler.obtainMessage(12346, wrappers);
                handler.sendMessageDelayed(msg, 250);
            } else {
                // canNotify is false until the first animation ends, so before then the data is
                // swapped in without a redraw.
                if (taskAdapter != null) {
                    taskAdapter.updateWrappers(wrappers);
                    if (canNotify) {
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Mid-animation the data is swapped but not redrawn; onAnimationEnd redraws it.
            pendingUpdate = true;
            if (taskAdapter != null) taskAdapter.updateWrappers(wrappers);
        }
    }


    @Override
    public void setSceneName(String sceneName) {
        nameView.setText(sceneName);
    }

    public final void loadScene() {
        Intent intent = getIntent();
        String sceneJson = intent.getStringExtra("extra_execute_scene");
        SmartSceneBean sceneBean = JSONObject.parseObject(sceneJson, SmartSceneBean.class);
        // taskAdapter must already exist here, so initViews has to run first.
        taskAdapter.updateSceneBeans(SceneCacheHelper.getInstance().getSceneMap());
        presenter = new ScenePresenter2(this, this, sceneBean);
        presenter.start();
    }

    public final void initViews() {
        nameView = (TextView) findViewById(R.id.tv_scene_name);
        taskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new MatrixTaskAdapter(this);
        taskList.setAdapter(taskAdapter);

        View confirmBtn = findViewById(R.id.tv_known);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the confirm view always closes the screen with RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        taskList.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the layout animation stops later redraws from replaying the fall-down
                // effect. A deferred update is then redrawn, and 500 ms later the pending-events
                // message follows.
                animating = false;
                canNotify = true;
                if (taskList != null) taskList.setLayoutAnimation(null);
                if (pendingUpdate) {
                    if (taskAdapter != null) taskAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(123457, 500);
                    pendingUpdate = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public static class MessageHandler extends Handler {
        /**
         * Held weakly so delayed messages still queued do not keep a finished activity alive. Each
         * case checks that the reference still resolves.
         */
        public WeakReference<MatrixSceneExecuteActivity> activityRef;

        public MessageHandler(MatrixSceneExecuteActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12346:
                    // msg.obj must be the list that updateTasks queued.
                    List<SceneTaskWrapper> wrappers = (List<SceneTaskWrapper>) msg.obj;
                    if (activityRef != null && activityRef.get() != null) {
                        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(activityRef.get(), R.anim.layout_animation_fall_down);
                        MatrixTaskAdapter adapter = activityRef.get().taskAdapter;
                        RecyclerView taskList = activityRef.get().taskList;
                        if (taskList != null && adapter != null) {
                            taskList.setLayoutAnimation(animationController);
                            // The animation is scheduled before the data is replaced, so the
                            // redraw that notifyDataSetChanged triggers plays it. Its start and
                            // end reach the listener set in initViews.
                            taskList.scheduleLayoutAnimation();
                            adapter.updateWrappers(wrappers);
                            adapter.notifyDataSetChanged();
                            sendEmptyMessageDelayed(123457, 500);
                        }
                    }
                    break;
                case 123457:
                    if (activityRef != null && activityRef.get() != null) {
                        if (activityRef.get().taskAdapter != null) {
                            activityRef.get().taskAdapter.postPendingEvents();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
