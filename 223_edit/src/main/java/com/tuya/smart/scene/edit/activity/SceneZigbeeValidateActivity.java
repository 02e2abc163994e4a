/*
 * Shows the result of a scene operation, listing successful and failed tasks, and the user can
 * leave it only through one of two buttons. onCreate binds the views, creates a
 * SceneZigbeePresenter, and then reads the "type" extra to wire the buttons and set the title. The
 * presenter drives the screen through the ISceneZigbeeView callbacks, which size the layout, fill
 * the task list and hide the retry button. Both buttons post an EventSceneZigbeeModel on the
 * TuyaSdk event bus and then finish, which is how the outcome reaches other screens.
 */
package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.edit.R;
import com.tuya.smart.scene.edit.adapter.SceneZigbeeAdapter;
import com.tuya.smart.scene.edit.presenter.SceneZigbeePresenter;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.app.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneZigbeeValidateActivity extends AppCompatActivity implements ISceneZigbeeView {

    private RecyclerView mRv_scene_task;
    private TextView mTv_known;
    private ViewGroup mRl_content;
    private View mLine_vertical;
    private TextView mTv_retry;
    private TextView mTv_scene_name;

    private SceneZigbeeAdapter mAdapter;
    private SceneZigbeePresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_scene_zigbee_validate);
        // initData uses both the views and mPresenter, so it must run after initView and
        // initPresenter.
        initView();
        initPresenter();
        initData();
        Constant.attachActivity(this);
    }

    private void initView() {
        mRv_scene_task = (RecyclerView) findViewById(R.id.rv_scene_task);
        mTv_known = (TextView) findViewById(R.id.tv_known);
        mRl_content = (ViewGroup) findViewById(R.id.rl_content);
        mLine_vertical = findViewById(R.id.v_line_vertical);
        mTv_retry = (TextView) findViewById(R.id.tv_retry);
        mTv_scene_name = (TextView) findViewById(R.id.tv_scene_name);
        // Touching outside the window does not finish the screen.
        setFinishOnTouchOutside(false);

    }

    private void initPresenter() {
        mPresenter = new SceneZigbeePresenter(this, this);
    }


    private void initData() {
        // A missing extra falls back to 20; the value is final so that the click listeners below
        // can capture it.
        final int type = getIntent().getIntExtra("type", 20);
        mTv_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The known button forwards the original type together with the presenter's
                // current success and failure lists.
                List<SceneTask> sucTasks = mPresenter.getSucTasks();
                EventSceneZigbeeModel eventSceneZigbeeModel = new EventSceneZigbeeModel(type, sucTasks);
                eventSceneZigbeeModel.setFailTask(mPresenter.getFailTasks());
                TuyaSdk.getEventBus().post(eventSceneZigbeeModel);
                finish();
            }
        });
        mTv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always sends an empty task list: a TYPE_DELETE screen sends
                // TYPE_DELETE_RETRY, and every other type sends TYPE_RETRY.
                if (type == EventSceneZigbeeModel.TYPE_DELETE) {
                    TuyaSdk.getEventBus().post(new EventSceneZigbeeModel(EventSceneZigbeeModel.TYPE_DELETE_RETRY, new ArrayList<SceneTask>()));
                } else {
                    TuyaSdk.getEventBus().post(new EventSceneZigbeeModel(EventSceneZigbeeModel.TYPE_RETRY, new ArrayList<SceneTask>()));
                }
                finish();
            }
        });

        // The adapter is attached before updateView because updateSceneTaskList calls mAdapter and
        // would fail on null if the presenter called back straight away.
        mAdapter = new SceneZigbeeAdapter(this);
        mRv_scene_task.setAdapter(mAdapter);
        mRv_scene_task.setLayoutManager(new LinearLayoutManager(this));

        mPresenter.updateView();

        List<SceneTask> sucTasks = mPresenter.getSucTasks();
        // A null or empty success list shows scene_unestablished whatever the type. With
        // successes, TYPE_CREAT shows scene_added, TYPE_EDIT shows scene_updated, and any other
        // type keeps the text from the layout.
        if (null != sucTasks && !sucTasks.isEmpty()) {
            switch (type) {
                case EventSceneZigbeeModel.TYPE_CREAT:
                    mTv_scene_name.setText(R.string.scene_added);
                    break;
                case EventSceneZigbeeModel.TYPE_EDIT:
                    mTv_scene_name.setText(R.string.scene_updated);
                    break;

                default:
                    break;
            }
        } else {
            mTv_scene_name.setText(R.string.scene_unestablished);
        }
    }


    /**
     * The list's params are cast to RelativeLayout.LayoutParams, so the RecyclerView must sit
     * directly inside a RelativeLayout, or a ClassCastException is thrown.
     */
    @Override
    public void resetContentLayoutHeight(int height, int listRecyclerViewHeight) {
        ViewGroup.LayoutParams layoutParams = mRl_content.getLayoutParams();
        layoutParams.height = height;
        mRl_content.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) mRv_scene_task.getLayoutParams();
        listLayoutParams.height = listRecyclerViewHeight;
        mRv_scene_task.setLayoutParams(listLayoutParams);
    }

    @Override
    public void updateSceneTaskList(List<SceneTask> sucTask, List<SceneTask> failTasks, Map<String, Integer> errorMap) {
        // notifyDataSetChanged redraws the whole list after each update.
        mAdapter.updateData(sucTask, failTasks, errorMap);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The divider is hidden along with retry, so only the known button remains.
     */
    @Override
    public void hideFailButton() {
        mTv_retry.setVisibility(View.GONE);
        mLine_vertical.setVisibility(View.GONE);
    }

    /**
     * Left empty so that the back key never finishes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        // The foreground registration made here is undone in onStop, paired the same way as
        // attachActivity in onCreate and detachActivity in onDestroy.
        Constant.attachForeActivity(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Constant.detachForeActivity(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Constant.detachActivity(this);
        super.onDestroy();
        // The null check covers an onDestroy that runs without a presenter; the presenter is
        // released only after the base teardown.
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }
}
