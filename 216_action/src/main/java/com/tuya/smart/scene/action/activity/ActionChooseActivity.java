/*
 * Shows the menu of action kinds a user can add to a scene: run a manual scene, act on a smart
 * scene, send a message notice, add a delay, or control devices. initData reads the launch extras,
 * dims or hides rows according to the scene type, the action executor and several flags, and
 * creates the ActionChoosePresenter. initListener wires the rows only after that, so no click
 * reaches a null presenter. Each click is checked against the same type and executor values and
 * then handed to the presenter.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.ActionChoosePresenter;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActionChooseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ActionChooseActivity.class.getSimpleName();

    private View mLlTouchSmart;
    private View mLlExecuteSecene;
    private View mLl_message_notice;
    private View mll_delay;
    private View mll_devices;
    private TextView mTvExeSize;
    private TextView mTvTouchSize;
    /**
     * Scene type from the "type" extra, 0 when absent; 1 unlocks executing manual scenes and
     * message notices, while 2 and 9 leave only the devices row.
     */
    private int mType;
    private List<SceneTask> mManualTask;
    private List<SceneTask> mSmartTask;
    private ActionChoosePresenter mPresenter;
    private boolean isRnZigbee;
    private StatService statService;
    private boolean isAllDevices;
    private TextView mTv_execute_secene;
    private ImageView mIv_execute_right;
    private ImageView mIv_message_right;
    private TextView mTv_message_notice;
    /**
     * Value of "extra_actionExecutor"; "ruleTrigger" and "ruleEnable" narrow the rows on offer,
     * and "ruleEnable" also unlocks scene execution.
     */
    private String mActionExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_action);

        try {
            // Lookup failures that throw an Error are swallowed so the screen still opens;
            // statService then stays null, and every event call below checks for that.
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
        }

        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        initListener();

    }


    private void initView() {
        mLlExecuteSecene = findViewById(R.id.ll_execute_secene);
        mIv_execute_right = (ImageView) findViewById(R.id.iv_execute_right);
        mTv_execute_secene = (TextView) findViewById(R.id.tv_execute_secene);
        mLlTouchSmart = findViewById(R.id.ll_touch_smart);
        mLl_message_notice = findViewById(R.id.ll_message_notice);
        mIv_message_right = (ImageView) findViewById(R.id.iv_message_right);
        mTv_message_notice = (TextView) findViewById(R.id.tv_message_notice);
        mll_delay = findViewById(R.id.ll_delay);
        mll_devices = findViewById(R.id.ll_devices);
        mTvExeSize = (TextView) findViewById(R.id.tv_exe_size);
        mTvTouchSize = (TextView) findViewById(R.id.tv_touch_size);
    }

    private void initData() {
        setTitle(R.string.scene_execute_smart);
        Intent data = getIntent();
        mType = data.getIntExtra("type", 0);
        mActionExecutor = data.getStringExtra("extra_actionExecutor");
        isRnZigbee = getIntent().getBooleanExtra("isRNZigbee", false);
        isAllDevices = getIntent().getBooleanExtra("create_scene_is_all_devices", false);
        mManualTask = (ArrayList<SceneTask>) data.getSerializableExtra("manualTask");
        mSmartTask = (ArrayList<SceneTask>) data.getSerializableExtra("smartTask");
        boolean messageExist = data.getBooleanExtra("messageExist", false);
        // A missing task list counts as zero, leaving its count label blank.
        int manualSize = ((null == mManualTask) ? 0 : mManualTask.size());
        int smartSize = ((null == mSmartTask) ? 0 : mSmartTask.size());
        if (manualSize == 0) {
            mTvExeSize.setText("");
        } else {
            // The count is spliced in by plain text replacement of "%s"; for example, 3 manual
            // tasks turn the string's "%s" into "3".
            mTvExeSize.setText(getString(R.string.ty_will_exe).replace("%s", manualSize + ""));
        }
        if (smartSize == 0) {
            mTvTouchSize.setText("");
        } else {
            mTvTouchSize.setText(getString(R.string.ty_will_touch).replace("%s", smartSize + ""));
        }
        // The blocks below only ever hide or dim rows and never show one again, so their effects
        // add up: a row hidden by any matching condition stays hidden.
        if (mType == 0) {
            // Type 0 dims the message row but leaves it visible and clickable; onClick answers it
            // with a not-supported toast because only type 1 may pick messages.
            mIv_message_right.setImageResource(R.drawable.scene_disable_action_icon);
            mTv_message_notice.setAlpha(0.4f);
        } else if (mType == 2) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
            mLl_message_notice.setVisibility(View.GONE);
            mll_delay.setVisibility(View.GONE);
        } else if (mType == 9) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
            mLl_message_notice.setVisibility(View.GONE);
            mll_delay.setVisibility(View.GONE);
        }
        if (messageExist) {
            mLl_message_notice.setVisibility(View.GONE);
        }
        // The current edit bean is dereferenced directly, so SceneDataModelManager must already
        // hold a scene being edited when this screen opens; this block leaves at most the devices
        // row.
        if (isRnZigbee || isAllDevices || SceneDataModelManager.getInstance().getCurEditSmartSceneBean().isBoundForPanel()) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
            mLl_message_notice.setVisibility(View.GONE);
            mll_delay.setVisibility(View.GONE);
        }
        if (TextUtils.equals(mActionExecutor, "ruleTrigger")) {
            // With a rule-trigger executor the execute row stays visible but dimmed; onClick still
            // runs it when the type is 1 and otherwise shows a toast.
            mIv_execute_right.setImageResource(R.drawable.scene_disable_action_icon);
            mTv_execute_secene.setAlpha(0.4f);
            mLl_message_notice.setVisibility(View.GONE);
            mll_delay.setVisibility(View.GONE);
            mll_devices.setVisibility(View.GONE);
        } else if (TextUtils.equals(mActionExecutor, "ruleEnable")) {
            mLl_message_notice.setVisibility(View.GONE);
            mll_delay.setVisibility(View.GONE);
            mll_devices.setVisibility(View.GONE);
        }


        mPresenter = new ActionChoosePresenter(this);


    }

    private void initListener() {
        mLlExecuteSecene.setOnClickListener(this);
        mLlTouchSmart.setOnClickListener(this);
        mLl_message_notice.setOnClickListener(this);
        mll_delay.setOnClickListener(this);
        mll_devices.setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_execute_secene) {
            // Manual scenes run only for type 1 or a ruleEnable executor; every other case gets a
            // toast instead of a presenter call.
            if (mType == 1 || TextUtils.equals(mActionExecutor, "ruleEnable")) {
                if (statService != null) {
                    statService.event("4ogkeFZHi5Nrhf1vPQwZR");
                }
                mPresenter.executeScene(mManualTask);
            } else {
                ToastUtil.shortToast(this, getString(R.string.scene_manual_not_support_one_click_execute));
            }
        } else if (i == R.id.ll_touch_smart) {
            // Both branches log an event and then call touchSmart; the type only chooses which
            // event is logged.
            if (mType == 1) {
                if (statService != null) {
                    statService.event("4AsKmiz6AxOqF4JNVYTqW");
                }
            } else {
                if (statService != null) {
                    statService.event("4hgX5gsToswUVkUaHRfWs");
                }
            }
            mPresenter.touchSmart(mSmartTask);
        } else if (i == R.id.ll_message_notice) {
            if (mType == 1) {
                if (statService != null) {
                    statService.event("4RnpMkYs96bF83UeBrifT");
                }
                mPresenter.selectPushMsg();
            } else {
                ToastUtil.shortToast(this, getString(R.string.scene_manual_not_support_message));
            }
        } else if (i == R.id.ll_delay) {
            mPresenter.addDelay();
        } else if (i == R.id.ll_devices) {
            // Unlike the other rows, the devices row has no check here; the presenter receives the
            // type and both flags and decides for itself.
            mPresenter.devicesChoose(mType, isRnZigbee, isAllDevices);
        }
    }


    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, and the field is nulled so it is not
        // used again from this activity.
        if (null != mPresenter) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
