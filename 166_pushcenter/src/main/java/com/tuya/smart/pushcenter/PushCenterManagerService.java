/*
 * Entry point for incoming pushes. Raw push beans go to MessageReceiver with a channel name,
 * duplicates are checked against MessageFilter, and message-type specs from PCenterRegister turn
 * SDK push beans into CommonMeta for Parse.dispatch. The service also shows foreground pop-ups,
 * local notifications and alarm screens, and it picks a dialog activity or a pop window from the
 * foreground activity's class name. Security alarm pushes go either to PushAlarmActivity or,
 * through the security and family services found in MicroContext, to the home security SOS screen.
 * Jump pushes pass registered interceptors before they are handled.
 */
package com.tuya.smart.pushcenter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.android.push.bean.enums.PushAlarmType;
import com.tuya.smart.api.IPushJumpInterceptionCallBack;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.NotificationBean;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.homepage.security.api.AbsSecurityService;
import com.tuya.smart.homepage.security.api.SecurityApi;
import com.tuya.smart.push.api.TuyaPushChnnels;
import com.tuya.smart.pushcenter.action.TuyaPushJumpProcesser;
import com.tuya.smart.pushcenter.bean.Media;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.error.PushErrorCodeEnum;
import com.tuya.smart.pushcenter.error.PushExceptionStatHelper;
import com.tuya.smart.pushcenter.event.PushAlarmEventSeder;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.parser.MessageFilter;
import com.tuya.smart.pushcenter.parser.MessageReceiver;
import com.tuya.smart.pushcenter.parser.Parse;
import com.tuya.smart.pushcenter.register.PCenterRegister;
import com.tuya.smart.pushcenter.spec.IPushSpec;
import com.tuya.smart.pushcenter.utils.ScreenUtil;
import com.tuya.smart.pushcenter.view.NotificationHelper;
import com.tuya.smart.pushcenter.view.PCenterPopWindow;
import com.tuya.smart.pushcenter.view.PopDialogActivity;
import com.tuya.smart.pushcenter.view.PushAlarmActivity;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;
import com.tuya.smart.utils.ActivityStackUtil;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushCenterManagerService extends PushCenterService {
    private static final String TAG = PushCenterManagerService.class.getSimpleName();

    public PushCenterManagerService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate");
    }

    /**
     * Calling getInstance only forces the receiver singleton to be created; the returned instance
     * is not kept.
     */
    public void initPushCenter() {
        MessageReceiver.getInstance();
    }

    /**
     * push get data, on the "other" channel.
     */
    public void onPostData(PushBean data) {
        MessageReceiver.parsePushBean(data, "other");
    }

    /**
     * push get data
     */
    public void onPostData(PushBean data, String channel) {
        MessageReceiver.parsePushBean(data, channel);
    }

    /**
     * message filter
     */

    public boolean ifMsgExist(String msgId, String timestamp) {
        boolean isMsgExist = MessageFilter.ifMsgExist(msgId, timestamp);
        // A message not found by the filter is added to the cache under the "other" channel before
        // false is returned. A message that already exists is not added again.
        if (!isMsgExist) {
            //filter only set cache
            addCacheMessage(msgId, timestamp, "other");
        }
        return isMsgExist;
    }

    /**
     * message filter
     */
    public boolean ifMsgExist(String msgId, String timestamp, String channel) {
        // Any exception from the filter is reported as error 110010 together with the message id.
        // Execution then falls through to return false, so the caller treats the message as
        // unseen. Unlike the two-argument overload, this method adds nothing to the cache.
        try {
            return MessageFilter.ifMsgExist(msgId, timestamp, channel);
        } catch (Exception e) {
            Map<String, String> data = new HashMap<>(1);
            data.put("msgId", msgId);
            PushExceptionStatHelper.statException(
                    PushErrorCodeEnum.ERROR_CODE_110010.getErrorCode(),
                    e.getMessage(),
                    data);
        }
        return false;
    }

    /**
     * message filter cache set
     */
    public void addCacheMessage(String msgId, String timestamp, String channel) {
        MessageFilter.addMessage(msgId, timestamp, channel);
    }

    /**
     * show pop windows
     */
    public void showPopWindow(String title, String content) {
        // The pop-up is inflated and shown on the foreground activity. When none is set, the call
        // only logs a warning and nothing is shown or queued.
        if (Constant.getForeActivity() == null) {
            L.w("PushCenterManagerService", "app is in background，can not show popwindow");
            return;
        }
        View contentView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.pushcenter_pop_top, null);

        L.d("PushCenterManagerService", "foreActivity=" + Constant.getForeActivity().getLocalClassName());
        // A foreground activity whose local class name contains any of these fragments gets a
        // PopDialogActivity instead of a pop window. The match is a substring test, so a name such
        // as "ui.ChatActivityV2" also matches "ChatActivity".
        List<String> dialogStyleActivity = new ArrayList<>();
        dialogStyleActivity.add("MatrixSceneExecuteActivity");
        dialogStyleActivity.add("SceneZigbeeValidateActivity");
        dialogStyleActivity.add("DeviceGatewayChooseActivity");
        dialogStyleActivity.add("UserTipsActivity");
        dialogStyleActivity.add("ChatActivity");

        boolean isInDialogStyleActivity = false;
        for (int i = 0; i < dialogStyleActivity.size(); i++) {
            if (Constant.getForeActivity().getLocalClassName().contains(dialogStyleActivity.get(i))) {
                isInDialogStyleActivity = true;
            }
        }

        // These media settings (shake on, sound "12", wake-up on) match the ones showNotificaion
        // uses.
        Media media = new Media();
        media.setShake(true);
        media.setSound("12");
        media.setWakeup(true);
        if (isInDialogStyleActivity) {
            // The dialog activity receives the title, content and media in a Bundle stored under
            // the extra key "bundle". The intent is started with FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(Constant.getForeActivity(), PopDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putSerializable("media", media);
            intent.putExtra("bundle", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(Constant.getForeActivity(), intent, -1, false);
        } else {
            // If show throws, the exception is logged and reported as error 110011 instead of
            // reaching the caller.
            PCenterPopWindow tuyaPopWindow = new PCenterPopWindow(contentView, Constant.getForeActivity(), title, content, media);
            if (!tuyaPopWindow.isShowing()) {
                L.d("PushCenterManagerService", "show notification");
                try {
                    tuyaPopWindow.show();

                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                    PushExceptionStatHelper.statException(
                            PushErrorCodeEnum.ERROR_CODE_110011.getErrorCode(),
                            e.getMessage(),
                            null);

                }
            }
        }

    }

    /**
     * wake up screen and unlock it
     */
    public void wakeUpScreen(Context context) {
        ScreenUtil.wakeAndUnlock(context, true);
    }

    public void parsePushBean(PushBean pushBean) {
       // A jump push reaches MessageReceiver only when no interceptor claims it; an intercepted
       // push is only logged.
       if(checkInterception(pushBean)){
            L.d(TAG,"parseJumpPushBean has been intercepted");
        }else{
           handlePushBean(pushBean);
       }
    }

    public void handlePushBean(PushBean pushBean) {
        MessageReceiver.parseJumpPushBean(pushBean);
    }

    /**
     * Asks each registered interceptor in list order and stops at the first that returns true, so
     * later interceptors are not asked. A null or empty list means the push is never intercepted.
     */
    private static boolean checkInterception(PushBean pushBean) {
        List<IPushJumpInterceptionCallBack> interceptors = TuyaPushJumpProcesser.getInstance().getInterceptionCallBacks();
        if (interceptors != null && interceptors.size() > 0) {
            for (IPushJumpInterceptionCallBack callBack : interceptors) {
                if (callBack.intercept(pushBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null bean is ignored. The current time in milliseconds serves as both the message id and
     * the timestamp, so two notifications built in the same millisecond share a message id. The
     * notification id passed to NotificationHelper comes from the bean.
     */
    public void showNotificaion(NotificationBean notificationBean) {
        if (notificationBean == null) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(MicroContext.getApplication());
        CommonMeta commonMeta = new CommonMeta();
        commonMeta.setIntent(notificationBean.getIntent());
        commonMeta.setTitle(notificationBean.getTitle());
        commonMeta.setContent(notificationBean.getContent());
        long ts = System.currentTimeMillis();
        commonMeta.setMessageId("" + ts);
        commonMeta.setTs(ts + "");
        Media media = new Media();
        media.setShake(true);
        media.setSound("12");
        media.setWakeup(true);
        commonMeta.setPlayMedia(media);
        notificationHelper.notify(notificationBean.getId(), commonMeta);
    }

    /**
     * Routes an alarm push by the "bizType" entry of its data map. A null bean, a null map or any
     * other bizType does nothing. Security messages open the alarm screen, and "securityAlertMsg"
     * leads to the home security SOS flow.
     */
    public void parsePushAlarmBean(PushAlarmBean bean) {

        Map<String, Object> datas = null;
        if (bean != null) {
            datas = bean.getDatas();
        }
        // If PushAlarmActivity is already in the foreground, only an event is sent and no activity
        // is started. Otherwise the alarm activity is launched with the data, including when there
        // is no foreground activity at all.
        if (datas != null && PushAlarmType.to((String) datas.get("bizType")) == PushAlarmType.TYPE_SECURITY_MSG) {
            if (null != ActivityStackUtil.getForeActivity()) {
                if (ActivityStackUtil.getForeActivity().getLocalClassName().contains("PushAlarmActivity")) {
                    PushAlarmEventSeder.sendPushAlarmBean();
                } else {
                    gotoPushAlarmActivity(datas);
                }
            } else {
                gotoPushAlarmActivity(datas);
            }
        } else if (datas != null && "securityAlertMsg".equals((String)datas.get("bizType"))) {
            // Both services are optional lookups. If either is missing, or the security service
            // returns no API for mBase, the message is dropped.
            AbsSecurityService securityService =
                    (AbsSecurityService) MicroContext.findServiceByInterface(AbsSecurityService.class.getName());
            AbsFamilyService familyService =
                    (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
            SecurityApi securityApi = null;
            if (securityService != null) {
                securityApi = securityService.obtain(mBase);
            }
            if (securityApi == null || familyService == null) {
                return;
            }
            long homeId = familyService.getCurrentHomeId();
            // A home id of 0 is treated as no current home yet. The current family is then
            // requested, and the SOS check runs in the callback with the id it returns.
            if (homeId != 0) {
                gotoHomeSecuritySos(securityApi, homeId, datas);
            } else {
                L.w(TAG, String.format("home id is %d, then requestCurrentFamilyInfo", 0));
                Map<String, Object> finalDatas = datas;
                SecurityApi finalSecurityApi = securityApi;
                familyService.requestCurrentFamilyInfo(new OnCurrentFamilyGetter() {
                    @Override
                    public void onCurrentFamilyInfoGet(long id, String name) {
                        L.d(TAG, String.format("onCurrentFamilyInfoGet, id: %d", id));
                        // The listener cancels its own request before it acts, so the callback
                        // work is tied to that single request.
                        familyService.cancelRequestCurrentFamilyInfo(this);
                        gotoHomeSecuritySos(finalSecurityApi, id, finalDatas);
                    }
                });
            }
        }
    }

    /**
     * The SOS screen opens only for a message that the security API classifies as a home security
     * alarm for this home, and only when there is a foreground activity to start it from. If that
     * activity is PushAlarmActivity, it is finished after the SOS screen is opened.
     */
    private void gotoHomeSecuritySos(SecurityApi securityApi, Long homeId, Map<String, Object> datas) {
        if (securityApi.isHomeSecurityAlarmMessage(homeId, datas)) {
            Activity activity = ActivityStackUtil.getForeActivity();
            if (activity != null) {
                L.d(TAG,"isHomeSecurityAlarmMessage, then gotoHomeSecuritySos");
                securityApi.gotoHomeSecuritySos(activity);
                if (activity.getLocalClassName().contains("PushAlarmActivity")) {
                    activity.finish();
                }
            }
        }

    }

    /**
     * Copies the id, title (ct), content (cc), converted sound and timestamp into a
     * PushCenterBean. When an extra is present it also copies the link, the message type and the
     * device id. The spec registered for that message type then builds CommonMeta, which is
     * dispatched. A null bean or a null notification is only logged.
     */
    public void parseTuyaPushBean(TuyaPushBean tuyaPushBean) {
        if (tuyaPushBean != null && tuyaPushBean.getNotification() != null) {
            PushCenterBean pushCenterBean = new PushCenterBean();
            pushCenterBean.setMsgId(tuyaPushBean.getMsgId());
            pushCenterBean.setTitle(tuyaPushBean.getNotification().getCt());
            pushCenterBean.setContent(tuyaPushBean.getNotification().getCc());

            // The notification's sound value is converted to an int by the push channel helper and
            // stored as its decimal string.
            int sound = TuyaPushChnnels.transferSound(tuyaPushBean.getNotification().getSound());

            pushCenterBean.setSound(sound + "");
            pushCenterBean.setTimestamp(tuyaPushBean.getT());
            if (tuyaPushBean.getNotification().getExtra() != null) {
                pushCenterBean.setLink(tuyaPushBean.getNotification().getExtra().getLink());
                pushCenterBean.setMessageType(tuyaPushBean.getNotification().getExtra().getType());
            }

            // The extras map is attached only when a non-empty device id exists; otherwise the
            // bean's extra stays unset.
            Map<String, Object> extras = new HashMap<>(1);
            // Extra params
            if(tuyaPushBean.getNotification() != null && tuyaPushBean.getNotification().getExtra() != null){
                String devId = tuyaPushBean.getNotification().getExtra().getDevId();
                if(!TextUtils.isEmpty(devId)){
                    extras.put("devId", devId);
                    pushCenterBean.setExtra(extras);

                }
            }

            String messageType = pushCenterBean.getMessageType();
            // The spec is looked up by the message type taken from the extra, which stays unset
            // when the notification has no extra.
            IPushSpec pushSpec = PCenterRegister.getInstance().getRegister(messageType);

            CommonMeta commonMeta = pushSpec.parser(pushCenterBean, pushSpec);
            // Dispatch exceptions are logged and not rethrown to the caller.
            try {
                Parse.dispatch(MicroContext.getApplication(), 5, commonMeta);
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
        } else {
            L.e(TAG, "parseTuyaPushBean tuyaPushBean == null");
        }
    }

    public void addPushJumpInterceptor(IPushJumpInterceptionCallBack callBack) {
        TuyaPushJumpProcesser.getInstance().addInterceptor(callBack);
    }
    /**
     * Builds a high-priority notification in the call category whose full-screen intent opens
     * PushAlarmActivity, then posts it with id 1. Each call therefore replaces the notification
     * posted by the previous one.
     */
    private void gotoPushAlarmActivityBackgroud(){
        Intent fullScreenIntent = new Intent(MicroContext.getApplication(), PushAlarmActivity.class);
        fullScreenIntent.addCategory(Intent.CATEGORY_DEFAULT);
        fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(MicroContext.getApplication(), 0,
                fullScreenIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(MicroContext.getApplication(), "tuya_longbell")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(MicroContext.getApplication().getString(R.string.app_name))
                        .setContentText("start BackgroundActivity")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setFullScreenIntent(fullScreenPendingIntent, true);

        Notification incomingCallNotification = notificationBuilder.build();
        startForeground(1,
                incomingCallNotification);


    }
    /**
     * Despite its name, this only posts the notification through NotificationManager with the
     * given id; the service is not moved to the foreground.
     */
    private void startForeground(int i, Notification incomingCallNotification) {
        NotificationManager mNotificationManager = (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(i,incomingCallNotification);

    }
    /**
     * Each map value goes through String.valueOf, so a missing key becomes the text "null" rather
     * than an absent extra. The keys dn, et, gn and t are stored as the extras deviceName,
     * eventType, gName and time.
     */
    private void gotoPushAlarmActivity(Map<String, Object> bean) {
        Intent intent = new Intent(MicroContext.getApplication(), PushAlarmActivity.class);

        if (bean != null) {
            intent.putExtra("title", String.valueOf(bean.get("title")));
            intent.putExtra("devId", String.valueOf(bean.get("devId")));
            intent.putExtra("deviceName", String.valueOf(bean.get("dn")));
            intent.putExtra("eventType", String.valueOf(bean.get("et")));
            intent.putExtra("gName", String.valueOf(bean.get("gn")));
            intent.putExtra("time", String.valueOf(bean.get("t")));
            intent.putExtra("link", String.valueOf(bean.get("link")));
        }

        // If sending the pending intent fails, the stack trace is printed and the intent is
        // started from the current foreground activity through ActivityUtils, with arguments 3 and
        // false.
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // replaces its extras with these.
            PendingIntent pendingIntent = PendingIntent.getActivity(MicroContext.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
            ActivityUtils.startActivity(ActivityStackUtil.getForeActivity(), intent, 3, false);
        }
    }
}
