package com.tuya.smart.pushcenter;

import static com.syteno.stencil.Screens.app;
import static com.syteno.stencil.Screens.idle;
import static com.syteno.stencil.Screens.signIn;
import static com.syteno.stencil.Screens.started;
import static com.syteno.stencil.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.LauncherActivity;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.push.api.ChannelRegister;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.pushcenter.error.PushErrorCodeEnum;
import com.tuya.smart.pushcenter.error.PushExceptionStatHelper;
import com.tuya.smart.pushcenter.parser.MessageFilter;
import com.tuya.smart.pushcenter.view.PushAlarmActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;
import com.tuya.smart.stat.db.LBean;
import com.tuya.smart.stat.db.LSet;
import com.tuya.smart.pushcenter.utils.PushUtil;

import com.tuya.smart.camera.utils.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push centre jobs (166/165): a push handed in as a phone maker's channel hands it (its base64 push
 * url) shows its notification, and a tap opens its target; the vendor channels; push errors
 * reported to the statistics; then the push rules (duplicates, in-app pop window, jump interceptors,
 * alarms).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** Pushes seen in earlier tests don't count as seen here (the duplicate filter keeps them statically). */
    @Before
    public void setUp() {
        MessageFilter.msgList.clear();
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    private static PushCenterService pushCenter() {
        return MicroContext.findServiceByInterface(PushCenterService.class.getName());
    }

    /** The push as a vendor channel delivers it: a push url, base64, parsed by the app's PushUtil. */
    private static PushBean vendorPush(String msgId, String title, String link) {
        String url = "tuya://common?ct=" + android.net.Uri.encode(title) + "&cc=" + android.net.Uri.encode(title + " now")
                + "&p=" + android.net.Uri.encode("media:1") + "&msgId=" + msgId + "&ts=" + System.currentTimeMillis() + "&link=" + android.net.Uri.encode(link);
        return PushUtil.parseMessageWithBase64(Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The app goes to the background: none of its screens is in front or alive any more (ActivityStackUtil's list). */
    @SuppressWarnings("unchecked")
    private static void toBackground() throws Exception {
        com.syteno.stencil.app.Constant.detachForeActivity(com.syteno.stencil.app.Constant.getForeActivity());
        java.lang.reflect.Field alive = com.tuya.smart.utils.ActivityStackUtil.class.getDeclaredField("sActivities");
        alive.setAccessible(true);
        ((List<Activity>) alive.get(null)).clear();
    }

    /** Rules: the router action reaches the launcher from the app itself only; the home screen's entry stays open to all. */
    @Test
    public void rules_theRouterEntryIsTheAppsOwn() {
        Intent router = new Intent("com.tuya.smart.action.router").setPackage(app().getPackageName());
        ActivityInfo routed = app().getPackageManager().resolveActivity(router, 0).activityInfo;
        assertEquals(LauncherActivity.class.getName(), routed.name);
        assertFalse(routed.exported);

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ActivityInfo entry = app().getPackageManager().resolveActivity(home, 0).activityInfo;
        assertTrue(entry.exported);
        assertEquals(LauncherActivity.class.getName(), entry.targetActivity == null ? entry.name : entry.targetActivity);
    }

    /** A push from the background shows a notification; tapping it opens the push's target. */
    @Test
    public void aPushShowsItsNotificationAndOpensItsTarget() throws Exception {
        signIn("push");
        toBackground();
        int before = notifications().size();

        pushCenter().onPostData(vendorPush("m-1", "Door opened", "syteNo://helpAndFeedBack"), "huawei");
        idle();

        List<Notification> shown = notifications();
        assertEquals(before + 1, shown.size());
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("Door opened", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), app().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        Robolectric.buildActivity(LauncherActivity.class, tap).setup();
        assertEquals(FeedbackActivity.class.getName(), started().getComponent().getClassName());
    }

    /** The channel chosen for this phone is registered with its vendor (the registry stand-in). */
    @Test
    public void vendorChannelsRegister() {
        ChannelRegister.registChannel("huawei");
        ChannelRegister.registChannel("xiaomi");
        ChannelRegister.registChannel("mi");
        ChannelRegister.registChannel("NONE");

        List<String> registered = RegisterChannels.registered();
        assertTrue(registered.contains("huawei"));
        assertTrue(registered.contains("xiaomi"));
        assertFalse("\"mi\" is no channel name the register knows", registered.contains("mi"));
        assertFalse(registered.contains("NONE"));
    }

    /** A push-centre error goes to the statistics as one event with its code and the request data. */
    @Test
    public void pushErrorsGoToTheStatistics() {
        Map<String, String> request = new HashMap<>();
        request.put("msgId", "m-err");
        int before = LSet.findAllLBean().size();

        PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110011.getErrorCode(), "no window", request);

        List<LBean> events = LSet.findAllLBean();
        assertEquals(before + 1, events.size());
        String log = events.get(events.size() - 1).getLog();
        assertEquals("110011", JSON.parseObject(log).getJSONObject("attributes").getString("errorCode"));
        assertEquals("m-err", JSON.parseObject(log).getJSONObject("attributes").getString("msgId"));
    }

    /** Rules: one message from two channels shows once; in the app, a push pops up instead of notifying. */
    @Test
    public void duplicatesShowOnceAndTheAppShowsAPopWindow() throws Exception {
        signIn("dup");
        toBackground();
        int before = notifications().size();
        PushBean push = vendorPush("m-dup", "Smoke", "syteNo://messageCenter");
        pushCenter().onPostData(push, "fcm");
        pushCenter().onPostData(push, "huawei");
        idle();
        assertEquals(before + 1, notifications().size());
        assertTrue(pushCenter().ifMsgExist("m-dup", push.getTs(), "xiaomi"));

        Activity front = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        pushCenter().onPostData(vendorPush("m-pop", "Water leak", "syteNo://messageCenter"), "fcm");
        idle();
        assertEquals("no notification while the app is in front", before + 1, notifications().size());
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertNotNull(pop);
        assertNotNull(withText(pop.getContentView(), "Water leak"));
        front.finish();
    }

    /** Rules: a jump interceptor takes a tapped push first; without one, the tap opens the push's screen. */
    @Test
    public void jumpInterceptorsComeFirst() {
        signIn("jump");
        // camera screens earlier tests left open would take the tap first (115's RnPanelApp interceptor)
        for (Activity open = ActivityUtils.getTopActivity(); open != null; open = ActivityUtils.getTopActivity()) {
            ActivityUtils.detachActivity(open);
        }
        PushBean push = vendorPush("m-jump", "Low battery", "syteNo://helpAndFeedBack");
        final List<PushBean> taken = new java.util.ArrayList<>();
        PushCenterManagerService service = (PushCenterManagerService) pushCenter();
        service.addPushJumpInterceptor(bean -> "m-jump".equals(bean.getMsgId()) && taken.add(bean));

        service.parsePushBean(push);
        idle();
        assertEquals(1, taken.size());
        assertNull(shadowOf(app()).getNextStartedActivity());

        service.parsePushBean(vendorPush("m-jump-2", "Low battery", "syteNo://helpAndFeedBack"));
        Intent jump = started();
        assertEquals("com.tuya.smart.action.router", jump.getAction());
        assertEquals("syteNo://helpAndFeedBack", jump.getStringExtra("url"));
    }

    /** Rules: a security alarm opens the alarm screen with its details; View leads to the device's panel. */
    @Test
    public void aSecurityAlarmOpensTheAlarmScreen() {
        signIn("alarm");
        PushAlarmBean bean = new PushAlarmBean();
        Map<String, Object> data = new HashMap<>();
        data.put("bizType", "securityMsg");
        data.put("title", "Intrusion");
        data.put("dn", "Hall sensor");
        data.put("gn", "Flat");
        data.put("devId", "dev-1");
        bean.setDatas(data);

        ((PushCenterManagerService) pushCenter()).parsePushAlarmBean(bean);

        ActivityController<PushAlarmActivity> screen = Robolectric.buildActivity(PushAlarmActivity.class, started()).setup();
        PushAlarmActivity alarm = screen.get();
        assertNotNull(withText(alarm, "Intrusion"));
        assertNotNull(withText(alarm, "Hall sensor"));
        assertNotNull(withText(alarm, "Flat"));
        screen.pause().stop().destroy();
        assertFalse("a closed alarm screen gets no more events", TuyaSdk.getEventBus().isRegistered(alarm));
    }

    /** Rules: a push whose notification has no extra part is still shown. */
    @Test
    public void aPushWithoutExtraIsShown() throws Exception {
        signIn("plain");
        toBackground();
        int before = notifications().size();
        TuyaPushBean push = new TuyaPushBean();
        push.setMsgId("m-plain");
        push.setT(String.valueOf(System.currentTimeMillis()));
        TuyaPushBean.Notification notification = new TuyaPushBean.Notification();
        notification.setCt("Filter due");
        notification.setCc("Change the filter");
        notification.setSound("default");
        push.setNotification(notification);

        pushCenter().parseTuyaPushBean(push);
        idle();
        assertEquals(before + 1, notifications().size());
    }
}
