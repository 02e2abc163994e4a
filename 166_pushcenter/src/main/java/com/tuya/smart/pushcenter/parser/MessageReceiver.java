/*
 * Turns a raw PushBean from any push channel into a PushCenterBean and routes it.
 * parsePushBeanWithJump copies the fields, reports the receiving channel to statistics and checks
 * MessageFilter for a repeat. When asked, it records each new message and hands it to Parse for
 * display. parseJumpPushBean handles a tap on a notification by opening a doorbell camera page, a
 * spec-built intent or the message center. The singleton also subscribes to the SDK event bus, so
 * PushCenterBean events go to Parse.
 */
package com.tuya.smart.pushcenter.parser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.constant.Constant;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.register.PCenterRegister;
import com.tuya.smart.pushcenter.spec.IPushSpec;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析出消息内容，PushCenterBean ，并发送用于router跳转
 */
public class MessageReceiver implements PushDataEvent {
    private static final String TAG = "Push-MessageReceiver";


    private static MessageReceiver messageReceiver;

    private MessageReceiver() {
        // Registration ties the instance to the event bus; because the constructor is private,
        // this happens once, on the first getInstance call.
        TuyaSdk.getEventBus().register(this);
    }

    public static synchronized MessageReceiver getInstance() {
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        }
        return messageReceiver;
    }

    public static void parseJumpPushBean(PushBean pushBean) {

        // Channel click with jumpIfExecuted false: the bean is parsed and channel statistics are
        // sent, but the message is neither cached in MessageFilter nor shown again.
        PushCenterBean pushCenterBean = parsePushBeanWithJump(pushBean, "click", false);
        String messageType = pushCenterBean.getMessageType();
        IPushSpec pushSpec = PCenterRegister.getInstance().getRegister(messageType);

        // Both doorbell types bypass the registered spec and open the camera action route, with
        // the raw push fields in a params Bundle.
        if ("doorbell".equals(messageType) || "ac_doorbell".equals(messageType)) {

            Intent intent = new Intent("com.tuya.smart.action.router");
            String cameraActionUrl = "syteNo://camera_action";
            intent.putExtra("url", cameraActionUrl);
            Bundle bundle = new Bundle();
            bundle.putString("messageType", messageType);
            bundle.putString("msgId", pushBean.getMsgId());
            bundle.putString("title", pushBean.getCt());
            bundle.putString("content", pushBean.getCc());
            bundle.putString("timestamp", pushBean.getTs());
            bundle.putString("devId", pushBean.getDevId());
            intent.putExtra("params", bundle);
            // Restricting the intent to this app's package keeps the router action from resolving
            // to another app.
            intent.setPackage(MicroContext.getApplication().getPackageName());
            // Started from the application context, which needs NEW_TASK because it is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MicroContext.getApplication().startActivity(intent);
        } else {
            CommonMeta commonMeta = pushSpec.parser(pushCenterBean, pushSpec);

            if (commonMeta != null && commonMeta.getIntent() != null) {
                Intent pushIntent = commonMeta.getIntent();
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MicroContext.getApplication().startActivity(pushIntent);
            } else {
                Intent intent = new Intent("com.tuya.smart.action.router");
                String url = "syteNo://messageCenter";
                intent.putExtra("url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(MicroContext.getApplication().getPackageName());

                MicroContext.getApplication().startActivity(intent);
            }
        }
    }


    @Override
    public void onEventMainThread(PushCenterBean messageBean) {

        L.i(TAG, messageBean.toString());
        Parse.getInstance().parseMessage(messageBean);
    }


    /**
     * 解析出消息内容，PushCenterBean ，并发送用于router跳转
     *
     * @param channel 客户端接受到消息的通道
     */
    public static PushCenterBean parsePushBean(PushBean pushObject, String channel) {
        return parsePushBeanWithJump(pushObject, channel, true);
    }

    /**
     * @param channel        the push channel
     * @param jumpIfExecuted whether to cache and dispatch a message that is not a duplicate
     */
    public static PushCenterBean parsePushBeanWithJump(PushBean pushObject, String channel, boolean jumpIfExecuted) {

        // The channel statistics event is sent before parsing and before the duplicate check, so
        // every delivery is counted, repeats included.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, String> param = new HashMap<>(2);
            param.put("PUSH_ID", pushObject.getMsgId());
            param.put("PUSH_CHANNEL", channel);
            statService.event(Constant.PUSH_STATISTICS_CHANNEL, param);
        }

        L.i(TAG, "------- parsePushBean  start---------");
        PushCenterBean pushCenterBean = new PushCenterBean();
        try {

            String pushString = JSON.toJSONString(pushObject);
            L.logJson(TAG, pushString);
            // The bean is serialized to JSON for logging and re-parsed only to check for null; the
            // fields below are read from the PushBean directly.
            JSONObject pushJsonObject = JSONObject.parseObject(pushString);
            if (pushJsonObject == null) {
                return pushCenterBean;
            }
            // c is messageType, ct is title, cc is content.
            pushCenterBean.setMessageType(pushObject.getC());
            pushCenterBean.setMsgId(pushObject.getMsgId());
            pushCenterBean.setTitle(pushObject.getCt());
            pushCenterBean.setContent(pushObject.getCc());
            String link = pushObject.getLink();
            pushCenterBean.setLink(link);
            pushCenterBean.setTimestamp(pushObject.getTs());

            Map<String, Object> pushParams = new HashMap<>();
            Map<String, Object> map = pushObject.getP();
            if (map != null) {
                pushParams.putAll(map);
                // A non-null media entry sets the sound from its string form and turns on screen
                // wake.
                if (map.containsKey("media") && map.get("media") != null) {
                    pushCenterBean.setSound(String.valueOf(map.get("media")));
                    pushCenterBean.setWakeScreen(true);
                }
            }
            // These keys are put after putAll, so they replace any keys of the same name from p.
            pushParams.put("devId", pushObject.getDevId());
            pushParams.put("isSpecialChannel", pushObject.isSpecialChannel());

            String type = pushObject.getType();
            pushParams.put("type", type);
            pushParams.put("a", pushObject.getA());
            pushParams.put("c", pushObject.getC());

            // A non-empty type replaces c as the message type, and so decides which registered
            // spec Parse uses for display.
            if (!TextUtils.isEmpty(type)) {
                // 以 type 为 c，用来跳转
                pushCenterBean.setMessageType(type);
            }

            pushCenterBean.setExtra(pushParams);
            L.i(TAG, "------- parsePushBean  finish---------");
            L.logJson(TAG, JSON.toJSONString(pushCenterBean));




            String msgId = pushObject.getMsgId();
            String timeStamp = pushObject.getTs();
            // Stays false if the filter throws, so a message whose check fails is neither cached
            // nor displayed.
            boolean add = false;
            try {
                add = !MessageFilter.ifMsgExist(msgId, timeStamp,channel);
            }catch (Exception e){
                L.e(TAG,e.getMessage());
            }


            // Caching before parsing means a copy arriving on another channel during display is
            // already seen as a repeat.
            if (add && jumpIfExecuted) {
                MessageFilter.addMessage(msgId, timeStamp,channel);
                Parse.getInstance().parseMessage(pushCenterBean);
            }

        } catch (Exception e) {
            L.e(TAG, "parsePushBean error: " + e.getMessage());
        }

        // Returned even when parsing fails part way, possibly with only some fields set.
        return pushCenterBean;
    }
}
