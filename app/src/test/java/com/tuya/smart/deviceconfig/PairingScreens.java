package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.syteno.stencil.CloudData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the pairing job tests do on screens: a signed-in user with a current home, routing a target and opening the
 * screen it starts, finding and tapping texts, typing, and letting the clock run (the pairing stand-in answers after
 * seconds).
 */
public final class PairingScreens {

    private PairingScreens() {
    }

    /** A user signs in and their home "My Home" (rooms Living room, Bedroom) is the current one; returns it. */
    public static HomeBean signedInWithHome() {
        CloudData.signIn("pairing@example.com");
        HomeBean home = InMemoryCloud.get().createHome("My Home", 0, 0, "", Arrays.asList("Living room", "Bedroom"));
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        return home;
    }

    /** A pairing test's start: the signed-in user's home is current, the add screen's guide seen, no earlier run's devices. */
    public static HomeBean startPairing() {
        HomeBean home = signedInWithHome();
        com.syteno.stencil.utils.PreferencesGlobalUtil.set("config_guide_step", true);
        com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager.getInstance().onDestroy();
        return home;
    }

    /** A pairing test's end: its screens closed, no device left in pairing mode, the app's BLE support as built, signed out. */
    public static void endPairing() {
        try {
            closeAll();
        } finally {
            com.tuya.smart.home.sdk.cloud.CloudActivator.INSTANCE.clearPairingMode();
            InMemoryCloud.get().records("oem:config").remove(BLE_SUPPORT);
            InMemoryCloud.get().logout();
        }
    }

    /** The app's start for the signed-in user: the launcher opens the tab shell on the home page. */
    public static com.tuya.smart.appshell.activity.AppShellActivity home() {
        open(com.syteno.stencil.LauncherActivity.class, new Intent(app(), com.syteno.stencil.LauncherActivity.class));
        return next(com.tuya.smart.appshell.activity.AppShellActivity.class);
    }

    /**
     * From the home page: Add → Smart Plug, the Wi-Fi, the indicator blinking quickly (EZ), then Done on the success
     * page once the plugs put in pairing mode under these names have joined.
     */
    public static void pairPlugs(Activity home, String... names) {
        for (String name : names) {
            com.tuya.smart.home.sdk.cloud.CloudActivator.INSTANCE.putInPairingMode(
                    com.tuya.smart.home.sdk.cloud.CloudActivator.WIFI, "pidplug", name);
        }
        tap(home, "Add");
        tap(next(), "Smart Plug");
        wifi(next(), "HomeWiFi", "secret123");
        tap(dialog(), "Hold the reset button until the indicator blinks quickly");
        Activity progress = next();
        later(6);
        tap(progress, "Done");
    }

    /** On the home page, the device's card: its web panel opens (fetched from the cloud the first time). */
    public static com.tuya.smart.panel.webview.activity.SmartDeviceActivity panel(Activity home, String name) {
        tap(home, name);
        return open(com.tuya.smart.panel.webview.activity.SmartDeviceActivity.class,
                started(com.tuya.smart.panel.webview.activity.SmartDeviceActivity.class));
    }

    /** The web panel's "more" button: the device's "more" menu. */
    public static com.tuya.smart.panel.base.activity.DevPanelMoreActivity more(
            com.tuya.smart.panel.webview.activity.SmartDeviceActivity panel) {
        panel.getToolBar().getMenu().performIdentifierAction(com.tuya.smart.panel.reactnative.R.id.panel_menu_more, 0);
        return open(com.tuya.smart.panel.base.activity.DevPanelMoreActivity.class,
                started(com.tuya.smart.panel.base.activity.DevPanelMoreActivity.class));
    }

