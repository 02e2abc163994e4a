/*
 * Routes requests into the camera module to a camera panel or to the camera message screen, and
 * while a user is logged in it listens for camera push events to show doorbell screens,
 * notifications or popups. route picks a branch by module name. "camera_action" loads the device
 * and chooses a panel route from its UI type and name, and "cameraPanel" turns a millisecond time
 * into seconds for the message router. invokeEvent registers the static push callback on login and
 * unregisters it on logout, through the homeCamera instance stored at login. The push callback
 * drops messages the push center already knows and resolves sub-device ids. It then opens a route
 * directly, hands an intent to the camera push service, sends a notification or shows a popup.
 */
package com.tuya.smart.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.camera.api.bean.CameraPushDataBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.event.EventSender;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panel.api.AbsCameraPushService;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.event.type.DevControlPanelEventModel;

public class CameraApp extends ModuleApp {

    private static final String TAG = "CameraApp";

    public static final String EXTRA_AC_DOORBELL = "ac_doorbell";

    /**
     * Looked up once when the class is initialized, and shared by the static push callback for
     * duplicate checks, screen wake-up and popups.
     */
    private static PushCenterService pushCenterService = (PushCenterService) MicroContext.getServiceManager().findServiceByInterface(PushCenterService.class.getName());

    /**
     * Set in afterLogin and read in afterLogout, so unregistering acts on the same camera instance
     * the listener was registered with.
     */
    private ITuyaHomeCamera homeCamera;

    /**
     * Performs a fresh service lookup on every call and logs an error when no implementation is
     * registered. Callers must null-check the result before each use.
     */
    private static AbsCameraPushService getCameraPushService() {
        AbsCameraPushService cameraPushService = (AbsCameraPushService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPushService.class.getName());
        if (cameraPushService == null) {
            L.e(TAG, "impl of AbsCameraPushService not found");
        }
        return cameraPushService;
    }

    @Override
    public void route(Context context, String moduleName, Bundle bundle, int requestCode) {

        L.i(TAG,"enter ipc route " + moduleName);
        // Both known branches do nothing when the bundle is null; any other module name only
        // reaches the service stop below.
        if ("camera_action".equals(moduleName)) {
            if (null != bundle) {
                runWaitingForDataAndGoToCameraPanel(context, bundle);
            }
        } else if ("cameraPanel".equals(moduleName)) {
            if (null != bundle) {
                gotoMessageRouter(context, bundle);
            }
        }

        // Runs for every routed module name, including unknown ones and null bundles, so any
        // running camera push service is stopped whenever this module is routed to.
        if (getCameraPushService() != null) {
            getCameraPushService().stopTuyaCameraService();
        }
    }

