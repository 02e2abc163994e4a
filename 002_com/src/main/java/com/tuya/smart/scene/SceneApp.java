/*
 * Routes string-named scene requests from other modules to the scene screens, and writes tasks
 * returned by an external editor into the scene being edited. route switches on the URL, and most
 * create and edit cases first check that the user administers the current home, showing a
 * no-permission dialog or toast otherwise. Editing an existing scene goes through openSceneEditor,
 * which fetches full details, stores them as SceneCacheHelper's current scene, then opens the
 * smart or manual editor depending on whether the scene has conditions. saveSceneTask reads and
 * updates that same current scene, so a current scene must already be set.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.HouseSceneActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneCacheHelper;
import unnamed.SceneDisplayUtil;
import unnamed.SceneEvents;

public class SceneApp extends ModuleApp {

    /**
     * Static bridge that lets listener objects holding a SceneApp reference (HomeDetailCallback,
     * SceneLoadListener and the anonymous listener in route) open the editor; it only forwards to
     * openSceneEditor.
     */
    public static void openScene(SceneApp app, Context context, SmartSceneBean scene) {
        app.openSceneEditor(context, scene);
    }

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        // A null or empty URL is ignored before the switch, because switching on a null String
        // would throw.
        if (TextUtils.isEmpty(url)){
            return;
        }
        switch (url) {
            case "sceneAction":
                // "sceneAction" carries a sub-action in the "action" extra; any other value falls
                // through with no effect.
                String action = bundle.getString("action");
                if (TextUtils.equals(action, "sceneUiUpdate")){
                    EventSender.sendUIUpdateRequest();
                } else if (TextUtils.equals(action, "phoneBuyResult")){
                    // A missing "isSuc" extra reads as false, since Bundle.getBoolean defaults to
                    // false.
                    SceneEvents.postStatusEvent(bundle.getBoolean("isSuc"),0);
                }
                break;

            case "createScene":
                // The caller's extras are copied onto the manual-add intent, so whatever the
                // caller passed reaches ManualAddActivity.
                Intent createSceneIntent = ManualAddActivity.getAddManualSceneIntent(context);
                createSceneIntent.putExtras(bundle);
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context; setFlags replaces any flags already on the intent.
                if (!(context instanceof Activity)) {
                    createSceneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
                // A null HomeBean is treated the same as a non-admin here, whereas editScene
                // fetches the home details in that case.
                if (homeBean == null || !homeBean.isAdmin()){
                    showNoPermissionDialog(context);
                }else {
                    context.startActivity(createSceneIntent);
                }
                break;
            case "createScene_allDevices":
                Intent createSceneAllDevIntent = ManualAddActivity.getAddManualSceneIntent(context);
                // Same flow as createScene, except that "create_scene_is_all_devices" is written
                // into the caller's own Bundle before it is copied onto the intent.
                bundle.putBoolean("create_scene_is_all_devices", true);
                createSceneAllDevIntent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    createSceneAllDevIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                HomeBean homeBeanLocal = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
                if (homeBeanLocal == null || !homeBeanLocal.isAdmin()){
                    showNoPermissionDialog(context);
                }else {
                    context.startActivity(createSceneAllDevIntent);
                }
                break;
            // The braces give this case its own scope, so its sceneId does not clash with the one
            // declared under editSmartScene.
            case "editScene": {
                String sceneId = bundle.getString("sceneId");
                HomeBean homeBeanEdit = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
                // When the home is not loaded yet, the loader is shown and the home details are
                // fetched; HomeDetailCallback carries on with the scene lookup when they arrive.
                if (homeBeanEdit == null) {
                    ProgressUtils.showLoadingViewFullPage(context);
                    TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeDetail(new HomeDetailCallback(this, sceneId, context));
                }else if (!homeBeanEdit.isAdmin()){
                    showNoPermissionDialog(context);
                }else {
                    // An empty scene id does nothing in this branch.
                    if (!TextUtils.isEmpty(sceneId)) {
                        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneById(sceneId);
                        if (smartSceneBean != null) {
                            openSceneEditor(context, smartSceneBean);
                        } else {
                            // On a cache miss, the listener passed here re-reads the cache when
                            // the request completes. If the scene is still absent, or the request
                            // fails, the auto-removed tip is shown.
                            SceneCacheHelper.getInstance().cancelSceneRequest(new SceneCacheDataManager.SceneDataRequestListener() {
                                @Override
                                public void onSuc(List<SmartSceneBean> manualSceneList, List<SmartSceneBean> autoSceneList) {
                                    SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneById(sceneId);
                                    if (smartSceneBean != null) {
                                        // SceneApp.this is needed because, inside the anonymous
                                        // listener, this refers to the listener and not to the
                                        // module.
                                        SceneApp.openScene(SceneApp.this, context, smartSceneBean);
                                    } else {
                                        ToastUtil.shortToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                    }

                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    ToastUtil.shortToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                }
                            });
                        }
                    }
                }
                break;
            }
            case "editSmartScene":
                // Unlike editScene, a home that is not loaded, or a current home id of 0, is
                // simply treated as no permission.
                if (!isCurrentHomeAdmin()){
                    showNoPermissionDialog(context);
                    return;
                }
                String sceneId = bundle.getString("sceneId");
                // A serialized scene list from the caller is saved to the cache first, so the id
                // lookup below can also find scenes that arrived with the request.
                List<SmartSceneBean> externalSceneList = (List<SmartSceneBean>) bundle.getSerializable("external_scene_list");
                if (externalSceneList != null) {
                    SceneCacheHelper.getInstance().saveScenes(externalSceneList);
                }
                if (!TextUtils.isEmpty(sceneId)) {
                    SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneById(sceneId);
                    if (smartSceneBean != null) {
                        // The scene is stored as the current scene before the edit screen is
                        // launched; the intent itself carries no scene id.
                        SceneCacheHelper.getInstance().setCurrentScene(smartSceneBean);
                        Intent smartEditIntent = SmartEditActivity.getEditSmartActivityIntent(context);
                        boolean isActivity = context instanceof Activity;
                        if (!isActivity) {
                            smartEditIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // A result can only be requested through an Activity. For example,
                        // requestCode 5 from an Activity uses startActivityForResult(intent, 5),
                        // while 0, a negative code or a non-Activity context falls back to a plain
                        // start.
                        if (requestCode > 0 && isActivity) {
                            ((Activity) context).startActivityForResult(smartEditIntent, requestCode);
                        } else {
                            context.startActivity(smartEditIntent);
                        }
                    } else {
                        // Reached when the id was given but the scene is in neither the cache nor
                        // the merged external list.
                        ToastUtil.shortToast(context, R.string.scene_not_exist);
                    }
                }
                break;

            // Uses the same admin check and external-list merge as editSmartScene, but no current
            // scene is set and the bundle is not copied onto the intent.
            case "createSmartScene":
                if (!isCurrentHomeAdmin()){
                    showNoPermissionDialog(context);
                    return;
                }
                List<SmartSceneBean> externalSceneListCreate = (List<SmartSceneBean>) bundle.getSerializable("external_scene_list");
                if (externalSceneListCreate != null) {
                    SceneCacheHelper.getInstance().saveScenes(externalSceneListCreate);
                }
                Intent smartAddIntent = SmartAddActivity.getAddSmartActivityIntent(context);
                boolean isActivity = context instanceof Activity;
                if (!isActivity) {
                    smartAddIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                if (requestCode > 0 && isActivity) {
                    ((Activity) context).startActivityForResult(smartAddIntent, requestCode);
                } else {
                    context.startActivity(smartAddIntent);
                }

                break;
            case "createAuto" :
                if (!isCurrentHomeAdmin()){
                    showNoPermissionDialog(context);
                    return;
                }
                Intent smartAddActivityIntent = SmartAddActivity.getAddSmartActivityIntent(context);
                // The value is written into the caller's Bundle and travels to SmartAddActivity
                // with the other extras; createAutoWithCondition writes 4 instead.
                bundle.putInt("isAutoType", 2);
                smartAddActivityIntent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    smartAddActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtils.startActivity((Activity) context, smartAddActivityIntent, 0, false);
                break;
            case "createAutoWithCondition":
                if (!isCurrentHomeAdmin()){
                    showNoPermissionDialog(context);
                    return;
                }
                Intent smartAddConditionIntent = SmartAddActivity.getAddSmartActivityIntent(context);
                bundle.putInt("isAutoType", 4);
                smartAddConditionIntent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    smartAddConditionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtils.startActivity((Activity) context, smartAddConditionIntent, 0, false);
                break;
            // The braces scope devManualAndSmartIntent, a name that houseScene below declares
            // again.
            case "devManualAndSmart": {
                Intent devManualAndSmartIntent = new Intent(context, DevManualAndSmartActivity.class);
                devManualAndSmartIntent.putExtras(bundle);
                ActivityUtils.startActivity((Activity) context, devManualAndSmartIntent, 0, false);
                break;
            }
            case "createRNSceneTask":
                // The bundle holds an action edited outside this module; saveSceneTask merges it
                // into the current scene.
                saveSceneTask(context, bundle);
                break;
            case "houseScene": {
                Intent devManualAndSmartIntent = new Intent(context, HouseSceneActivity.class);
                ActivityUtils.startActivity((Activity) context, devManualAndSmartIntent, 0, false);
                break;
            }
            case "scene_log_list": {
                // The scene list asks for the logs of its home (the "homeId" extra).
                Intent logsIntent = new Intent(context, SceneLogsActivity.class);
                logsIntent.putExtras(bundle);
                ActivityUtils.startActivity((Activity) context, logsIntent, 0, false);
                break;
            }
            // Unknown URLs are ignored.
            default:
                break;
        }
    }

    /**
     * "taskPosition" selects the mode: a position edits that existing action, while -1, which is
     * also the value when the key is absent, builds a new task for the device in "devId". Each of
     * the three JSON-string extras, executorProperty, actionDisplayNew and extraProperty, replaces
     * its map only when it is non-empty. A task is stored and events are posted only when one was
     * produced.
     */
    public final void saveSceneTask(Context context, Bundle bundle) {
        SceneTask task = null;
        int index = bundle.getInt("taskPosition", -1);
        SmartSceneBean scene = SceneCacheHelper.getInstance().getCurrentScene();
        if (index != -1) {//编辑动作
            // A null or empty action list leaves task null, so nothing is stored and no event is
            // posted.
            if (scene.actions != null && !scene.actions.isEmpty()) {
                // This is the scene's own task object, so the clear and putAll calls below change
                // it in place before addTask stores it again.
                task = scene.actions.get(index);
                Map<String, Object> executorProperty = task.getExecutorProperty();
                String executorPropertynew = bundle.getString("executorProperty");
                String actionDisplayNew = bundle.getString("actionDisplayNew");
                String extraProperty = bundle.getString("extraProperty");
                try {
                    if (!TextUtils.isEmpty(executorPropertynew)){
                        // The new map is parsed before the old one is cleared, so a malformed
                        // executorProperty string leaves the old map intact.
                        Map<String, Object> executorPropertyMap = JSONObject.parseObject(executorPropertynew, Map.class);
                        executorProperty.clear();
                        executorProperty.putAll(executorPropertyMap);
                    }

                    if (!TextUtils.isEmpty(actionDisplayNew)){
                        // Here clear runs before the parse. A malformed actionDisplayNew therefore
                        // leaves that map empty, and the exception skips the extraProperty update.
                        task.getActionDisplayNew().clear();
                        task.getActionDisplayNew().putAll(JSONObject.parseObject(actionDisplayNew, Map.class));
                    }

                    if (!TextUtils.isEmpty(extraProperty)){
                        task.getExtraProperty().clear();
                        task.getExtraProperty().putAll(JSONObject.parseObject(extraProperty, Map.class));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {//新增动作
            task = new SceneTask();
            String devId = bundle.getString("devId");
            // A device id unknown to the SDK data instance yields a null bean, which leads to the
            // device-removed toast and no task.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                task.setEntityId(devId);
                // New tasks use a fixed executor value, the device's name, and the cache's scene
                // value for this device as the uiid.
                task.setActionExecutor("irIssueVii");
                task.setEntityName(deviceBean.name);
                task.setUiid(SceneCacheHelper.getInstance().getSceneValue(devId));
                String executorPropertynew = bundle.getString("executorProperty");
                String actionDisplayNew = bundle.getString("actionDisplayNew");
                String extraProperty = bundle.getString("extraProperty");
                // Fresh maps are always attached to the new task, so missing or empty extras
                // produce empty maps rather than nulls.
                Map<String, Object> executorProperty = new HashMap<>();
                Map<String, List<String>> actionDisplayNewMap = new HashMap<>();
                Map<String, Object> extraPropertyMap = new HashMap<>();

                try {
                    if (!TextUtils.isEmpty(executorPropertynew)){
                        executorProperty.putAll(JSONObject.parseObject(executorPropertynew, Map.class));
                    }

                    if (!TextUtils.isEmpty(actionDisplayNew)){
                        actionDisplayNewMap.putAll(JSONObject.parseObject(actionDisplayNew, Map.class));
                    }

                    if (!TextUtils.isEmpty(extraProperty)){
                        extraPropertyMap.putAll(JSONObject.parseObject(extraProperty, Map.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                task.setExecutorProperty(executorProperty);
                task.setActionDisplayNew(actionDisplayNewMap);
                task.setExtraProperty(extraPropertyMap);
            } else {
                ToastUtil.shortToast(context, R.string.scene_action_device_maybe_removed);
                task = null;
            }
        }
        if (task != null) {
            if (index == -1) {
                // Position -1 goes through addTaskDefault; any other position goes to addTask
                // together with the index being edited.
                SceneCacheHelper.getInstance().addTaskDefault(scene.getId(), task);
            } else {
                SceneCacheHelper.getInstance().addTask(scene.getId(), task, index);
            }
            SceneEvents.postIndexEvent(-1);
            SceneEvents.postDefaultEvent();
        }
    }

    /**
     * Shows the loader, requests the scene's full details by id, and hides the loader on either
     * outcome; on error nothing else happens.
     */
    public final void openSceneEditor(Context context, SmartSceneBean sceneBean) {
        ProgressUtils.showLoadingViewFullPage(context);
        SceneCacheHelper.getInstance().requestSceneDetail(sceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
            @Override
            public void onSuc(SmartSceneBean smartSceneBean) {
                ProgressUtils.hideLoadingViewFullPage();
                SceneCacheHelper.getInstance().setCurrentScene(smartSceneBean);
                Intent smartEditIntent;
                // Scenes with conditions open in SmartEditActivity. A null or empty condition list
                // is given one placeholder SceneCondition of entity type 99 and opens in
                // ManualEditActivity, the same rule that TuyaSceneBusinessManager.editScene
                // follows.
                if (smartSceneBean.getConditions() != null && !smartSceneBean.getConditions().isEmpty()) {
                    smartEditIntent = SmartEditActivity.getEditSmartActivityIntent(context);
                } else {
                    List<SceneCondition> conditions = new ArrayList<>();
                    SceneCondition sceneCondition = new SceneCondition();
                    sceneCondition.setEntityType(99);
                    conditions.add(sceneCondition);
                    smartSceneBean.setConditions(conditions);
                    smartEditIntent = ManualEditActivity.getEditManualActivityIntent((Activity) context);
                    // The same object is stored again, now carrying the placeholder condition.
                    SceneCacheHelper.getInstance().setCurrentScene(smartSceneBean);
                }
                ActivityUtils.startActivity((Activity) context, smartEditIntent, 0, false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtils.hideLoadingViewFullPage();
            }
        });
    }



    public final boolean isCurrentHomeAdmin(){
        // A current home id of 0 returns false at once, without creating a home instance;
        // otherwise the result is true only for a loaded HomeBean whose user is an admin.
        if (SceneDisplayUtil.getCurrentHomeId() == 0L) return false;
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
        return homeBean != null && homeBean.isAdmin();
    }

    public final void showNoPermissionDialog(Context context){
        // Only an Activity context can host the confirm dialog, which has no click listener; any
        // other context gets a toast with the same not-operate message.
        if (context instanceof Activity){
            FamilyDialogUtils.showConfirmDialog((Activity)context,context.getString(R.string.ty_member_not_operate),context.getString(R.string.ty_contact_manager),context.getString(R.string.got_it),null);
        }else {
            ToastUtil.showToast(context,R.string.ty_member_not_operate);
        }
    }

}