    /** Lets the clock run until a screen of the class is started (a request, a download or a delay comes first). */
    public static Intent started(Class<? extends Activity> cls) {
        long end = System.currentTimeMillis() + 20000;
        List<String> others = new ArrayList<>();
        for (Intent i = shadowOf(app()).peekNextStartedActivity(); i == null || i.getComponent() == null
                || !cls.getName().equals(i.getComponent().getClassName()); i = shadowOf(app()).peekNextStartedActivity()) {
            if (i != null) {
                others.add(String.valueOf(shadowOf(app()).getNextStartedActivity()));
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(cls.getSimpleName() + " was not started; started " + others + ", toast "
                        + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The reset guide's pages: Next on each, the "device is ready" box on the last. */
    public static void resetSteps(Activity reset) {
        tap(reset, R.id.tvNext);
        later(1);
        layout(reset);
        View lastPage = (View) byId(reset.getWindow().getDecorView(), R.id.llConfirm).getParent();
        org.junit.Assert.assertFalse("Next waits for the box on the last page", lastPage.findViewById(R.id.tvNext).isEnabled());
        tap(reset, R.id.llCheckBox);
        tap(reset, R.id.tvNext);
    }

    public static void wifi(Activity page, String ssid, String password) {
        type(page, R.id.etWifiSsid, ssid);
        type(page, R.id.etWifiPassword, password);
        tap(page, R.id.tvConfirm);
    }

    private static final com.alibaba.fastjson.JSONObject BLE_SUPPORT =
            com.alibaba.fastjson.JSONObject.parseObject("{\"is_need_ble_support\": true}");

    /** The phone is on the Wi-Fi network, with location permitted and switched on (what the scans ask for). */
    public static void phoneCanSearch() {
        onWifi("HomeWiFi");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Bluetooth LE on as well, and the app's pairing with Bluetooth turned on by the cloud's OEM config (the app is
     * built without it: 105's is_need_ble_support).
     */
    public static void phoneCanScanBle() {
        phoneCanSearch();
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        InMemoryCloud.get().records("oem:config").add(BLE_SUPPORT);
    }

    /** A screen that was opened for a result finished: its result goes back to the screen that opened it. */
    public static void handBack(Activity finished, Activity opener) {
        org.robolectric.shadows.ShadowActivity s = shadowOf(finished);
        shadowOf(opener).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    /** The names of the home's devices. */
    public static List<String> deviceNames(long homeId) {
        List<String> names = new ArrayList<>();
        for (com.tuya.smart.sdk.bean.DeviceBean d : InMemoryCloud.get().homeDevices(homeId)) {
            names.add(d.getName());
        }
        return names;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Routes the target from a screen (as the home page's add button does) and opens the screen it starts. */
    public static Activity route(String target, Bundle extras) {
        org.robolectric.android.controller.ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        OPEN.add(c);
        Activity from = c.get();
        UrlRouter.execute(new UrlBuilder(from, target).putExtras(extras == null ? new Bundle() : extras));
        return next();
    }

    /** The next screen started (null when none): created, shown and laid out at phone size. */
    public static Activity next() {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return open(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> cls) {
        Activity a = next();
        assertNotNull("a screen opened", a);
        if (!cls.isInstance(a)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but " + a.getClass().getSimpleName() + " opened");
        }
        return (T) a;
    }

    private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        T activity = c.get();
        layout(activity);
        return activity;
    }

    /** A plain screen to start things from (as the home page would). */
    public static Activity host() {
        org.robolectric.android.controller.ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        OPEN.add(c);
        return c.get();
    }

    /** The user leaves every screen the test opened (they stop listening for events and scans). */
    public static void closeAll() {
        List<org.robolectric.android.controller.ActivityController<? extends Activity>> open = new ArrayList<>(OPEN);
        OPEN.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            try {
                open.get(i).pause().stop().destroy();
            } catch (IllegalStateException e) {
                // a screen that is already gone
                if (!"No activity".equals(e.getMessage())) {
                    throw e;
                }
            }
        }
        idle();
    }

    public static void layout(Activity a) {
        layout(a.getWindow().getDecorView());
    }

    public static void layout(View root) {
        com.tuya.smart.panel.PanelScreens.layout(root);
    }

    public static void idle() {
        com.tuya.smart.panel.PanelScreens.idle();
    }

    /** Lets the clock run (the pairing stand-in's devices answer after seconds, runs time out after their limit). */
    public static void later(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the clock run a second at a time until the condition holds (work a screen starts on its own thread comes first: it gets 0.1 s of real time a step, for a loaded machine). */
    public static void laterUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            later(1);
        }
        assertTrue("waited 30 s", condition.getAsBoolean());
    }

    /** The visible texts under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The screen's visible texts, with any kind of space as a plain one. */
    public static List<String> texts(Activity a) {
        layout(a);
        List<String> out = new ArrayList<>();
        for (String t : texts(a.getWindow().getDecorView())) {
            out.add(t.replaceAll("[\\s\\u00a0\\u202f]+", " ").trim());
        }
        return out;
    }

    /** The visible view showing the text, preferring one on screen (pages of a pager beside it are off screen). */
    public static TextView find(View root, String text) {
        List<TextView> all = new ArrayList<>();
        findAll(root, text, all);
        for (TextView v : all) {
            if (v.getGlobalVisibleRect(new android.graphics.Rect())) {
                return v;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    private static void findAll(View root, String text, List<TextView> out) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            out.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), text, out);
            }
        }
    }

    /** The view with the id that is on screen (or the first one). */
    public static View byId(View root, int id) {
        List<View> all = new ArrayList<>();
        byId(root, id, all);
        for (View v : all) {
            if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                return v;
            }
        }
        for (View v : all) {
            if (v.isShown()) {
                return v;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    private static void byId(View root, int id, List<View> out) {
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                byId(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
    }

    /** Taps the text (or the nearest clickable view holding it, e.g. a list row). */
    public static void tap(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("shows " + text + " in " + texts(root), view);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : view).performClick();
        idle();
    }

    public static void tap(Activity a, String text) {
        layout(a);
        tap(a.getWindow().getDecorView(), text);
    }

    public static void tap(Activity a, int id) {
        layout(a);
        View v = byId(a.getWindow().getDecorView(), id);
        assertNotNull("has view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    public static void type(Activity a, int id, String text) {
        layout(a);
        ((EditText) byId(a.getWindow().getDecorView(), id)).setText(text);
        idle();
    }

    /** The first text field under the view (e.g. a dialog's input). */
    public static EditText edit(View v) {
        if (v instanceof EditText && v.isShown()) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The phone is on the Wi-Fi network (2.4 GHz). */
    public static void onWifi(String ssid) {
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        org.robolectric.shadows.ShadowWifiInfo shadow = org.robolectric.shadow.api.Shadow.extract(info);
        shadow.setSSID(ssid);
        shadow.setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        shadow.setFrequency(2437);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(new ArrayList<>());
    }

    /** The latest dialog's window. */
    public static View dialog() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(root);
        return root;
    }
}
