/*
 * Runs the device-choice step of scene editing. The constructor builds the model with this
 * presenter's handler, reads the scene id and a Zigbee flag from the launching intent, and
 * registers on the SDK event bus. The model's results come back as messages to handleMessage,
 * which sorts the devices newest first and passes them to the view, or passes the error on. The
 * selection methods each start the next screen with the scene id and device data as intent extras:
 * an action list, a device panel, a device condition list, face detection or door recognition.
 * onDestroy clears the model and activity and unregisters from the bus, so no selection call
 * should follow it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.event.SceneFaceConditionsSendEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 设备选择Presenter
 *
 */
public class DeviceChoosePresenter extends BasePresenter implements SceneFaceConditionsSendEvent, ScenePageCloseEvent {

    public IDeviceChooseModel deviceModel;
    /**
     * Holds the constructor's Context cast to Activity; it serves for intents, toasts and
     * finish(), and becomes null after onDestroy.
     */
    public Activity mContext;
    public IDeviceChooseView iDeviceChooseView;
    public String sceneId;
    public String entityId;
    /**
     * Read once in the constructor and missing means false; onDeviceSelected checks it before
     * passing preselected dps on.
     */
    public boolean isRNZigbee;

    /**
     * @param context
     * @param iDeviceChooseView 设备选择视图
     */
    public DeviceChoosePresenter(Context context, IDeviceChooseView iDeviceChooseView) {
        // Any Context that is not an Activity throws ClassCastException here.
        this.mContext = (Activity) context;
        // The model gets mHandler, so its results come back through handleMessage below.
        this.deviceModel = new SceneDeviceChooseModel(context, mHandler);
        this.sceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        this.isRNZigbee = mContext.getIntent().getBooleanExtra("isRNZigbee", false);
        this.iDeviceChooseView = iDeviceChooseView;
        // Pairs with the unregister in onDestroy; until then a page-close event finishes the
        // activity.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * @param chooseIndex 设备选择类型
     */
    public void setDeviceIndex(int chooseIndex) {
        deviceModel.a(chooseIndex);
    }

    @Override
    public void a(String deviceId) {
        deviceModel.a(deviceId);
    }

    /**
     * @param msg 处理设备列表结果及错误信息
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 carries the device list and 1 an error; every code, these included, then goes
        // on to super.
        switch (msg.what) {
            case 0:
                Result result = (Result) msg.obj;
                // The result object must be a map holding a "rooms" list and a "devices" list.
                Map<String, List> resultMap = (Map<String, List>) result.getObj();
                List<Object> rooms = resultMap.get("rooms");
                final List<SceneDeviceBean> devices = resultMap.get("devices");

                // 按添加时间倒序排列
                Collections.sort(devices, new Comparator<SceneDeviceBean>() {
                    @Override
                    public int compare(SceneDeviceBean lhs, SceneDeviceBean rhs) {
                        // A larger time sorts first: lhs time 100 and rhs time 200 gives 200 - 100
                        // = 100, so rhs comes before lhs.
                        return (int) (rhs.getTime() - lhs.getTime());
                    }
                });

                iDeviceChooseView.a(rooms, devices);
                break;
            case 1:
                Result error = (Result) msg.obj;
                iDeviceChooseView.a(error.error);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 设备 group/wifi/bt/zigbee 选择
     *
     * @param devName 群组名称
     * @param devID
     * @param deviceProductID 房间名称
     */
    public void onDeviceSelected(final String devName, final String devID, final String deviceProductID, final boolean isDeviceShareGroup, final long groupId) {
        // This may be null; keys are a device id or a group id as a string, and values are lists
        // of dp ids.
        Map<String, List<String>> taskDevDp = (Map<String, List<String>>) mContext.getIntent().getSerializableExtra("taskDevDp");

        final Intent intent = new Intent(mContext, ActionCreateListActivity.class);
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
        // An id with no device in the SDK cache opens nothing.
        if (bean == null) {
            return;
        }

        // An offline Zigbee sub-device gets a toast and stops here, unless it is reached through a
        // share group.
        if (bean.isZigBeeSubDev() && !bean.getIsOnline() && !isDeviceShareGroup) {
            ToastUtil.shortToast(mContext, R.string.scene_zigbee_offline);
            return;
        }
        // Non-empty content from the model opens the device panel; empty content goes on to the
        // action list.
        final String content = deviceModel.b(devID);
        if (!TextUtils.isEmpty(content)) {
            AbsPanelCallerService absPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
            // The JSON round trip gives a separate DeviceBean, so setting the UI below leaves the
            // cached bean from getDeviceBean alone.
            DeviceBean bean1 = JSONObject.parseObject(JSONObject.toJSONString(bean), DeviceBean.class);
            // The content is stored under the device id, not a scene id.
            SceneCacheHelper.getInstance().updateSceneField(devID, content);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    String apiName = (String) jsonObject.get("id");
                    String uiId = (String) jsonObject.get("android_online");
                    // The UI id joins "id" and "android_online" with an underscore, e.g. "p1" and
                    // "2" give "p1_2". On bad JSON or a missing product bean, the exception is
                    // printed and the panel opens without this change.
                    bean1.getProductBean().getUiInfo().setUi(apiName + "_" + uiId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If no panel service is registered, the method returns with nothing opened.
            if (absPanelCallerService != null) {
                absPanelCallerService.goPanel(mContext, bean1);
            }
            return;
        }

        intent.putExtra("devId", devID);
        // The room-name extra carries deviceProductID and the group-name extra carries devName.
        intent.putExtra("extra_room_name", deviceProductID);
        intent.putExtra("extra_is_group", isDeviceShareGroup);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_group_name", devName);
        intent.putExtra("extra_scene_id", sceneId);


        if (taskDevDp != null) {
            // Preselected dps go along only with the RN Zigbee flag or a product capability of
            // 8192. A share group looks them up by its group id as text, e.g. 42 gives "42"; any
            // other device looks them up by its device id.
            if ((isRNZigbee || bean.getProductBean().getCapability() == 8192)) {
                List<String> selectDps = null;
                if (isDeviceShareGroup) {
                    selectDps = taskDevDp.get(groupId + "");
                } else {
                    selectDps = taskDevDp.get(devID);
                }

                if (selectDps != null) {
                    intent.putExtra("extra_has_select_dps", (Serializable) selectDps);
                }
            }
        }

        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    /**
     * 跳转到 DevConditionCreateListActivity
     *
     * @param devID
     * @param deviceProductID 房间名称
     */
    public void openDeviceCondition(String devID, String deviceProductID) {
        // The device bean is fetched only to check that it exists; an unknown id starts nothing.
        Intent intent = new Intent(mContext, DevConditionCreateListActivity.class);
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
        if (bean == null) {
            return;
        }
        intent.putExtra("devId", devID);
        intent.putExtra("extra_room_name", deviceProductID);
        intent.putExtra("extra_scene_id", sceneId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    public void openFaceDetect(String entityId) {
        this.entityId = entityId;
        Intent intent = new Intent(mContext, FaceDetectActivity.class);
        intent.putExtra("devId", entityId);
        intent.putExtra("extra_scene_id", sceneId);
        // From the scene being edited, this keeps the conditions whose entity id matches, skipping
        // null entries. They go along as a JSON string only if at least one matches.
        List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();
        List<SceneCondition> retList = new ArrayList<>();
        if (conditions != null) {
            for (SceneCondition condition : conditions) {
                if (condition != null) {
                    if (condition.getEntityId().equals(entityId)) {
                        retList.add(condition);
                    }
                }
            }
        }

        if (!retList.isEmpty()) {
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(retList));
        }
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    /**
     * Face-condition events reach this presenter but are not acted on.
     */
    @Override
    public void onEvent(SceneFaceConditionsSendEventData model) {
    }

    @Override
    public void onEvent(ScenePageCloseRequest model) {
        // A close request from another scene page finishes the activity hosting this presenter.
        mContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these here means no selection method may run after destroy.
        deviceModel = null;
        mContext = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    public void openDoorRecognition(String entityId) {
        this.entityId = entityId;
        Intent intent = new Intent(mContext, DoorRecoginitionActivity.class);
        intent.putExtra("devId", entityId);
        // The sub id is copied unchanged from this activity's own intent.
        intent.putExtra("entitySubId", mContext.getIntent().getStringExtra("entitySubId"));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }
}
