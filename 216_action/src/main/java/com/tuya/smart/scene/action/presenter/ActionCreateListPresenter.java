/*
 * Completes the function-list step of creating a scene action. It loads the selectable actions for
 * a device or a group, and on confirm it either writes the chosen tasks into the scene being
 * edited or hands them to a routed caller as JSON. The list state (group flag, ids, the task under
 * edit, the chosen actions) lives in the inherited ActListPresenter fields and methods. The
 * keyCallback extra of the host intent picks the path: empty means the local scene data model plus
 * a task-update event, and non-empty means the route service callback with each task given an icon
 * URL. Both paths end with backActivity.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class ActionCreateListPresenter extends ActListPresenter {

    public ActionCreateListPresenter(Activity context, IFuncListView view){
        super(context,view);
    }

    @Override
    public void initList() {
        // A group is requested by its numeric id converted to a string, and a device by its device
        // id; both requests pass the current scene task.
        if(isGroup){
            mModel.requestActionList(String.valueOf(groupId),mSceneTask);
        }else{
            mModel.requestActionList(mDevId,mSceneTask);
        }
    }

    @Override
    public void onTaskClick() {
        List<SceneTask> sceneTaskList = getActionData();
        // When nothing is selected, a custom-layout toast is shown and the method stops without
        // saving or leaving the page.
        if(sceneTaskList.isEmpty()){
            LayoutInflater inflate = LayoutInflater.from(mContext);
            View valueLayout = inflate.inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = (TextView) valueLayout.findViewById(R.id.tv_suc);
            tv_suc.setText(mContext.getString(R.string.ty_scene_please_select_function));
            Toast familyToast = new Toast(mContext);
            ToastNougat.hook(familyToast);
            WindowManager wm = (WindowManager)
                    mContext.getSystemService(Context.WINDOW_SERVICE);
            // If the window service is unavailable, no toast appears, but the method still returns
            // without saving.
            if(wm != null){
                int height = wm.getDefaultDisplay().getHeight();
                // The toast is offset from the top edge by half the screen height less 120 dp. For
                // a 1920 px display where dip2px returns 360, it sits 600 px below the top.
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(mContext,120));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(valueLayout);
                familyToast.show();
            }
            return ;
        }
        String keyCallback = mContext.getIntent().getStringExtra("keyCallback");
        if(TextUtils.isEmpty(keyCallback)){
            internalCallback(sceneTaskList);
        }else {
            routeCallback(sceneTaskList);
        }
    }

    private void internalCallback(List<SceneTask> sceneTaskList) {
        for (SceneTask sceneTask : sceneTaskList) {
            // Edit mode replaces the task at mTempId; otherwise each selected task is appended as
            // new. One update event is sent per task, not one per list.
            if (isEdit()) {
                SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, sceneTask, mTempId);
            } else {
                SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, sceneTask);
            }
            SceneEventSender.updateSceneTask(-1);
        }
        backActivity();
    }

    private void routeCallback(List<SceneTask> sceneTaskList) {
        AbsSceneRouteService sceneRouteService = MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
        if (sceneRouteService != null) {
            sceneRouteService.callbackSuccess(mContext.getIntent(), getJSONTaskArrayWithDeviceInfo(sceneTaskList));
        }
        backActivity();
    }

    private String getJSONTaskArrayWithDeviceInfo(List<SceneTask> sceneTaskList) {
        // The tasks are round-tripped through fastjson so an extra iconUrl key can be added to the
        // JSON without a matching SceneTask field.
        String json = JSON.toJSONString(sceneTaskList);
        JSONArray jsonArray = JSON.parseArray(json);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject entity = jsonArray.getJSONObject(i);
            String entityId = entity.getString("entityId");
            String actionExecutor = entity.getString("actionExecutor");
            // Entries with no entityId get no iconUrl key at all.
            if (!TextUtils.isEmpty(entityId)) {
                entity.put("iconUrl", getDeviceIconUrl(entityId, TextUtils.equals("deviceGroupDpIssue", actionExecutor)));
            }
        }
        return jsonArray.toJSONString();
    }

    /**
     * Reads the icon from the SDK's cached home data. When the group or device bean is missing,
     * the method falls back to an empty string.
     */
    private String getDeviceIconUrl(String entityId, boolean isGroup) {
        if (isGroup) {
            // Group entity ids must parse as a long, or parseLong throws a NumberFormatException.
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(entityId));
            if (groupBean != null) {
                if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                    return groupBean.getIconUrl();
                } else {
                    List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                    if (null != deviceBeanList && deviceBeanList.size() > 0) {
                        DeviceBean dev = deviceBeanList.get(0);
                        if (dev != null) {
                            return dev.getIconUrl();
                        }
                    }
                }
            }
        } else {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (devBean != null) {
                return devBean.getIconUrl();
            }
        }
        return "";
    }
}
