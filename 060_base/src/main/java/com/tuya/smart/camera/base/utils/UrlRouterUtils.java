/*
 * Builds router requests that open camera-related screens, mostly by packing the device id under
 * "extra_camera_uuid" into a Bundle and handing it to UrlRouter with a string target. The
 * theme-aware gotoActivity overload stores the UI theme id through CameraUIThemeUtils before
 * executing, so any call that passes uiTypeId changes the shared theme for later screens.
 * gotoCameraMessageRouter decides where an alarm message leads: live preview for fresh events,
 * otherwise cloud storage or local playback depending on an asynchronous cloud service query. The
 * last helpers read the host and query parameters out of router URLs and register a UrlRouter
 * interceptor that blocks one target.
 */
package com.tuya.smart.camera.base.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.wrapper.api.TuyaWrapper;
import com.syteno.stencil.event.type.DevControlPanelEventModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

public final class UrlRouterUtils {
    /**
     * Age limit in seconds used by gotoCameraMessageRouter: an event whose timestamp is at most
     * 120 seconds old opens the live preview instead of recorded video.
     */
    public static final int CHECK_REAL_VIDEO_TIME = 120;
    private static final String TAG = "UrlRouterUtils";
    private static final String TARGET_DEV_MANUAL_AND_SMART = "devManualAndSmart";

    private UrlRouterUtils() {
    }

