/*
 * Routes the scene-action chooser screen to its sub-pages: other manual scenes, smart automations,
 * push messages, delays and device selection. The constructor takes the hosting Activity, reads
 * the scene id from its launch intent and registers with the SDK event bus. Each navigation method
 * copies that scene id, plus chosen extras of the host intent, into the launch data of the next
 * page. A ScenePageCloseModel event finishes the host, and onDestroy drops the Activity reference
 * and unregisters.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionChoosePresenter extends BasePresenter implements ScenePageCloseEvent {

    private Activity mContext;

    /**
     * 场景 id
     */
    private String mSceneId;

    public ActionChoosePresenter(Context context) {
        // The context must be an Activity; any other Context type fails this cast with a
        // ClassCastException.
        mContext = (Activity) context;
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Opens the template-driven manual-scene picker. The keyCallback extra is copied unchanged
     * from the host intent, so a missing extra is passed on as null.
     */
    public void executeScene(List<SceneTask> mManualTask) {
        Map<String, Object> map = new HashMap<>();
        map.put("scenes", mManualTask);
        map.put("extra_scene_id", mSceneId);
        map.put("keyCallback", mContext.getIntent().getStringExtra("keyCallback"));
        //执行别的场景

        TemplateActivityUtils.gotoActivity(ChooseManualActivity.class, mContext,
                "scene_choose_manual.mist", map, "family");
    }

    /**
     * Uses the same map layout as executeScene but opens the smart-automation picker with its own
     * template.
     */
    public void touchSmart(List<SceneTask> mSmartTask) {
        Map<String, Object> map = new HashMap<>();
        map.put("scenes", mSmartTask);
        map.put("extra_scene_id", mSceneId);
        map.put("keyCallback", mContext.getIntent().getStringExtra("keyCallback"));
        //联动智能
        TemplateActivityUtils.gotoActivity(ChooseSmartActivity.class, mContext,
                "scene_choose_smart.mist", map, "family");
    }

    @Override
    public void onEvent(ScenePageCloseModel pageCloseEventModel) {
        // Any page-close event finishes the host, whatever the model contains.
        mContext.finish();
    }

    @Override
    public void onDestroy() {
        mContext = null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    // 推送消息
    public void selectPushMsg() {
        Intent intent = new Intent(mContext, PushOperatorActivity.class);
        // Both flags default to false when the host intent lacks them.
        intent.putExtra("isChoosePush", mContext.getIntent().getBooleanExtra("isChoosePush", false));
        intent.putExtra("isChoosePhone", mContext.getIntent().getBooleanExtra("isChoosePhone", false));
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    // 延时
    public void addDelay() {
        Intent intent = new Intent(mContext, DelayActivity.class);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    // 选择设备
    public void devicesChoose(int type, boolean isRnZigbee, boolean isAllDevices) {
        Intent intent = new Intent(mContext, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", mSceneId);
        // The gateway id and task data point extras are forwarded only in the RN Zigbee case;
        // otherwise they are left off the intent.
        if (isRnZigbee) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", mContext.getIntent().getStringExtra("gwId"));
            intent.putExtra("taskDevDp", mContext.getIntent().getSerializableExtra("taskDevDp"));
        }
        // This flag is only ever written as true, so when isAllDevices is false the key is absent
        // rather than false.
        if (isAllDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        intent.putExtra("type", type);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }
}
