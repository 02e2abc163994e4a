/*
 * Shows the menu of action kinds a scene can add (execute a manual scene, a smart scene, a message
 * notice, a delay, or a device) and forwards each tap to a ScenePresenter. onCreate runs findViews
 * before initData because initData sets text, alpha and visibility on those views. initData
 * creates the presenter as its last step, and click listeners are bound only after that, so
 * presenter is non-null for every click until onDestroy clears it. The intent extras sceneType and
 * actionExecutor decide which rows stay visible and which taps are refused with a toast.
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
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ScenePresenter;
import unnamed.SceneCacheHelper;

/**
 * 选择设备动作页面
 */
public class ActionChooseActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ActionChooseActivity.class.getSimpleName();

    public View executeLayout;
    public ImageView executeRightIcon;
    public TextView executeText;
    public View touchSmartLayout;
    public View messageNoticeLayout;
    public ImageView messageRightIcon;
    public TextView messageNoticeText;
    public View delayLayout;
    public View devicesLayout;
    public TextView exeSizeText;
    public TextView touchSizeText;

    public int sceneType;
    public String actionExecutor;
    public boolean isRnZigbee;
    public boolean allDevices;

    public ScenePresenter presenter;
    public List<SceneTask> manualTasks;
    public List<SceneTask> smartTasks;

    public StatService statService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_action);
        try {
            // If the service lookup throws an Error, statService stays null and each event call
            // below is skipped by its null check.
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
            statService = null;
        }

        initToolbar();
        setDisplayHomeAsUpEnabled();
        findViews();
        initData();
        bindClickListeners();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_execute_secene) {
            // Choosing a manual scene is allowed when sceneType is 1 or the executor is
            // "ruleEnable". Any other case, such as type 0, gets a toast. The dimming applied in
            // initData does not block clicks, so this check is what decides.
            if (sceneType == 1 || TextUtils.equals(actionExecutor, "ruleEnable")) {
                if (statService != null) {
                    statService.event("4ogkeFZHi5Nrhf1vPQwZR");
                }
                presenter.chooseManualScene(manualTasks);
            } else {
                ToastUtil.shortToast(this, getString(R.string.scene_manual_not_support_one_click_execute));
            }
        } else if (id == R.id.ll_touch_smart) {
            // The smart-scene row always proceeds to the presenter; only the logged event depends
            // on whether sceneType is 1.
            if (sceneType == 1) {
                if (statService != null) {
                    statService.event("4AsKmiz6AxOqF4JNVYTqW");
                }
            } else {
                if (statService != null) {
                    statService.event("4hgX5gsToswUVkUaHRfWs");
                }
            }

            presenter.chooseSmartScene(smartTasks);
        } else if (id == R.id.ll_message_notice) {
            // Message notice works only for sceneType 1. Type 0 dims this row in initData but
            // leaves it clickable, so that tap reaches the toast here.
            if (sceneType == 1) {
                if (statService != null) {
                    statService.event("4RnpMkYs96bF83UeBrifT");
                }
                presenter.addMessageNotice();
            } else {
                ToastUtil.shortToast(this, getString(R.string.scene_manual_not_support_message));
            }

        } else if (id == R.id.ll_delay) {
            presenter.addDelay();
        } else if (id == R.id.ll_devices) {//添加设备面板的入口
            // Passes on the scene type and both flags read in initData, so the device chooser can
            // apply the same filtering.
            presenter.chooseDevice(sceneType, isRnZigbee, allDevices);
        }

    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears down, and the activity then drops
        // its reference.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * These lookups must run before initData and bindClickListeners, which use the fields with no
     * null checks.
     */
    public final void findViews() {
        executeLayout = findViewById(R.id.ll_execute_secene);
        executeRightIcon = (ImageView) findViewById(R.id.iv_execute_right);
        executeText = (TextView) findViewById(R.id.tv_execute_secene);
        touchSmartLayout = findViewById(R.id.ll_touch_smart);
        messageNoticeLayout = findViewById(R.id.ll_message_notice);
        messageRightIcon = (ImageView) findViewById(R.id.iv_message_right);
        messageNoticeText = (TextView) findViewById(R.id.tv_message_notice);
        delayLayout = findViewById(R.id.ll_delay);
        devicesLayout = findViewById(R.id.ll_devices);
        exeSizeText = (TextView) findViewById(R.id.tv_exe_size);
        touchSizeText = (TextView) findViewById(R.id.tv_touch_size);
    }

    public final void initData() {
        setTitle(R.string.scene_execute_smart);
        Intent intent = getIntent();
        // A missing "type" extra defaults to 0, which selects the type-0 branch further down.
        sceneType = intent.getIntExtra("type", 0);
        actionExecutor = intent.getStringExtra("extra_actionExecutor");
        isRnZigbee = getIntent().getBooleanExtra("isRNZigbee", false);
        allDevices = getIntent().getBooleanExtra("create_scene_is_all_devices", false);

        // Unchecked casts: either list is null when its extra is absent. The counts below treat
        // null as 0, but the presenter still receives the possibly null list.
        manualTasks = (List<SceneTask>) intent.getSerializableExtra("manualTask");
        smartTasks = (List<SceneTask>) intent.getSerializableExtra("smartTask");
        boolean isMessageExist = intent.getBooleanExtra("messageExist", false);

        // Example: 3 manual tasks puts ty_will_exe on screen with every literal "%s" replaced by
        // "3", while 0 tasks clears the label.
        int exeSize = manualTasks == null ? 0 : manualTasks.size();
        int touchSize = smartTasks == null ? 0 : smartTasks.size();

        if (exeSize == 0) {
            exeSizeText.setText("");
        } else {
            exeSizeText.setText(getString(R.string.ty_will_exe).replace("%s", exeSize + ""));
        }
        if (touchSize == 0) {
            touchSizeText.setText("");
        } else {
            touchSizeText.setText(getString(R.string.ty_will_touch).replace("%s", touchSize + ""));
        }

        // The visibility rules stack. Each later block only hides or dims and never shows a row
        // again, so any rule that hides a row wins. Types 2 and 9 leave only the device row.
        // Example: type 0 with "ruleEnable" dims the message row here, then hides it along with
        // delay and devices, leaving execute and smart rows.
        if (sceneType == 0) {
            messageRightIcon.setImageResource(R.drawable.scene_disable_action_icon);
            messageNoticeText.setAlpha(0.4f);
        } else if (sceneType == 2) {
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageNoticeLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        } else if (sceneType == 9) {
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageNoticeLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }

        // When the caller reports that a message notice already exists, its row is hidden.
        if (isMessageExist) {
            messageNoticeLayout.setVisibility(View.GONE);
        }
        // getCurrentScene() is used without a null check, so a current scene must already be
        // cached. RN Zigbee, all-devices and panel-bound scenes keep only the device row.
        if (isRnZigbee || allDevices || SceneCacheHelper.getInstance().getCurrentScene().isBoundForPanel()) {
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageNoticeLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }

        // "ruleTrigger" dims the execute row but keeps it clickable. It hides message, delay and
        // devices, which leaves the execute and smart rows.
        if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
            executeRightIcon.setImageResource(R.drawable.scene_disable_action_icon);
            executeText.setAlpha(0.4f);
            messageNoticeLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
            devicesLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(actionExecutor, "ruleEnable")) {
            messageNoticeLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
            devicesLayout.setVisibility(View.GONE);
        }

        // The presenter is created after every view is configured and before listeners are bound
        // in onCreate.
        presenter = new ScenePresenter(this);
    }

    public final void bindClickListeners() {
        executeLayout.setOnClickListener(this);
        touchSmartLayout.setOnClickListener(this);
        messageNoticeLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
        devicesLayout.setOnClickListener(this);
    }
}
