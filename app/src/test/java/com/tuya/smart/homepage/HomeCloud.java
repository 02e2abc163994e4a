package com.tuya.smart.homepage;

import static com.tuya.smart.login.base.LoginJobsTest.withText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ShortCutBean;


import java.util.Arrays;
import java.util.HashMap;

/**
 * The home page tests' starting data in the in-memory cloud: a signed-in user whose home has two rooms and
 * three devices (a plug and a climate sensor in the living room, a lamp in the bedroom).
 */
public final class HomeCloud {

    /** The password of the accounts seeded here. */
    public static final String PASSWORD = "secret1";

    public final long homeId;
    public final long livingRoom;
    public final long bedroom;
    public final String plug;
    public final String lamp;
    public final String sensor;

    private HomeCloud(long homeId, long livingRoom, long bedroom, String plug, String lamp, String sensor) {
        this.homeId = homeId;
        this.livingRoom = livingRoom;
        this.bedroom = bedroom;
        this.plug = plug;
        this.lamp = lamp;
        this.sensor = sensor;
    }

    /** Signs the account in (a new one each run) and makes its home the current one. */
    public static HomeCloud seed(String account) {
        InMemoryCloud cloud = InMemoryCloud.get();
        cloud.login("1", account, MD5Util.md5AsBase64(PASSWORD));
        ProductBean switchProduct = cloud.defineProduct("pidswitch", "Switch", "kg", Arrays.asList(
                new String[]{"1", "switch_1", "Switch 1", "bool", "rw"},
                new String[]{"2", "switch_2", "Switch 2", "bool", "rw"},
                new String[]{"9", "countdown_1", "Countdown", "value", "rw", "{\"min\":0,\"max\":86400,\"scale\":0,\"step\":1,\"unit\":\"s\"}"}));
        ShortCutBean quick = new ShortCutBean();
        quick.setSwitchDp(1);
        quick.setQuickOpDps(Arrays.asList("2", "9"));
        quick.setDisplayMsgs(new HashMap<>());
        switchProduct.setShortcut(quick);
        ProductBean sensorProduct = cloud.defineProduct("pidsensor", "Climate sensor", "wsdcg", Arrays.asList(
                new String[]{"1", "temp_current", "Temperature", "value", "ro", "{\"min\":-200,\"max\":600,\"scale\":1,\"step\":1,\"unit\":\"℃\"}"},
                new String[]{"2", "humidity_value", "Humidity", "value", "ro", "{\"min\":0,\"max\":100,\"scale\":0,\"step\":1,\"unit\":\"%\"}"}));
        ShortCutBean display = new ShortCutBean();
        display.setDisplayDps(Arrays.asList("1", "2"));
        display.setDisplayMsgs(new HashMap<>());
        sensorProduct.setShortcut(display);
        HomeBean home = cloud.createHome("Sunny Home", 0, 0, "", Arrays.asList("Living room", "Bedroom"));
        long living = room(home, "Living room");
        long bed = room(home, "Bedroom");
        String plug = cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Desk plug", "pidswitch").getDevId();
        String lamp = cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Bed lamp", "pidswitch").getDevId();
        String sensor = cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Climate sensor", "pidsensor").getDevId();
        cloud.moveToRoom(plug, living);
        cloud.moveToRoom(lamp, bed);
        cloud.moveToRoom(sensor, living);
        cloud.deviceReport(sensor, "{\"1\":215,\"2\":40}");
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        idle();
        return new HomeCloud(home.getHomeId(), living, bed, plug, lamp, sensor);
    }

    private static long room(HomeBean home, String name) {
        for (RoomBean r : home.getRooms()) {
            if (name.equals(r.getName())) {
                return r.getRoomId();
            }
        }
        throw new AssertionError(name);
    }

    /** The cloud serves the mall to the user's site (dialling code 1) at these pages. */
    public static void openMall(String homeUrl, String userCenterUrl) {
        InMemoryCloud cloud = InMemoryCloud.get();
        JSONObject site = new JSONObject();
        site.put("site", "1");
        cloud.records("mall.site").add(site);
        for (String[] d : new String[][]{{"home", homeUrl}, {"personalCenter", userCenterUrl}}) {
            JSONObject domain = new JSONObject();
            domain.put("bizCode", "smart_mall");
            domain.put("key", d[0]);
            domain.put("appDomain", d[1]);
            cloud.records("app.domain").add(domain);
        }
    }

    /**
     * The tab shell, opened from the launcher as the app opens it for a signed-in user; the test's end closes it
     * ({@link PairingScreens#closeAll}), else its home page would go on hearing the next tests' events.
     */
    public static AppShellActivity openShell(Application app) {
        return shown(PairingScreens.home());
    }

    /** The tab shell the app started last (the launcher's, or a sign-in's), shown and laid out. */
    public static AppShellActivity shell() {
        return shown(PairingScreens.next(AppShellActivity.class));
    }

    private static AppShellActivity shown(AppShellActivity shell) {
        idle();
        layout(shell.getWindow().getDecorView());
        return shell;
    }

    /** The screen's views, laid out. */
    public static View root(Activity activity) {
        layout(activity.getWindow().getDecorView());
        return activity.getWindow().getDecorView();
    }

    /** Taps what shows the text (the nearest view that takes taps: the text or a row holding it). */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens' delayed work run too (the home list redraws at most every 1.5 s). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    /** Lays a screen out at phone size, so lists make their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }
}
