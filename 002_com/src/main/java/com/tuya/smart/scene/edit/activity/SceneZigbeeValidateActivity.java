/*
 * Shows the outcome of a scene's tasks as two lists, succeeded and failed, taken from
 * ZigbeeScenePresenter, with a title and "known" and "retry" buttons. The "type" intent extra, 20
 * when absent, picks the title and the event sent on retry. Both buttons post a SceneTaskBundle on
 * the SDK event bus and then close the page. Back is ignored and outside touches do not finish it,
 * so those buttons are the only way out. The lifecycle methods register and unregister the page
 * with Constant.
 */
package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.app.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneTaskBundle;
import unnamed.ValidatedTaskAdapter;
import unnamed.ZigbeeScenePresenter;

public class SceneZigbeeValidateActivity extends AppCompatActivity implements ISceneZigbeeView {
    public TextView knownButton;
    public ViewGroup contentLayout;
    public ValidatedTaskAdapter adapter;
    public TextView retryButton;
    public TextView sceneNameView;
    public RecyclerView taskList;
    public View verticalLine;
    public ZigbeeScenePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.scene_activity_scene_zigbee_validate);
        initViews();
        initPresenter();
        // initListeners reads the views and calls the presenter, so it has to come after both.
        initListeners();
        Constant.attachActivity(this);
    }

    @Override
    public void setContentHeights(int contentHeight, int listHeight) {
        // The list's params are cast to RelativeLayout.LayoutParams, so its parent in the layout
        // must be a RelativeLayout.
        ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
        layoutParams.height = contentHeight;
        this.contentLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.taskList.getLayoutParams();
        layoutParams2.height = listHeight;
        this.taskList.setLayoutParams(layoutParams2);
    }

    @Override
    public void showSceneTasks(List<SceneTask> successTasks, List<SceneTask> failedTasks, Map<String, Integer> codes) {
        this.adapter.updateTasks(successTasks, failedTasks, codes);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void hideRetryViews() {
        // 8 is View.GONE, so the retry button and its divider take no space.
        this.retryButton.setVisibility(8);
        this.verticalLine.setVisibility(8);
    }

    /**
     * Does nothing, so back never closes the page; with setFinishOnTouchOutside(false) only the
     * two buttons can.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        // Registered as foreground before super.onStart, and unregistered in onStop before
        // super.onStop.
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
        Constant.detachActivity(this);
        super.onDestroy();
        // The presenter is stopped after the activity has been detached from Constant and
        // destroyed; the null check covers a presenter that was never created.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    public final void initViews() {
        this.taskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        this.knownButton = (TextView) findViewById(R.id.tv_known);
        this.contentLayout = (ViewGroup) findViewById(R.id.rl_content);
        this.verticalLine = findViewById(R.id.v_line_vertical);
        this.retryButton = (TextView) findViewById(R.id.tv_retry);
        this.sceneNameView = (TextView) findViewById(R.id.tv_scene_name);
        setFinishOnTouchOutside(false);
    }

    public final void initPresenter() {
        this.presenter = new ZigbeeScenePresenter(this, this);
    }

    public final void initListeners() {
        // 20 is used when the extra is missing; 20 and 30 pick titles below, and 50 changes the
        // retry event.
        final int type = getIntent().getIntExtra("type", 20);
        this.knownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the type and the success tasks, with the presenter's failed tasks passed
                // to setSceneTasks, then closes.
                List<SceneTask> successTasks = SceneZigbeeValidateActivity.this.presenter.getSuccessTasks();
                SceneTaskBundle sceneTaskBundle = new SceneTaskBundle(type, successTasks);
                sceneTaskBundle.setSceneTasks(SceneZigbeeValidateActivity.this.presenter.getFailTasks());
                TuyaSdk.getEventBus().post(sceneTaskBundle);
                SceneZigbeeValidateActivity.this.finish();
            }
        });
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 50 posts code 60 and any other type posts 40, each with an empty task list.
                if (type == 50) {
                    TuyaSdk.getEventBus().post(new SceneTaskBundle(60, new ArrayList<>()));
                } else {
                    TuyaSdk.getEventBus().post(new SceneTaskBundle(40, new ArrayList<>()));
                }
                SceneZigbeeValidateActivity.this.finish();
            }
        });
        this.adapter = new ValidatedTaskAdapter(this);
        this.taskList.setAdapter(this.adapter);
        this.taskList.setLayoutManager(new LinearLayoutManager(this));
        // showSceneTasks uses the adapter, so it is attached before the presenter is asked for
        // results.
        this.presenter.showTaskResult();
        List<SceneTask> successTasks = this.presenter.getSuccessTasks();
        // A null or empty success list shows the "unestablished" title whatever the type;
        // otherwise 20 shows added, 30 shows updated, and any other type such as 50 keeps the
        // layout's text.
        if (successTasks == null || successTasks.isEmpty()) {
            this.sceneNameView.setText(R.string.scene_unestablished);
        } else if (type == 20) {
            this.sceneNameView.setText(R.string.scene_added);
        } else if (type == 30) {
            this.sceneNameView.setText(R.string.scene_updated);
        }
    }
}