    /**
     * Any failure from the asynchronous lookup is ignored, so nothing opens. On success the bean
     * is read again from the home SDK data cache by devId instead of using the callback argument,
     * and nothing happens if that cached bean is null.
     */
    private void runWaitingForDataAndGoToCameraPanel(Context context, Bundle bundle) {
        final String devId = bundle.getString("devId");
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean bean) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                String messageType = bundle.getString("messageType");
                if (deviceBean != null) {
                    // Devices whose UI type is "NA" get doorbell extras and a panel chosen by UI
                    // name: "TOSEECamera" goes to toco_camera_panel, "commonCamera2" to
                    // camera_panel_2, and any other name to doorbell_camera_panel. Every other UI
                    // type posts a control panel event for the device instead.
                    if ("NA".equals(deviceBean.getUiType())) {
                        bundle.putBoolean("doorbell_wakeup", true);
                        bundle.putString("extra_camera_uuid", devId);
                        // The camera type extra is copied from the incoming "messageType" value.
                        bundle.putString("extra_camera_type", bundle.getString("messageType"));
                        if ("TOSEECamera".equals(deviceBean.getUiName())) {
                            UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "toco_camera_panel").putExtras(bundle);
                            UrlRouter.execute(urlBuilder);
                        } else if ("commonCamera2".equals(deviceBean.getUiName())) {
                            UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "camera_panel_2").putExtras(bundle);
                            UrlRouter.execute(urlBuilder);
                        } else {
                            UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "doorbell_camera_panel").putExtras(bundle);
                            UrlRouter.execute(urlBuilder);
                        }
                    } else {
                        EventSender.send(new DevControlPanelEventModel(devId));
                    }
                }
            }

            @Override
            public void failed(String msg, String code) {

            }
        });
    }

    /**
     * 监听事件通知
     * @param eventName 事件名称
     * @param bundle 事件数据
     */
    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        // Only "global_user_event" is handled. A bundle without the "login" key reads as false and
        // is treated as a logout.
        if (TextUtils.equals(eventName, "global_user_event")) {
            boolean login = bundle.getBoolean("login");
            if (login) {
                afterLogin();
            } else {
                afterLogout();
            }
        }
    }

    private void afterLogin() {
        homeCamera = TuyaHomeSdk.getCameraInstance();
        if (homeCamera != null) {
            homeCamera.registerCameraPushListener(mTuyaGetBeanCallback);
        }
    }

    private void afterLogout() {
        if (homeCamera != null) {
            homeCamera.unRegisterCameraPushListener(mTuyaGetBeanCallback);
        }
    }

    /**
     * Kept static so the exact same instance is passed to both register and unregister.
     */
    private static ITuyaGetBeanCallback<CameraPushDataBean> mTuyaGetBeanCallback = new ITuyaGetBeanCallback<CameraPushDataBean>() {
        @Override
        public void onResult(CameraPushDataBean pushBean) {

            L.i(TAG, "onMqtt_43_Result on callback");
            String msgId = pushBean.getEdata();
            // The duplicate check keys on edata as the message id plus the timestamp converted
            // from seconds to milliseconds as a string. For example, a timestamp of 5 gives
            // "5000". Known messages are dropped before any screen is touched.
            if (pushCenterService.ifMsgExist(msgId, pushBean.getTimestamp() * 1000L + "")) {
                L.i(TAG, "msg id exist");
                return;
            }

            String devId = pushBean.getDevId();

            String nodeId = pushBean.getCid();

            // When the push names a node through cid, devId is replaced by the matching
            // sub-device's id. If no sub-device is found, the original devId stays.
            if (!TextUtils.isEmpty(nodeId)) {
                DeviceBean subDeviceBeanByNodeId = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(devId, nodeId);
                if (null != subDeviceBeanByNodeId) {
                    devId = subDeviceBeanByNodeId.getDevId();
                }
            }
            // "ac_doorbell" events open the doorbell answer screen, keyed by extra_camera_uuid,
            // with the start time in milliseconds.
            if (EXTRA_AC_DOORBELL.equals(pushBean.getEtype())) {
                L.i(TAG, "onMqtt_43_Result type " + EXTRA_AC_DOORBELL);
                Bundle bundle = new Bundle();
                bundle.putString("extra_camera_uuid", devId);
                bundle.putLong("doorbell_start_time", pushBean.getTimestamp() * 1000L);

                pushCenterService.wakeUpScreen(AppUtils.getContext());
                // On Android 10 and later, an app in the background is restricted from starting
                // activities. In that case the route URL and extras are packed into a router
                // intent and handed to the camera push service instead of opening the route
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground()) {
                    L.i(TAG, "onMqtt_43_Result " + EXTRA_AC_DOORBELL + " android 10 app onBackground, devId " + devId);

                    if (getCameraPushService() != null) {
                        Intent intent = new Intent();
                        String type = "syteNo://camera_action_doorbell";
                        intent.setAction("com.tuya.smart.action.router");
                        // The URL query repeats the same device id and millisecond start time that
                        // the bundle carries, so the route can be rebuilt from either source.
                        intent.putExtra("url", type + "?extra_camera_uuid=" + devId + "&doorbell_start_time=" + (pushBean.getTimestamp() * 1000L));
                        intent.putExtra("msgid", pushBean.getEdata());
                        intent.putExtra("content", AppUtils.getContext().getString(R.string.ipc_doorbell_tap_answer));
                        intent.putExtra("title", AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                        intent.putExtras(bundle);
                        getCameraPushService().starTuyaCameraService(intent, AppUtils.getContext());
                    }

                } else {
                    UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "camera_action_doorbell").putExtras(bundle);
                    UrlRouter.execute(urlBuilder);
                }
            } else {
                L.i(TAG, "onMqtt_43_Result type other");
                // Any other event type is handled in two ways. If ActivityUtils.isAttachActivity()
                // is true, it opens camera_door_bell, or on Android 10+ in the background, starts
                // the push service. Otherwise it falls back to a notification or popup.
                if (ActivityUtils.isAttachActivity()) {
                    L.i(TAG, "onMqtt_43_Result other not in camera module");
                    Bundle bundle = new Bundle();
                    bundle.putString("devId", devId);
                    bundle.putString("extra_camera_type", pushBean.getEtype());
                    // msgid carries edata, the same value used as the message id in the duplicate
                    // check.
                    bundle.putString("msgid", pushBean.getEdata());

                    bundle.putString("content", AppUtils.getContext().getString(R.string.ipc_doorbell_tap_answer));
                    bundle.putString("title", AppUtils.getContext().getString(R.string.ipc_doorbell_active));

                    pushCenterService.wakeUpScreen(AppUtils.getContext());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground()) {
                        L.i(TAG, "onMqtt_43_Result other android 10 app onBackground");
                        if (getCameraPushService() != null) {
                            Intent intent = new Intent();
                            String type = "syteNo://camera_door_bell";
                            intent.setAction("com.tuya.smart.action.router");
                            // The URL carries devId, msgid and the event type, mirroring the
                            // bundle attached below.
                            intent.putExtra("url", type + "?devId=" + devId + "&msgid=" + pushBean.getEdata() + "&extra_camera_type=" + pushBean.getEtype());
                            intent.putExtras(bundle);
                            getCameraPushService().starTuyaCameraService(intent, AppUtils.getContext());
                        }
                    } else {
                        L.i(TAG, "onMqtt_43_Result other open doorbell");
                        UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "camera_door_bell").putExtras(bundle);
                        UrlRouter.execute(urlBuilder);
                    }

                } else {
                    // With no foreground activity, a notification pointing at the device's panel
                    // route is sent. Otherwise a popup is shown that uses the same string for both
                    // title and content.
                    if (Constant.getForeActivity() == null) {
                        L.i(TAG, "onMqtt_43_Result other app is background in camera module, devId " + devId);
                        if (getCameraPushService() != null) {
                            Intent intent = new Intent();
                            String type = "syteNo://panel";
                            intent.setAction("com.tuya.smart.action.router");
                            intent.putExtra("url", type + "?devId=" + devId);
                            intent.putExtra("msgid", pushBean.getEdata());
                            intent.putExtra("content", AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                            intent.putExtra("title", AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                            // Restricts the notification intent to this app's own package.
                            intent.setPackage(AppUtils.getContext().getPackageName());
                            getCameraPushService().sendNotification(intent, AppUtils.getContext().getApplicationContext(), devId);
                        }
                    } else {
                        pushCenterService.showPopWindow(AppUtils.getContext().getString(R.string.ipc_doorbell_active), AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                    }
                }
            }
        }
    };


    private void gotoMessageRouter(Context mContext, Bundle bundle) {
        // Reads the "type" key, not "messageType". Only "ipcroute" leads anywhere, and other types
        // are logged and ignored.
        String messageType = bundle.getString("type");
        L.i(TAG, "gotoMessageRouter, type: " + messageType);
        if ("ipcroute".equals(messageType)) {
            String devId = bundle.getString("devId");
            int time = 0;
            String timeStr = bundle.getString("time");
            // Only a 13-character string is parsed, and its milliseconds are divided down to
            // seconds. For example, "1234567890123" becomes 1234567890. Any other length, or a
            // parse failure, leaves time at 0.
            if (!TextUtils.isEmpty(timeStr) && timeStr.length() == 13) {
                try {
                    long lTime = Long.parseLong(timeStr);
                    time = (int) (lTime / 1000L);
                } catch (Exception e) {
                }
            }
            L.i(TAG, "message router, time: " + timeStr);
            UrlRouterUtils.gotoCameraMessageRouter(mContext, devId, time, false);
        }
    }
}
