/*
 * Connects the RN camera panel to the app's module routing and push handling. route opens the
 * panel activity for one router name, and a login event registers a push-jump interceptor with the
 * push center service. The interceptor swallows recent ipcroute pushes for the device whose panel
 * is on top. For other pushes, while an AppCompatActivity is on top, it finishes that activity and
 * hands the push back to the service once the activity is destroyed.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.IPushJumpInterceptionCallBack;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.camera.rnpanel.activity.TYRCTSmartCameraPanelActivity;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;

import java.util.Calendar;

public class RnPanelApp extends ModuleApp {

    private static final String TAG = "RnPanelApp";

    @Override
    public void route(Context context, String router, Bundle bundle, int requestCode) {
        // Any other router name is ignored.
        if (TextUtils.equals(router, "rn_camera_panel")) {
            IntentUtils.startActivity(context, bundle, requestCode, TYRCTSmartCameraPanelActivity.class);
        }
    }

    @Override
    public void invokeEvent(String eventActor, Bundle eventBody) {
        // Only a login value of true under global_user_event registers the interceptor, and
        // nothing is registered if the push center service cannot be found.
        if (TextUtils.equals(eventActor, "global_user_event")) {
            boolean login = eventBody.getBoolean("login");
            if (login) {
                PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance().findServiceByInterface(PushCenterService.class.getName());
                if (pushCenterService == null) {
                    return;
                }
                pushCenterService.addPushJumpInterceptor(new IPushJumpInterceptionCallBack() {

                    @Override
                    public boolean intercept(PushBean bean) {
                        if (bean == null) {
                            L.i("RnPanelApp", "bean is null, do not intercept");
                            return false;
                        }
                        Activity topActivity = ActivityUtils.getTopActivity();

                        // 特殊处理RN的摄像头panel页面 (只针对当前设备面板最近的ipcroute消息做拦截处理)
                        if (topActivity instanceof TYRCTSmartCameraPanelActivity) {
                            // Suppression applies only when the push names the same device as the
                            // panel currently shown.
                            String devId = bean.getDevId();
                            String deviceId = PanelActivityParameterUtil.getPanelDeviceID(topActivity);
                            if (TextUtils.equals(devId, deviceId)) {
                                String link = bean.getLink();
                                String target = UrlRouterUtils.getTargetFromRouterUrl(link);
                                Bundle bundle = UrlRouterUtils.getBundleFromRouterUrl(link);
                                String messageType = bundle.getString("type");
                                L.i("RnPanelApp", "messageType: " + messageType);
                                // Both the router target and the type query parameter must match;
                                // other messages for this device fall through to the generic
                                // handling below.
                                if (TextUtils.equals(target, "cameraPanel") && TextUtils.equals("ipcroute", messageType)) {
                                    int timeTemp = 0;
                                    String timeStr = bundle.getString("time");
                                    L.i("RnPanelApp", "timeStr: " + timeStr);
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        // Only a 13-character value is read, as milliseconds, and
                                        // divided down to seconds; anything else, or a parse
                                        // failure, leaves timeTemp at 0.
                                        if (timeStr.length() == 13) {
                                            try {
                                                long lTime = Long.parseLong(timeStr);
                                                timeTemp = (int) (lTime / 1000);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                    Calendar instance = Calendar.getInstance();
                                    long currentTimeMillis = instance.getTimeInMillis();
                                    // With timeTemp at 0 the difference equals the current epoch
                                    // seconds, far above 120, so an unreadable time never
                                    // suppresses. Example: time 1000000000000 gives 1000000000 s,
                                    // and at a current 1000000090 s the difference is 90, so the
                                    // push is swallowed. A time ahead of the clock gives a
                                    // negative difference and is also swallowed.
                                    long diffSecond = currentTimeMillis / 1000 - timeTemp;
                                    if (diffSecond <= 120) {
                                        L.i("RnPanelApp", "intercept, do nothing");
                                        return true;
                                    }
                                }
                            }
                        }

                        // Any AppCompatActivity on top, including the camera panel when the checks
                        // above did not swallow the push, is closed first and the push is replayed
                        // afterwards.
                        if (topActivity instanceof AppCompatActivity) {
                            L.i("RnPanelApp", "intercept, jump normal");
                            handlePushAfterActivityFinish(bean, topActivity, pushCenterService);
                            return true;
                        }
                        L.i("RnPanelApp", "do not intercept");
                        return false;
                    }
                });
            }
        }
    }

    /**
     * The observer is added before finish so that ON_DESTROY reaches it. The push goes to
     * handlePushBean only after the activity is gone, and the observer then removes itself so it
     * fires once.
     */
    private void handlePushAfterActivityFinish(PushBean bean, Activity topActivity, PushCenterService pushCenterService) {
        ((AppCompatActivity) topActivity).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                    pushCenterService.handlePushBean(bean);
                    ((AppCompatActivity) topActivity).getLifecycle().removeObserver(this);
                }
            }
        });
        topActivity.finish();
    }

}
