/*
 * Drives the device-picker screen of scene creation. It asks the model for the device list, gets
 * the result back as a handler message, sorts devices newest first and passes rooms and devices to
 * the view. When a device is picked, it either opens that device's panel through the panel caller
 * service or starts the action list activity, forwarding scene settings read from the launching
 * intent. Condition screens are delegated to the scene condition service, and a page-close event
 * on the SDK event bus finishes the hosting activity.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.model.DeviceChooseModel;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.event.SceneFaceConditionsSendEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DeviceChoosePresenter extends BasePresenter implements SceneFaceConditionsSendEvent, ScenePageCloseEvent {

    public static final int WHAT_DEV_LIST_SUC = 0;
    public static final int WHAT_DEV_LIST_FAIL = 1;

    /**
     * Cast from the constructor's context, so that context must be an Activity; it is cleared in
     * onDestroy.
     */
    private Activity mContext;
    private IDeviceChooseModel mModel;
    private IDeviceChooseView mView;
    private String mSceneId;
    private boolean isRnZigbee;
    private boolean isAllDevices;

    private AbsSceneConditionService mSceneConditionService;

    public DeviceChoosePresenter(Context context, IDeviceChooseView iView) {
        mContext = (Activity) context;
        // The model reports back by posting to mHandler, which arrives in handleMessage below.
        mModel = new DeviceChooseModel(context, mHandler);
        // The scene id and both flags come from the launching intent and are forwarded to the
        // action list screen in gotoActionActivity.
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        isRnZigbee = mContext.getIntent().getBooleanExtra("isRNZigbee", false);
        isAllDevices = mContext.getIntent().getBooleanExtra("create_scene_is_all_devices", false);

        mView = iView;
        // Registering lets the onEvent methods receive bus events; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);

        mSceneConditionService = MicroContext.getServiceManager().findServiceByInterface(AbsSceneConditionService.class.getName());
    }

    public void getDevList(int type) {
        mModel.getDevList(type);
    }

    public void getZigbeeDevList(String mGatewayId) {
        mModel.getZigbeeDevList(mGatewayId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_DEV_LIST_FAIL:
                // On failure the message carries a Result whose error text goes straight to the
                // view.
                Result result = (Result) msg.obj;
                mView.getDataFail(result.error);
                break;
            case WHAT_DEV_LIST_SUC:
                result = (Result) msg.obj;
                // On success the Result wraps a map with the keys rooms and devices.
                Map<String, List> map = (Map<String, List>) result.getObj();
                List<RoomUIBean> rooms = map.get("rooms");
                List<SceneDeviceBean> devices = map.get("devices");
                // Sorts in place by getTime, descending: for times 5 and 9, compare(5, 9) returns
                // a positive value, so the device with time 9 comes first.
                Collections.sort(devices, new Comparator<SceneDeviceBean>() {
                    @Override
                    public int compare(SceneDeviceBean o1, SceneDeviceBean o2) {
                        return Long.compare(o2.getTime(), o1.getTime());
                    }
                });
                mView.updateData(rooms, devices);
                break;
        }

        // Both cases still fall through to the base handler, and its return value is returned.
        return super.handleMessage(msg);
    }

    public void gotoActionActivity(String groupName, final String devId, String roomName, boolean isGroup, long groupId) {
        // Maps a device id, or a group id as a string, to dps already selected for this scene; it
        // is used only for the built-in screen.
        Map<String, List<String>> taskDevDp = (Map<String, List<String>>) mContext.getIntent().getSerializableExtra("taskDevDp");
        Intent intent = new Intent(mContext, ActionCreateListActivity.class);
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        // An id the home data cache does not know leads to no navigation at all.
        if (null != dev) {
            // An offline Zigbee sub-device is rejected with a toast, but a group selection skips
            // this check.
            if (dev.isZigBeeSubDev() && !dev.getIsOnline() && !isGroup) {
                ToastUtil.shortToast(mContext, R.string.scene_zigbee_offline);
                return;
            }
            // A non-empty panel UI id routes to the device panel instead of the built-in screen.
            String panelUiid = mModel.getPanelUiid(devId);
            if (!TextUtils.isEmpty(panelUiid)) {
                try {
                    AbsPanelCallerService absPanelCallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                    // The JSON round trip builds a separate DeviceBean, so the UI set below
                    // changes only the copy handed to the panel.
                    String s = JSONObject.toJSONString(dev, SerializerFeature.DisableCircularReferenceDetect);
                    DeviceBean deviceBeanCopy = JSONObject.parseObject(s, DeviceBean.class, Feature.DisableSpecialKeyDetect);
                    SceneDataModelManager.getInstance().saveSceneDevUiid(devId, panelUiid);
                    if (!TextUtils.isEmpty(panelUiid)) {
                        try {
                            // The panel UI JSON supplies id and android_online, joined with an
                            // underscore: id abc and android_online 1.2 give abc_1.2. A parse
                            // failure is only logged and leaves the copy's UI unchanged.
                            JSONObject jsonObject = JSONObject.parseObject(panelUiid);
                            String id = (String) jsonObject.get("id");
                            String android_online = (String) jsonObject.get("android_online");
                            deviceBeanCopy.getProductBean().getUiInfo().setUi(id + "_" + android_online);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != absPanelCallerService) {
                        absPanelCallerService.goPanel(mContext, deviceBeanCopy);
                    }
                    // Returns even when no panel caller service is found, so the built-in screen
                    // opens on this path only if an Error is thrown in the block.
                    return;
                } catch (Error e) {
                    // The built-in action list screen below opens instead.
                }
            }
            // When the launching intent lacks them, panelType defaults to 1 and boundedPanel to
            // false.
            intent.putExtra("devId", devId);
            intent.putExtra("extra_room_name", roomName);
            intent.putExtra("extra_is_group", isGroup);
            intent.putExtra("extra_group_id", groupId);
            intent.putExtra("extra_group_name", groupName);
            intent.putExtra("extra_scene_id", mSceneId);
            intent.putExtra("keyCallback",mContext.getIntent().getStringExtra("keyCallback"));
            intent.putExtra("createSceneSourceType",mContext.getIntent().getStringExtra("createSceneSourceType"));
            intent.putExtra("panelType",mContext.getIntent().getIntExtra("panelType",1));
            intent.putExtra("boundedPanel",mContext.getIntent().getBooleanExtra("boundedPanel",false));
            if (null != taskDevDp) {
                // Preselected dps are passed only for RN Zigbee flows or a product whose
                // capability equals 8192. A group looks up its entry by groupId as a string, so
                // group 42 uses key 42.
                if (isRnZigbee || dev.getProductBean().getCapability() == 8192) {
                    List<String> dps = isGroup ? taskDevDp.get(groupId + "") : taskDevDp.get(devId);
                    if (null != dps) {
                        intent.putExtra("extra_has_select_dps", (Serializable) dps);
                    }
                }
            }
            intent.putExtra("isRNZigbee", isRnZigbee);
            intent.putExtra("create_scene_is_all_devices", isAllDevices);
            ActivityUtils.startActivity(mContext, intent, 0, false);
        }
    }

    public void gotoConditionDevActionActivity(String devId, String roomName) {


        // Condition screens go through the condition service looked up in the constructor,
        // together with the current scene id.
        mSceneConditionService.openConditionDevActionActivity(mContext,
                devId, roomName, mSceneId
        );
    }

    public void gotoFaceDetectActivity(String devId) {
        mSceneConditionService.openFaceDetectActivity(mContext, devId, mSceneId);
    }

    @Override
    public void onEvent(SceneFaceConditionsSendModel sceneFaceConditionsSendModel) {

    }

    /**
     * Any page-close event from the bus finishes the hosting activity.
     */
    public void onEvent(ScenePageCloseModel pageCloseEventModel) {
        mContext.finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel = null;
        mContext = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    public void gotoDoorRecoginition(String devId) {
        mSceneConditionService.openDoorRecoginitionActivity(mContext,
                devId, mSceneId
        );
    }

}
