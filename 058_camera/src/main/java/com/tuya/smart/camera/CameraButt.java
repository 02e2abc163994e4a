/*
 * Holds the camera module's single shared set of click listeners and opens camera panels for a
 * device. Callers reach it through getInstance() and register listeners through the setters. Panel
 * code can then ask a supportCustom method whether an override exists and call the matching click
 * method, which passes the device id to that listener. The navigation methods first store the home
 * id in GlobalParamsManagement. They then either route to a native screen through the URL router
 * or open a panel through the panel SDK.
 */
package com.tuya.smart.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.GlobalParamsManagement;
import com.tuya.smart.camera.base.utils.FrescoManager;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraButt {
    private static final String TAG = "CameraButt";

    /**
     * Each listener field starts as null, and so do the four declared further down. While a field
     * is null, its supportCustom method returns false and its click method does nothing. A setter
     * replaces any earlier listener, so passing null turns the override off again.
     */
    private SettingListener settingListener;
    private DeviceInfoListener deviceInfoListener;
    private FeedbackListener feedbackListener;

    /**
     * The constructor is private, so the holder's INSTANCE is the only object of this class.
     */
    private CameraButt() {

    }

    public void setCustomSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }

    public void setCustomDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        this.deviceInfoListener = deviceInfoListener;
    }

    public void setCustomFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    private PlaybackPanelListener onPlaybackPanelListener;

    public void setCustomPlaybackPanelListener(PlaybackPanelListener listener) {
        this.onPlaybackPanelListener = listener;
    }

    private MessagePanelListener onMessagePanelListener;

    public void setCustomMessagePanelListener(MessagePanelListener listener) {
        this.onMessagePanelListener = listener;
    }

    private AlbumPanelListener onAlbumPanelListener;

    public void setCustomAlbumPanelListener(AlbumPanelListener listener) {
        this.onAlbumPanelListener = listener;
    }

    private CloudStoragePanelListener cloudStoragePanelListener;

    public void setCustomCloudStoragePanelListener(CloudStoragePanelListener listener) {
        this.cloudStoragePanelListener = listener;
    }

    /**
     * The JVM initializes this nested class the first time getInstance reads INSTANCE. The
     * singleton is therefore built lazily and exactly once, with class initialization handling
     * concurrent first calls.
     */
    private static class CameraButtHolder {
        private static CameraButt INSTANCE = new CameraButt();
    }

    public static CameraButt getInstance() {
        return CameraButtHolder.INSTANCE;
    }

    /**
     * The Application is stored in GlobalParamsManagement before Fresco is initialized with the
     * same Application.
     */
    public void init(Application application) {
        GlobalParamsManagement.getInstance().setApplication(application);
        FrescoManager.initFresco(application);
    }

    /**
     * Picks the panel kind from the product's UI type. Nothing happens when devBean or its product
     * bean is null, when the type is neither "RN" nor "NA", or when context is not an Activity.
     */
    public void gotoCameraPanel(Context context, long homeId, DeviceBean devBean) {
        if (null == devBean || null == devBean.getProductBean()) {
            return;
        }
        if ("RN".equals(devBean.getProductBean().getUiInfo().getType())) {
            if (context instanceof Activity) {
                gotoRNCameraPanel((Activity) context, homeId, devBean.getDevId());
            }
        } else if ("NA".equals(devBean.getProductBean().getUiInfo().getType())) {
            // The native route accepts any Context, but this path still requires an Activity. A
            // Service or Application context therefore opens nothing here.
            if (context instanceof Activity) {
                gotoNativeCameraPanel(context, homeId, devBean.getDevId());
            }
        }
    }


    /**
     * The given listener, even a null one, replaces the shared settingListener only after the null
     * checks pass. It stays in place for every later panel until it is replaced again, not just
     * for this one.
     */
    public void gotoCameraPanel(Context context, long homeId, DeviceBean devBean,SettingListener mSettingListeners) {
        if (null == devBean || null == devBean.getProductBean()) {
            return;
        }
        settingListener = mSettingListeners;
        if ("RN".equals(devBean.getProductBean().getUiInfo().getType())) {
            if (context instanceof Activity) {
                gotoRNCameraPanel((Activity) context, homeId, devBean.getDevId());
            }
        } else if ("NA".equals(devBean.getProductBean().getUiInfo().getType())) {
            if (context instanceof Activity) {
                gotoNativeCameraPanel(context, homeId, devBean.getDevId());
            }
        }
    }

    /**
     * Every goto method overwrites the shared current home id, so the most recent navigation
     * decides the value the rest of the module reads.
     */
    public void gotoNativeCameraPanel(Context context, long homeId, String deviceId) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
        UrlRouterUtils.gotoCameraPanelActivity(context, deviceId);
    }

    public void gotoRNCameraPanel(Activity context, long homeId, String deviceId) {
        gotoRNCameraPanel(context, homeId, deviceId, null);
    }

    public void gotoRNCameraPanel(Activity context, long homeId, String deviceId, ITuyaPanelLoadCallback loadCallback) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
        // When the caller passes no callback, a callback with empty methods is used, so the panel
        // SDK always receives a non-null one and every load event is ignored.
        if (null == loadCallback) {
            loadCallback = new ITuyaPanelLoadCallback() {
                @Override
                public void onStart(String devId) {

                }

                @Override
                public void onError(String devId, int code, String message) {

                }

                @Override
                public void onSuccess(String devId) {

                }

                @Override
                public void onProgress(String devId, int progress) {

                }
            };
        }
        TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(context, homeId, deviceId, loadCallback);
    }

    public void gotoDoorbellCallingPanel(Context context, long homeId, String deviceId) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
        // The device id goes under the key "devId" for the "camera_door_bell" route.
        Bundle bundle = new Bundle();
        bundle.putString("devId", deviceId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_door_bell").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }
    /**
     * Uses a different route, "camera_action_doorbell", and different keys. The device id goes
     * under "extra_camera_uuid" and the call start time under "doorbell_start_time".
     */
    public void gotoAcDoorbellCallingPanel(Context context, long homeId, String deviceId, long startTime) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceId);
        bundle.putLong("doorbell_start_time", startTime);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_action_doorbell").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Each supportCustom/on…Click pair below follows the same rule: the check reports whether a
     * listener is set, and the click forwards deviceId only in that case.
     */
    public boolean supportCustomSetting() {
        return null != settingListener;
    }

    public void onPanelSettingClick(String deviceId) {
        if (null != settingListener) {
            settingListener.onSettingClick(deviceId);
        }
    }

    public boolean supportCustomFeedback() {
        return null != feedbackListener;
    }

    public void onFeedbackClick(String deviceId) {
        if (null != feedbackListener) {
            feedbackListener.onFeedbackClick(deviceId);
        }
    }

    public boolean supportCustomDeviceInfo() {
        return null != deviceInfoListener;
    }

    public void onDeviceInfoClick(String deviceId) {
        if (null != deviceInfoListener) {
            deviceInfoListener.onDeviceInfoClick(deviceId);
        }
    }


    public boolean supportCustomPlaybackPanel() {
        return null != onPlaybackPanelListener;
    }

    public void onPlaybackPanelClick(String deviceId) {
        if (null != onPlaybackPanelListener) {
            onPlaybackPanelListener.onPlaybackPanelClick(deviceId);
        }
    }

    public boolean supportCustomMessagePanel() {
        return null != onMessagePanelListener;
    }

    public void onMessagePanelClick(String deviceId) {
        if (null != onMessagePanelListener) {
            onMessagePanelListener.onMessagePanelClick(deviceId);
        }
    }

    public boolean supportCustomAlbumPanel() {
        return null != onAlbumPanelListener;
    }

    public void onAlbumPanelClick(String deviceId) {
        if (null != onAlbumPanelListener) {
            onAlbumPanelListener.onAlbumPanelClick(deviceId);
        }
    }

    public boolean supportCustomCloudStoragePanel() {
        return null != cloudStoragePanelListener;
    }

    public void onCloudStoragePanelClick(String deviceId) {
        if (null != cloudStoragePanelListener) {
            cloudStoragePanelListener.onCloudStoragePanelClick(deviceId);
        }
    }
}
