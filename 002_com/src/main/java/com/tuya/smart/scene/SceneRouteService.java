/*
 * Routes scene-action requests, which arrive as parameter maps, to pages of the scene action,
 * precondition and panel services, and sends results back to the caller. Each entry method first
 * saves the caller's Callback under a fixed key, then puts that key into the Intent or map it
 * hands to the opened page. Later, callbackSuccess or callbackFailure resolves the key back to the
 * saved Callback. The device-choose and infrared-panel flows also cache the caller's task list,
 * which getCacheSceneTaskList returns until onDestroy clears it.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.precondition.api.PreconditionService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SceneRouteService extends AbsSceneRouteService {

    /**
     * Intent extra that holds which saved-callback key (one of the KEY_* values below) should
     * receive the opened page's result.
     */
    public static final String INTENT_CALLBACK_KEY = "keyCallback";//intent回调值key
    public static final String INTENT_DELAY_TASK_KEY = "delayTask";
    public static final String INTENT_PRECONDITION_KEY = "precondition";

    /**
     * Keys under which each entry method saves its Callback; the same string is written into the
     * Intent so results find their way back.
     */
    public static final String KEY_CREATE_ACTION_CALLBACK = "createAction";
    public static final String KEY_EDIT_ACTION_CALLBACK = "editAction";
    public static final String KEY_SHOW_COLORFUL_DIALOG_CALLBACK = "showColorfulDialog";
    public static final String KEY_OPEN_PRECONDITION_PAGE_CALLBACK = "openPreConditionPage";


    /**
     * Both services are looked up once in the constructor and are later called without null
     * checks, so they have to be findable when this object is built.
     */
    private AbsSceneActionService mSceneActionService;
    private PreconditionService mPreconditionService;
    /**
     * Task list as parsed from the caller's actionArray, held by reference; set by the device
     * branch of createAction and the irIssueVii branch of editAction, read through
     * getCacheSceneTaskList, nulled in onDestroy.
     */
    private List<SceneTask> mCacheSceneTasks;


    public SceneRouteService() {
        mSceneActionService = (AbsSceneActionService) MicroContext.findServiceByInterface(AbsSceneActionService.class.getName());
        mPreconditionService = (PreconditionService) MicroContext.findServiceByInterface(PreconditionService.class.getName());

    }

    @Override
    public void createAction(Activity activity, Map<String, Object> param, Callback callback) {
        saveCallback(KEY_CREATE_ACTION_CALLBACK, callback);
        // String.valueOf turns a missing key into the text "null", so createType is never null and
        // a missing value falls through to the empty default branch.
        String createType = String.valueOf(param.get("createType"));
        String smartType = String.valueOf(param.get("smartType"));
        List<SceneTask> actionArray = JSON.parseArray(String.valueOf(param.get("actionArray")), SceneTask.class);

        final Intent intent = new Intent();
        intent.putExtra(INTENT_CALLBACK_KEY, KEY_CREATE_ACTION_CALLBACK);
        // Only "device", "smart", "remind" and "delay" open a page; for any other type the
        // callback stays saved but nothing is launched.
        switch (createType) {
            case "device": {
                mSceneActionService.gotoDeviceChooseActivity(activity, intent);
                // Caches the existing tasks after launching the chooser, so the device-choose flow
                // can read them back through getCacheSceneTaskList.
                mCacheSceneTasks = actionArray;
            }
            break;
            case "smart": {

                // smartType "scene" asks the chooser for "ruleTrigger" actions; any other value,
                // including a missing one, asks for "ruleEnable".
                if (TextUtils.equals(smartType, "scene")) {

                    intent.putExtra("extra_actionExecutor",
                            "ruleTrigger");
                } else {
                    intent.putExtra("extra_actionExecutor",
                            "ruleEnable");
                }

                List<SceneTask> smartTask = new ArrayList<>();
                List<SceneTask> manualTask = new ArrayList<>();
                if (actionArray != null) {
                    // Splits existing rule tasks: "ruleTrigger" goes to manualTask, every other
                    // executor starting with "rule" goes to smartTask, and empty or non-rule
                    // executors are skipped. Example: [ruleTrigger, ruleDisable, dpIssue] gives
                    // manualTask of 1 and smartTask of 1.
                    for (SceneTask task : actionArray) {
                        if (TextUtils.isEmpty(task.getActionExecutor())) {
                            continue;
                        }
                        if (task.getActionExecutor().startsWith("rule")) {
                            if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                                manualTask.add(task);
                            } else {
                                smartTask.add(task);
                            }
                        }
                    }

                }
                // The ArrayList instances are cast to Serializable so the lists travel as intent
                // extras.
                intent.putExtra("manualTask", (Serializable) manualTask);
                intent.putExtra("smartTask", (Serializable) smartTask);
                mSceneActionService.gotoActionChooseActivity(activity, intent);
            }
            break;
            case "remind": {
                // Marks each notification kind already present so the page can show it as chosen;
                // repeated kinds just set the same flag again.
                if (null != actionArray && !actionArray.isEmpty()) {
                    for (SceneTask task : actionArray) {
                        if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            intent.putExtra("isChoosePhone", true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                            intent.putExtra("isChoosePush", true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                            intent.putExtra("isChooseSms", true);
                        }
                    }
                }
                mSceneActionService.gotoPushOperatorActivity(activity, intent);
            }
            break;
            case "delay": {
                // No task extra is added here; editAction uses the same page but passes the edited
                // task under INTENT_DELAY_TASK_KEY.
                mSceneActionService.gotoDelayActivity(activity, intent);
            }
            break;
            default: {
            }
            break;
        }
    }

    @Override
    public void editAction(Activity activity, Map<String, Object> param, Callback callback) {
        saveCallback(KEY_EDIT_ACTION_CALLBACK, callback);
        final Intent intent = new Intent();
        intent.putExtra(INTENT_CALLBACK_KEY, KEY_EDIT_ACTION_CALLBACK);

        Object editIndexObj = param.get("editIndex");
        if (editIndexObj == null) {
            return;
        }
        // Parsed through Double because the index can arrive as a decimal text; for example "2.0"
        // becomes 2.
        int editIndex = Double.valueOf(String.valueOf(editIndexObj)).intValue();
        List<SceneTask> actionArray = JSON.parseArray(String.valueOf(param.get("actionArray")), SceneTask.class);
        // Rejects a list that failed to parse and any index outside 0 to size-1.
        if (actionArray == null || editIndex < 0 || editIndex >= actionArray.size()) {
            return;
        }
        SceneTask bean = actionArray.get(editIndex);

        final String actionExecutor = bean.getActionExecutor();

        // Rule actions open a chooser that receives, via a map instead of an Intent, the entity id
        // of the edited task and all tasks of the same rule family.
        if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.startsWith("rule")) {
            List<SceneTask> sceneTasks = new ArrayList<>();

            if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
                // Collects every "ruleTrigger" task so the chooser sees the whole current
                // selection, not only the edited one.
                for (SceneTask sceneTask : actionArray) {
                    if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && sceneTask.getActionExecutor().equals("ruleTrigger")) {
                        sceneTasks.add(sceneTask);
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("entityId", bean.getEntityId());
                map.put("scenes", sceneTasks);
                map.put(INTENT_CALLBACK_KEY, KEY_EDIT_ACTION_CALLBACK);
                mSceneActionService.gotoChooseManualActivity(activity, map);

            } else {
                for (SceneTask sceneTask : actionArray) {
                    // The smart family is both "ruleEnable" and "ruleDisable", matching how
                    // createAction groups anything rule-prefixed other than "ruleTrigger".
                    if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && (sceneTask.getActionExecutor().equals("ruleEnable") || sceneTask.getActionExecutor().equals("ruleDisable"))) {
                        sceneTasks.add(sceneTask);
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("entityId", bean.getEntityId());
                map.put("scenes", sceneTasks);
                map.put(INTENT_CALLBACK_KEY, KEY_EDIT_ACTION_CALLBACK);
                mSceneActionService.gotoChooseSmartActivity(activity, map);
            }


        } else if (TextUtils.equals(actionExecutor, "appPushTrigger")
                || TextUtils.equals(actionExecutor, "mobileVoiceSend")
                || TextUtils.equals(actionExecutor, "smsSend")) {
            // Flags every notification kind present in the whole list, not only the edited task,
            // so the page reopens with the full selection.
            for (SceneTask task : actionArray) {
                if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                    intent.putExtra("isChoosePush", true);
                }

                if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                    intent.putExtra("isChoosePhone", true);
                }
                if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    intent.putExtra("isChooseSms", true);
                }
            }
            mSceneActionService.gotoPushOperatorActivity(activity, intent);

        } else if (TextUtils.equals(actionExecutor, "delay")) {
            // The edited task travels under INTENT_DELAY_TASK_KEY so the delay page opens with its
            // current values.
            intent.putExtra(SceneRouteService.INTENT_DELAY_TASK_KEY, bean);
            mSceneActionService.gotoDelayActivity(activity, intent);
        } else if (TextUtils.equals(actionExecutor, "irIssueVii")) {
            AbsPanelCallerService absPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsPanelCallerService.class.getName());
            String entityId = bean.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (null != deviceBean) {
                // Serializing to JSON and parsing back gives a separate DeviceBean, so overriding
                // its UI info below does not touch the bean held by the SDK data instance.
                String s = JSONObject.toJSONString(deviceBean);
                DeviceBean deviceBeanCopy = JSONObject.parseObject(s, DeviceBean.class);
                String uiid = bean.getUiid();
                if (!TextUtils.isEmpty(uiid)) {
                    try {
                        // uiid is a JSON object whose "id" and "android_online" fields are joined
                        // with an underscore; for example id "x" and android_online "y" give
                        // "x_y". A parse error, a non-string field or an absent product or UI info
                        // object is caught and printed, and the panel then opens with the copy's
                        // existing UI.
                        JSONObject jsonObject = JSONObject.parseObject(uiid);
                        String id = (String) jsonObject.get("id");
                        String android_online = (String) jsonObject.get("android_online");
                        deviceBeanCopy.getProductBean().getUiInfo().setUi(id + "_" + android_online);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (null != absPanelCallerService) {
                    Bundle bundle = new Bundle();
                    // Every extra property value is cast to String for the Bundle, the executor
                    // properties go as one JSON string, and taskPosition carries editIndex to the
                    // panel.
                    Map<String, Object> extraProperty = bean.getExtraProperty();
                    for (Map.Entry<String, Object> entry : extraProperty.entrySet()) {
                        bundle.putString(entry.getKey(), (String) entry.getValue());
                    }
                    String propertity = JSONObject.toJSONString(bean.getExecutorProperty());
                    bundle.putString("executorProperty", propertity);
                    bundle.putInt("taskPosition", editIndex);
                    absPanelCallerService.goPanel(activity, deviceBeanCopy, null, bundle);
                    // The list is cached only when the panel service exists and the panel was
                    // opened.
                    mCacheSceneTasks = actionArray;
                }
            }
        } else if (TextUtils.equals(bean.getActionExecutor(), "deviceGroupDpIssue")) {
            // For groups the entity id is parsed as a long group id; an unknown group ends the
            // call without opening anything.
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(bean.getEntityId()));
            if (null == groupBean) {
                return;
            }
            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
            // devId comes from the group's first device and is left out when the group has no
            // devices.
            if (null != deviceBeans && !deviceBeans.isEmpty()) {
                intent.putExtra("devId", deviceBeans.get(0).getDevId());
            }
            intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
            intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
            intent.putExtra("extra_is_group", true);
            mSceneActionService.gotoActionCreateListActivity(activity, intent);
        } else if (TextUtils.equals(bean.getActionExecutor(), "dpIssue")
                || TextUtils.equals(bean.getActionExecutor(), "toggle")
                || TextUtils.equals(bean.getActionExecutor(), "dpStep")) {
            // Device data-point tasks need the device to be known to the SDK; otherwise the call
            // returns without opening a page.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
            if (null == deviceBean) {
                return;
            }
            intent.putExtra("devId", bean.getEntityId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
            if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
                intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
                intent.putExtra("extra_is_group", true);
            }
            // boundForPanel is false for this list-page entry, whereas the infrared branch goes
            // straight to the device panel.
            intent.putExtra("boundForPanel", false);
            mSceneActionService.gotoActionCreateListActivity(activity, intent);
        }
    }

    private String getNotNullString(Object obj) {
        // Returns "" for null so the emptiness checks below treat a missing value as empty instead
        // of the text "null".
        return obj == null ? "" : String.valueOf(obj);
    }

    @Override
    public void showColorfulDialog(final Activity activity, Map<String, Object> param, Callback callback) {
        saveCallback(KEY_SHOW_COLORFUL_DIALOG_CALLBACK, callback);
        String smartType = getNotNullString(param.get("smartType"));
        String color = getNotNullString(param.get("color"));
        String icon = getNotNullString(param.get("icon"));
        String image = getNotNullString(param.get("image"));

        List<ContentViewPagerBean> list = new ArrayList<>();
        ContentViewPagerBean contentColor = new ContentViewPagerBean();
        contentColor.setContentType(ContentTypeEnum.TYPE_PALETTE);
        contentColor.setTitle(activity.getString(R.string.scene_color));
        Uri uri = Uri.parse("res:///" + R.drawable.scene_style_color);
        contentColor.setIconUri(uri);
        ContentTypePaletteBean paletteBean = new ContentTypePaletteBean();
        List<String> sceneColors = SceneDataModelManager.getInstance().getSceneColors();
        if (null != sceneColors && !sceneColors.isEmpty()) {
            String[] colors = new String[sceneColors.size()];
            for (int i = 0; i < sceneColors.size(); i++) {
                // Stored colors lack the leading '#', which is added here; for example "FF0000"
                // becomes "#FF0000".
                colors[i] = "#" + sceneColors.get(i);
            }
            paletteBean.setColors(colors);
            contentColor.setContentTypeViewBean(paletteBean);

            if (!TextUtils.isEmpty(color)) {
                paletteBean.setCurrentObject(color);
            } else {
                Random random = new Random();
                // nextInt(size) yields an index in 0 to size-1, so the pick is always a valid
                // entry.
                paletteBean.setCurrentObject("#" + sceneColors.get(random.nextInt(sceneColors.size())));
            }
            list.add(contentColor);
        }

        if(!TextUtils.equals(smartType,"auto")){
            ContentViewPagerBean contentIcon = new ContentViewPagerBean();
            contentIcon.setContentType(ContentTypeEnum.TYPE_CHOOSE_ICON);
            contentIcon.setTitle(activity.getString(R.string.scene_icon));
            uri = Uri.parse("res:///" + R.drawable.scene_style_icon);
            contentIcon.setIconUri(uri);
            ContentTypeChooseImageBean contentTypeIcons = new ContentTypeChooseImageBean();
            List<String> sceneIcons = SceneDataModelManager.getInstance().getSceneIcons();
            if (null != sceneIcons && !sceneIcons.isEmpty()) {
                String[] icons = new String[sceneIcons.size()];
                sceneIcons.toArray(icons);
                contentTypeIcons.setImageUris(icons);
                contentIcon.setContentTypeViewBean(contentTypeIcons);
                if (!TextUtils.isEmpty(icon)) {
                    contentTypeIcons.setCurrentObject(icon);
                } else {
                    Random random = new Random();
                    contentTypeIcons.setCurrentObject(sceneIcons.get(random.nextInt(sceneIcons.size())));
                }
                list.add(contentIcon);
            }
        }


        ContentViewPagerBean contentImage = new ContentViewPagerBean();
        contentImage.setContentType(ContentTypeEnum.TYPE_CHOOSE_PIC);
        contentImage.setTitle(activity.getString(R.string.scene_image));
        uri = Uri.parse("res:///" + R.drawable.scene_style_image);
        contentImage.setIconUri(uri);
        ContentTypeChooseImageBean imageBean = new ContentTypeChooseImageBean();
        List<String> sceneBgs = SceneDataModelManager.getInstance().getSceneBgs();
        if (null != sceneBgs && !sceneBgs.isEmpty()) {
            String[] urls = new String[sceneBgs.size()];
            sceneBgs.toArray(urls);
            imageBean.setImageUris(urls);
            contentImage.setContentTypeViewBean(imageBean);
            if (!TextUtils.isEmpty(image)) {
                imageBean.setCurrentObject(image);
            }
            list.add(contentImage);
        }

        if (!list.isEmpty()) {
            FamilyDialogUtils.showBottomColorfulTabDialog(activity, list, new FamilyDialogUtils.SimpleChooseReturnListener() {
                @Override
                public void onChange(Map<Integer, String> map) {
                    String color = "";
                    String icon = "";
                    String image = "";
                    if (map.size() == 2) {
                        color = map.get(0);
                        image = map.get(1);
                    } else if (map.size() == 3) {
                        color = map.get(0);
                        icon = map.get(1);
                        image = map.get(2);
                    }
                    WritableMap map1 = new WritableNativeMap();
                    map1.putString("color", color);
                    map1.putString("icon", icon);
                    map1.putString("image", image);
                    // Reports through the callback saved under the dialog key; callbackSuccess
                    // does nothing if that key has no callback.
                    callbackSuccess(KEY_SHOW_COLORFUL_DIALOG_CALLBACK, map1);
                }
            });
        } else {
            // With no tabs at all no dialog opens, and the saved callback is never called.
            ToastUtil.shortToast(activity, "background is empty");
        }
    }

    @Override
    public void openPreConditionPage(final Activity activity, Map<String, Object> param, Callback callback) {
        // Any preCondition value is passed as its text form; without one the page opens with no
        // precondition extra. The trailing 0 is passed as-is to the precondition service.
        saveCallback(KEY_OPEN_PRECONDITION_PAGE_CALLBACK, callback);
        Object preConditionObj = param.get("preCondition");
        Intent intent = new Intent();
        if (preConditionObj != null) {
            intent.putExtra(INTENT_PRECONDITION_KEY, String.valueOf(preConditionObj));
        }
        mPreconditionService.gotoEffectivePeriod(activity, intent, 0);
    }

    @Override
    public List<SceneTask> getCacheSceneTaskList() {
        // Returns the shared cached reference, null before any caching flow has run or after
        // onDestroy.
        return mCacheSceneTasks;
    }

    /**
     * Intent overloads read the key that the entry method wrote into the Intent and forward to the
     * key-based overloads.
     */
    public void callbackSuccess(Intent intent, Object... value) {
        String key = intent.getStringExtra(INTENT_CALLBACK_KEY);
        callbackSuccess(key, value);
    }

    public void callbackFailure(Intent intent, Object... value) {
        String key = intent.getStringExtra(INTENT_CALLBACK_KEY);
        callbackFailure(key, value);
    }

    @Override
    public void callbackSuccess(String key, Object... value) {
        Callback callback = getCallback(key);
        if (callback != null) {
            callback.success(value);
        }
    }

    /**
     * Same lookup as callbackSuccess but calls failure; a key with no callback is ignored.
     */
    public void callbackFailure(String key, Object... value) {
        Callback callback = getCallback(key);
        if (callback != null) {
            callback.failure(value);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached task list so a later getCacheSceneTaskList returns null.
        mCacheSceneTasks = null;
    }

}