    public static void gotoWifiSwitch(Context context, String devId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context,uiTypeId,bundle,"camera_wifi_switch");
    }

    /**
     * Overloads without uiTypeId pass the current theme id, so the stored theme is rewritten with
     * its own value and effectively stays the same.
     */
    public static void gotoLocalVideoPhoto(Context context, String mDevId) {
        gotoLocalVideoPhoto(context,mDevId, CameraUIThemeUtils.getCurrentThemeId());
    }

    public static void gotoLocalVideoPhoto(Context context, String mDevId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,uiTypeId,bundle,"camera_local_video_photo");
    }

    public static void gotoFaceRecogition(Context context, String mDevId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,uiTypeId,bundle,"camera_face_recognition");
    }

    /**
     * Does not route directly; the firmware check and any navigation are left to OTAManagerUtils
     * with the same theme id.
     */
    public static void gotoOTAPanel(Context context, String mDevId, int uiTypeId) {
        OTAManagerUtils.checkUpgradeFirmware(context, mDevId, uiTypeId);
    }

    public static void gotoCameraApPanel(Context context, String mDevId) {
        gotoCameraApPanel(context, mDevId, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * Cannot reuse gotoActivity because it needs request code 30003 on the builder, so it stores
     * the theme id itself before building the request.
     */
    public static void gotoCameraApPanel(Context context, String mDevId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        CameraUIThemeUtils.setCurrentThemeId(uiTypeId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_ap_panel")
                .setRequestCode(30003).putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Uses the application context from AppUtils rather than a caller context, and passes the page
     * address under the key "Uri" to the "tuyaweb" target.
     */
    public static void gotoCloudHybridActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(AppUtils.getContext(), "tuyaweb", bundle);
        UrlRouter.execute(urlBuilder);
    }

    public static void gotoCameraPanelMoreActivity(Context context, String mDevId) {
        gotoCameraPanelMoreActivity(context,mDevId, CameraUIThemeUtils.getCurrentThemeId());
    }

    public static void gotoCameraPanelMoreActivity(Context context, String mDevId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,uiTypeId,bundle,"camera_panel_more");
    }

    public static void gotoCameraCloudDiskActivity(Context context, String mDevId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,uiTypeId,bundle,"camera_cloud_disk");
    }

    public static void gotoOldCameraPanelMoreActivity(Context context, String mDevId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,uiTypeId,bundle,"camera_old_panel_more");
    }

    public static void gotoCameraMotionActivity(Context context, String mDevId) {
        gotoCameraMotionActivity(context,mDevId, CameraUIThemeUtils.getCurrentThemeId());
    }

    public static void gotoCameraMotionActivity(Context context, String mDevId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,uiTypeId,bundle,"camera_motion_monitor");
    }

    public static void gotoOldCameraMotionActivity(Context context, String mDevId, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,uiTypeId,bundle,"camera_old_motion_monitor");
    }


    /**
     * Routes without touching the stored theme id; gotoDeviceInfo and
     * gotoDoorbellRemoteUnlockActivity use this form, so they open with whatever theme was last
     * set.
     */
    public static void gotoActivity(Context context, Bundle bundle,String panel){
        UrlBuilder urlBuilder = new UrlBuilder(context, panel).putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * The theme id is stored before the request is executed, so the new value is already in place
     * when routing starts; every theme-aware helper in this class funnels through here.
     */
    public static void gotoActivity(Context context, int uiTypeId, Bundle bundle,String panel) {
        CameraUIThemeUtils.setCurrentThemeId(uiTypeId);
        gotoActivity(context, bundle,panel);
    }

    /**
     * Unlike the theme-aware helpers, the three main panel launchers build the request directly
     * and leave the stored theme id unchanged.
     */
    public static void gotoCameraPanelActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_panel_2").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    public static void gotoWhiteCameraPanelActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_panel").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    public static void gotoDoorBellCameraPanelActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "doorbell_camera_panel").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * This gateway screen expects its own keys, "devid" and "productId", not "extra_camera_uuid".
     */
    public static void gotoGWSubDevice(Context context, String mDevId, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("devid", mDevId);
        bundle.putString("productId", productId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_gw_sub_config").putExtras(bundle));
    }

    public static void gotoCameraMessageCenter(Context context, String mDevId, String day) {
        gotoCameraMessageCenter(context,mDevId,day, CameraUIThemeUtils.getCurrentThemeId());
    }

    public static void gotoCameraMessageCenter(Context context, String mDevId, String day, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putString("extra_camera_daytime", day);
        gotoActivity(context,uiTypeId,bundle,"camera_message_panel");
    }

    /**
     * Default chain: start time 0, clearCache false, then the current theme id, ending in the
     * five-argument overload.
     */
    public static void gotoCameraPlaybackActivity(Context context, String mDevId) {
        gotoCameraPlaybackActivity(context,mDevId, false);
    }

    public static void gotoCameraPlaybackActivity(Context context, String mDevId, boolean clearCache) {
        gotoCameraPlaybackActivity(context, mDevId, 0, clearCache);
    }

    public static void gotoCameraPlaybackActivity(Context context, String mDevId, int startTime, boolean clearCache) {
        gotoCameraPlaybackActivity(context, mDevId, startTime, clearCache, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * The clearCache flag is stored under "destroyCamera" and the start time under
     * "extra_playback_start_time".
     */
    public static void gotoCameraPlaybackActivity(Context context, String mDevId, int startTime, boolean clearCache, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putBoolean("destroyCamera", clearCache);
        bundle.putInt("extra_playback_start_time", startTime);
        gotoActivity(context,uiTypeId,bundle,"camera_playback_panel");
    }

    public static void gotoCameraCloudStorageActivity(Context context, String mDevId, int startTime, boolean clearCache) {
        gotoCameraCloudStorageActivity(context, mDevId, startTime, clearCache, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * Same inputs as playback but different keys: startTime goes under "extra_position" and
     * clearCache under "clearCache".
     */
    public static void gotoCameraCloudStorageActivity(Context context, String mDevId, int startTime, boolean clearCache, int uiTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putInt("extra_position", startTime);
        bundle.putBoolean("clearCache", clearCache);
        gotoActivity(context,uiTypeId,bundle,"camera_cloud_panel");
    }

    public static void gotoCameraStationActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "ipc_base_station").putExtras(bundle));
    }

    public static void gotoCameraStationStorageActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "ipc_base_station_storage").putExtras(bundle));
    }

    public static void gotoCameraMultiPanelActivity(Context context, String mDevId, ArrayList<String> subDeviceIds) {
        gotoCameraMultiPanelActivity(context, mDevId, subDeviceIds, 0);
    }

    /**
     * A requestCode of 0 means no request code is attached; the three-argument overload passes 0,
     * so it launches without one, while e.g. 5 would be set on the builder.
     */
    public static void gotoCameraMultiPanelActivity(Context context, String mDevId, ArrayList<String> subDeviceIds, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putStringArrayList("subDeviceIds", subDeviceIds);
        bundle.putBoolean("multi_set", false);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_mutli_panel").putExtras(bundle);
        if (requestCode != 0) {
            urlBuilder.setRequestCode(requestCode);
        }
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Alias with the alternate spelling; it delegates unchanged to gotoCameraMultiPanelActivity.
     */
    public static void gotoCameraMutliPanelActivity(Context context, String mDevId, ArrayList<String> subDeviceIds) {
        gotoCameraMultiPanelActivity(context, mDevId, subDeviceIds);
    }

    /**
     * Forces theme id 1 regardless of the current theme, and that value stays stored for later
     * screens.
     */
    public static void gotoCameraPresetPointActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,1,bundle,"camera_preset_point");
    }

    /**
     * Cloud-message variant: marks "message_obj" true, takes the URL scheme from the caller and
     * fixes "message_media_type" to 0, then opens with theme id 1.
     */
    public static void gotoCameraCloudVideoActivity(Context context, String mDevId, String mediaUrl, String mediaUrlScheme, String mediaTitle, long mediaDate, String mediaId) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", mediaUrl);
        bundle.putString("message_media_scheme", mediaUrlScheme);
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putBoolean("message_obj", true);
        bundle.putString("message_media_title", mediaTitle);
        bundle.putLong("message_media_date", mediaDate);
        bundle.putString("message_media_id", mediaId);
        bundle.putInt("message_media_type", 0);
        gotoActivity(context,1,bundle,"camera_video_panel");
    }

    /**
     * Puts the same extras as gotoCameraCloudVideoActivity; only the router target differs.
     */
    public static void gotoCameraCloudAudioActivity(Context context, String mDevId, String mediaUrl, String mediaUrlScheme, String mediaTitle, long mediaDate, String mediaId) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", mediaUrl);
        bundle.putString("message_media_scheme", mediaUrlScheme);
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putBoolean("message_obj", true);
        bundle.putString("message_media_title", mediaTitle);
        bundle.putLong("message_media_date", mediaDate);
        bundle.putString("message_media_id", mediaId);
        bundle.putInt("message_media_type", 0);
        gotoActivity(context,1,bundle,"camera_audio_panel");
    }

    /**
     * Message-center variant: the scheme is fixed to "https" and "message_obj" is false; mediaType
     * picks the target, 0 the video panel, 1 the audio panel, and any other value such as 2 the
     * photo panel.
     */
    public static void gotoCameraMessageCenterMediaActivity(Context context, String mDevId, int mediaType, String mediaUrl, String mediaTitle, long mediaDate, String mediaId) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", mediaUrl);
        bundle.putString("message_media_scheme", "https");
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putBoolean("message_obj", false);
        bundle.putString("message_media_title", mediaTitle);
        bundle.putLong("message_media_date", mediaDate);
        bundle.putString("message_media_id", mediaId);
        bundle.putInt("message_media_type", mediaType);
        String targetUrl;
        if (mediaType == 0) {
            targetUrl = "camera_video_panel";
        } else if (mediaType == 1) {
            targetUrl = "camera_audio_panel";
        } else {
            targetUrl = "camera_photo_panel";
        }
        gotoActivity(context,1,bundle,targetUrl);
    }

    public static void gotoOtherSettingWifi(Context context) {
        IntentUtils.useOtherWifi(context);
    }

    /**
     * For uiType "NA" the uiName selects a built-in panel: "commonCamera" and "commonCamera2" both
     * open camera_panel_2, "CameraPbList" opens the doorbell panel, and any other name does
     * nothing. Every other uiType goes through the panel caller service.
     */
    public static void gotoCameraTypeActivity(Context context, String mDevId, String uiType, String uiName) {
        if ("NA".equals(uiType)) {
            if ("commonCamera".equals(uiName)) {
                gotoCameraPanelActivity(context, mDevId);
            } else if ("CameraPbList".equals(uiName)) {
                gotoDoorBellCameraPanelActivity(context, mDevId);
            } else if ("commonCamera2".equals(uiName)) {
                gotoCameraPanelActivity(context, mDevId);
            }
        } else {
            // The service is looked up on each call and may be absent, which is why it is
            // null-checked below.
            AbsPanelCallerService mService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
            // The service needs an Activity; when the context is not one or no service is
            // registered, a DevControlPanelEventModel with the device id is posted on the SDK
            // event bus instead.
            if (context instanceof Activity && mService != null) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                // The device must be in the cached home data and the activity must not be
                // finishing; otherwise the same event-bus fallback is used.
                if (bean != null && !((Activity) context).isFinishing()) {
                    mService.goPanel((Activity) context, bean);
                } else {
                    TuyaSmartSdk.getEventBus().post(new DevControlPanelEventModel(mDevId));
                }
            } else {
                TuyaSmartSdk.getEventBus().post(new DevControlPanelEventModel(mDevId));
            }
        }
    }

    public static void gotoGWAddSubDevice(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("gwId", mDevId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_only_search_config_gw_sub").putExtras(bundle));
    }

    /**
     * time is an event timestamp in epoch seconds. Message-center calls skip the age check; other
     * calls open the preview when the event is recent. When no cloud service is registered,
     * message-center calls go to playback and others to preview; otherwise the result of the cloud
     * status query chooses the screen.
     */
    public static void gotoCameraMessageRouter(final Context mContext, final String devId, final int time, final boolean isMessageCenter) {
        if (!isMessageCenter) {
            // Example: now is 1,000,000 s and time is 999,900, so the difference is 100 and the
            // preview opens; with 999,800 the difference is 200 and routing continues. A time
            // later than now gives a negative difference, which also opens the preview.
            long diffSecond = Calendar.getInstance().getTimeInMillis() / 1000L - time;
            if (diffSecond <= CHECK_REAL_VIDEO_TIME) {
                gotoPreviewPanel(mContext, devId);
                return;
            }
        }
        AbsCameraCloudService cameraCloudService = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudService.class.getName());
        if (null == cameraCloudService) {
            if (isMessageCenter) {
                gotoCameraPlaybackActivity(mContext, devId, time, true);
            } else {
                gotoPreviewPanel(mContext, devId);
            }
            return;
        }
        // Navigation happens later, inside the callback, which is why the parameters are final;
        // only isEfficient is read, and both branches pass clearCache true with the event time as
        // start position.
        cameraCloudService.queryCloudServiceStatus(devId, new AbsCameraCloudService.CloudServiceCallback() {
            @Override
            public void callback(String status, boolean isEfficient) {
                if (isEfficient) {
                    gotoCameraCloudStorageActivity(mContext, devId, time, true);
                } else {
                    gotoCameraPlaybackActivity(mContext, devId, time, true);
                }
            }
        });
    }

    /**
     * Fetches the device through DeviceInfoUtils and routes by its uiType and uiName only on
     * success; on failure the message is logged and no screen opens.
     */
    private static void gotoPreviewPanel(final Context mContext, final String devId) {
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean mDeviceBean) {
                gotoCameraTypeActivity(mContext, devId, mDeviceBean.getUiType(), mDeviceBean.getUiName());
            }

            @Override
            public void failed(String msg, String code) {
                L.d(TAG, "getDeviceBean failed, msg: " + msg);
            }
        });
    }

    public static void gotoDeviceRename(Context context, String devId, String deviceName) {
        // The device name is URI-encoded so spaces or "&" in it stay inside the "extra_panel_name"
        // value instead of splitting the query.
        UrlRouter.execute(context, "syteNo://dev_base_info?intent_devid=" + devId + "&" + "extra_panel_name" + "=" + Uri.encode(deviceName));
    }

    public static void gotoDeviceInfo(Context context, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, bundle, "camera_panel_info");
    }

    public static void gotoSceneManual(Context mContext, String devId) {
        UrlRouter.execute(mContext, "syteNo://" + TARGET_DEV_MANUAL_AND_SMART + "?devId=" + devId);
    }

    /**
     * Each call registers a new interceptor with TuyaWrapper. Builders whose target equals
     * routerTarget are stopped with a fixed message, and all others continue unchanged.
     * TextUtils.equals treats two nulls as equal.
     */
    public static void urlRouterInterceptor(final String routerTarget) {
        TuyaWrapper.registerRouter(new RedirectService.UrlInterceptor() {
            @Override
            public void forUrlBuilder(UrlBuilder builder, RedirectService.InterceptorCallback callback) {
                if (TextUtils.equals(builder.target, routerTarget)) {
                    callback.interceptor("interceptor message");
                } else {
                    callback.onContinue(builder);
                }
            }
        });
    }

    public static String getTargetFromRouterUrl(String url) {
        String target = "";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                target = uri.getHost();
            }
        }
        return target;
    }

    public static Bundle getBundleFromRouterUrl(String url) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                Set<String> uriSet;
                uriSet = uri.getQueryParameterNames();
                if (uriSet != null && !uriSet.isEmpty()) {
                    Iterator<String> iterator = uriSet.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Like the preset point screen, this forces theme id 1 and leaves it stored.
     */
    public static void gotoCameraTimeZoneSettingActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context,1,bundle,"camera_time_zone_select");
    }

    /**
     * Uses the overload without a theme id, so the currently stored theme is kept.
     */
    public static void gotoDoorbellRemoteUnlockActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context, bundle,"ipc_doorbell_remote_unlock");
    }

}
