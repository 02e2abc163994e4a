/*
 * Declares, as an abstract MicroService, the calls other modules make on the push center: starting
 * it, reporting a received push by message id, checking whether a message was already seen,
 * caching a message with its channel, showing pop-ups or notifications, waking the screen, parsing
 * pushes that arrive as several bean types, and registering jump interceptors. Every method is
 * abstract, so all behaviour comes from a subclass.
 */
package com.tuya.smart.api;

import android.content.Context;

import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.bean.NotificationBean;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;

/**
 * 推送模块对外接口
 */
public abstract class PushCenterService extends MicroService {

    /**
     * 初始化推送服务
     */
    public abstract void initPushCenter();


    /**
     * 上传数据
     *
     * @param msgId
     */
    public abstract void onPostData(PushBean pushBean, String msgId);


    /**
     * please use #onPostData(PushBean pushBean, String msgId)
     *
     * @param pushBean
     */
    @Deprecated
    public abstract void onPostData(PushBean pushBean);


    /**
     * 判断是否重复（根据msgid）
     *
     * @param msgId
     * @param content
     */
    @Deprecated
    public abstract boolean ifMsgExist(String msgId, String content);


    /**
     * 判断是否重复
     *
     * @param msgId
     * @param content
     * @param devId
     */

    public abstract boolean ifMsgExist(String msgId, String content, String devId);

    /**
     * 弹出推送窗口
     *
     * @param title
     * @param content
     */
    public abstract void showPopWindow(String title, String content);

    /**
     * 点亮屏幕
     */
    public abstract void wakeUpScreen(Context context);

    public abstract void parsePushBean(PushBean pushBean);

    /**
     * Takes the same bean as parsePushBean; how work is split between the two is up to the
     * subclass, so callers should not assume either one does the other's part.
     */
    public abstract void handlePushBean(PushBean pushBean);

    /**
     * 添加缓存包
     */
    public abstract void addCacheMessage(String msgId, String content, String channel);

    /**
     * 展示Notification
     */
    public abstract void showNotificaion(NotificationBean notificationBean);

    /**
     * 处理其他推送sdk传递的数据
     */
    public abstract void parsePushAlarmBean(PushAlarmBean pushAlarmBean);

    public abstract void parseTuyaPushBean(TuyaPushBean tuyaPushBean);

    public abstract void addPushJumpInterceptor(IPushJumpInterceptionCallBack iPushJumpInterceptionCallBack);
}
