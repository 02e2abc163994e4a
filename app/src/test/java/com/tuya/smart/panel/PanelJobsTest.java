/*
 * Opens each kind of device panel and drives a lamp device through it, using an in-memory cloud
 * that each test logs into afresh. setUp defines a five-data-point lamp product and a home with
 * one room, and addLamp activates one device of it. Panels are reached either through the URL
 * router from a bare host activity (RN and web panels) or by building the screen directly (default
 * panel). The React module tests build TYRCTPanelManager on an RnTestHost context whose resumed
 * activity carries the device extras. Results are read back from the cloud's device data points,
 * started intents, dialogs, toasts and recorded JS calls, always after draining the main looper.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androiddefaultpanel.base.view.item.TuyaDefaultPanelItemButton;
import com.tuya.smart.androiddefaultpanel.base.view.item.TuyaDefaultPanelItemSwitch;
import com.tuya.smart.androiddefaultpanel.view.DefaultPanelActivity;
import com.tuya.smart.panel.i18n.BottomPickerDialog;
import com.tuya.smart.panel.i18n.DefaultPanelPresenter;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.rnplugin.RnTestHost;
import com.tuya.smart.rnplugin.ShadowArguments;
import com.tuya.smart.rnplugin.tyrctpanelmanager.TYRCTPanelManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.TYRCTPanelManagerPackage;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Device panels: the RN panel, the web panel, the default panel, the panel core API; then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelJobsTest {
    /**
     * Created anew for each test in setUp.
     */
    private Application app;
    /**
     * A bare activity that route starts intents from; shadowOf(host) keeps the intents it started.
     */
    private Activity host;
    private HomeBean home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        InMemoryCloud cloud = InMemoryCloud.get();
        // The nanoTime suffix gives each test its own account e-mail.
        cloud.login("49", "panel" + System.nanoTime() + "@example.com", "secret1");
        // Each array is one data point: id, code, display name, type, read/write mode and property
        // JSON. The default panel rows follow this order, positions 0 to 4, and the value range
        // {min 0, max 100, step 25} is what gives the brightness picker 0, 25, 50, 75, 100.
        ProductBean lamp = cloud.defineProduct("lamp", "Lamp", "dj", Arrays.asList(
                new String[]{"1", "switch_led", "Light", "bool", "rw", null},
                new String[]{"2", "work_mode", "Mode", "enum", "rw", "{\"range\":[\"white\",\"colour\"]}"},
                new String[]{"3", "bright_value", "Brightness", "value", "rw", "{\"min\":0,\"max\":100,\"scale\":0,\"step\":25,\"unit\":\"%\"}"},
                new String[]{"4", "countdown", "Countdown", "value", "ro", "{\"min\":0,\"max\":60,\"scale\":0,\"step\":1,\"unit\":\"s\"}"},
                new String[]{"5", "remark", "Remark", "string", "rw", null}));
        // The same ui string the RN test passes as uiPath and writes its bundle under.
        lamp.getUiInfo().setUi("lampui_1.0.0");
        // The single room "Hall" is the one getRoomsInCurrentHome returns and addDeviceToRoom
        // moves the device into.
        home = cloud.createHome("Home", 0, 0, "", Arrays.asList("Hall"));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    private String addLamp() {
        InMemoryCloud cloud = InMemoryCloud.get();
        // Activates a new "lamp" device named "Desk lamp" in the test's home through a fresh
        // activator token and returns its device id.
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Desk lamp", "lamp").getDevId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent route(String target, Bundle extras) {
        UrlRouter.execute(host, "syteNo://" + target, extras);
        idle();
        return shadowOf(host).getNextStartedActivity();
    }

    /** panel_rn opens the RN panel with the device's bundle and its packages, up to the JS engine. */
    @Test
    public void rnPanelOpensUpToTheJsEngine() throws Exception {
        String devId = addLamp();
        // The bundle goes to the path the file utility derives from the ui path; its content only
        // registers the 'TYRCTApp' component.
        File bundle = new File(TYRCTFileUtil.RNUIMainPath("lampui_1.0.0"));
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), "AppRegistry.registerComponent('TYRCTApp', () => App);".getBytes(StandardCharsets.UTF_8));
        // what the panel caller (157) hands over for a downloaded panel
        Bundle extras = new Bundle();
        extras.putString("gwId", devId);
        extras.putString("devId", devId);
        extras.putString("uiPath", "lampui_1.0.0");
        extras.putBoolean("share", false);
        extras.putBoolean("is_split", false);
        extras.putString("uiid", "lampui");
        extras.putString("uiVERSION", "1.0.0");
        // An installed app has a native library folder; here it is empty (no host build of RN's .so files).
        File libs = new File(app.getCacheDir(), "lib");
        libs.mkdirs();
        // Pointing the native library folder at an empty directory makes the engine's native load
        // fail with UnsatisfiedLinkError instead of finding libraries.
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        final Throwable[] engineError = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The engine's failure is caught by the default uncaught-exception handler, not by the
        // test thread, so the handler records it; the finally block puts back the previous handler
        // for later tests.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> engineError[0] = e);
        try {
            Intent intent = route("panel_rn", extras);
            assertEquals(TYRCTSmartPanelActivity.class.getName(), intent.getComponent().getClassName());
            TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
            // Polls up to 250 × 20 ms = 5 s for the engine error, stopping as soon as it is
            // recorded.
            for (int i = 0; i < 250 && engineError[0] == null; i++) {
                Thread.sleep(20);
            }
            idle();
            // the host got the panel's bundle and the panel business type's packages (264's config) ...
            assertEquals(bundle.getPath(), PreferencesUtil.getString("rn_jsbundle_file_path"));
            // The delegate and the manager's package list are read through reflection on their
            // private fields.
            Field delegate = BasePanelReactActivity.class.getDeclaredField("mDelegate");
            delegate.setAccessible(true);
            ReactInstanceManager manager = ((BasePanelReactDelegate) delegate.get(panel)).getReactInstanceManager();
            Field packages = ReactInstanceManager.class.getDeclaredField("mPackages");
            packages.setAccessible(true);
            boolean panelManager = false;
            for (Object p : (List<?>) packages.get(manager)) {
                // The |= keeps the flag true once any package matches.
                panelManager |= p instanceof TYRCTPanelManagerPackage;
            }
            assertTrue(panelManager);
            // ... and started the engine, whose native library isn't there: no React context, the splash stays,
            // and a key on it leaves the panel
            assertTrue(String.valueOf(engineError[0]), engineError[0] instanceof UnsatisfiedLinkError);
            // No React context exists because the engine never loaded.
            assertNull(panel.getReactContext());
            Dialog splash = ShadowDialog.getLatestDialog();
            assertTrue(splash.isShowing());
            // A back key on the splash dialog is enough to finish the panel even without a React
            // context.
            splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(panel.isFinishing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** panel_h5 opens the device's web panel page; the page's bridge call sets a data point, the page hears it. */
    @Test
    public void webPanelPageControlsTheDevice() throws Exception {
        String devId = addLamp();
        DeviceBean lamp = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        File page = new File(StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + lamp.getUi(), "index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html><body>lamp</body></html>".getBytes(StandardCharsets.UTF_8));
        // what the panel caller (157) hands over for a web panel
        Bundle extras = new Bundle();
        extras.putString("Title", lamp.getName());
        extras.putString("devId", devId);
        extras.putString("productId", lamp.getProductId());
        extras.putBoolean("share", false);
        extras.putString("Uri", "file://" + page.getPath());
        Intent intent = route("panel_h5", extras);
        assertEquals(SmartDeviceActivity.class.getName(), intent.getComponent().getClassName());
        SmartDeviceActivity panel = Robolectric.buildActivity(SmartDeviceActivity.class, intent).setup().get();
        idle();
        WebView web = panel.findViewById(R.id.browser_web_view);
        assertEquals("file://" + page.getPath(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getAllowFileAccess());

        // The object the panel registered on the WebView under this name; exec is called through
        // reflection with a module, an action, JSON parameters and a callback id.
        Object bridge = shadowOf(web).getJavascriptInterface("TuyaJSBridgeNative");
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        // The command is itself a JSON string inside the parameters, here {"1":true}; exec answers
        // true, and after the looper drains data point 1 is true on the device.
        assertEquals(true, exec.invoke(bridge, "TYSmart", "putDpData", "{\"command\":\"{\\\"1\\\":true}\",\"option\":0}", "c1"));
        idle();
        assertEquals(true, InMemoryCloud.get().device(devId).getDps().get("1"));
        // the device's report reaches the page as its data-point event
        assertEquals("TuyaJSBridge.fireEvent(\"TY.Event.DP.dataChange\",{\"1\":true})", shadowOf(web).getLastEvaluatedJavascript());
        // a command without the optional option field reaches the device too
        exec.invoke(bridge, "TYSmart", "putDpData", "{\"command\":\"{\\\"1\\\":false}\"}", "c2");
        idle();
        assertEquals(false, InMemoryCloud.get().device(devId).getDps().get("1"));
    }

    private DefaultPanelActivity openDefaultPanel(String devId) {
        Intent intent = new Intent(app, DefaultPanelActivity.class).putExtra(DefaultPanelPresenter.EXTRA_DEV_ID, devId);
        DefaultPanelActivity panel = Robolectric.buildActivity(DefaultPanelActivity.class, intent).setup().get();
        idle();
        return panel;
    }

    /**
     * RecyclerView creates view holders only while laying out, so the list is measured and laid
     * out at an exact 1080 × 1920 before findViewHolderForAdapterPosition, which returns null for
     * positions that have no holder.
     */
    private static View row(DefaultPanelActivity panel, int position) {
        RecyclerView list = panel.findViewById(com.tuya.smart.androiddefaultpanel.R.id.rvSchema);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The default panel lists the device's data points under their texts; its switch sets the device. */
    @Test
    public void defaultPanelListsAndSwitchesDataPoints() {
        String devId = addLamp();
        DefaultPanelActivity panel = openDefaultPanel(devId);
        assertEquals("Desk lamp", panel.titleView.getText().toString());
        RecyclerView list = panel.findViewById(com.tuya.smart.androiddefaultpanel.R.id.rvSchema);
        // Five data points in the product give five rows.
        assertEquals(5, list.getAdapter().getItemCount());
        TuyaDefaultPanelItemSwitch light = (TuyaDefaultPanelItemSwitch) row(panel, 0);
        assertEquals("Light", light.getTitleText());
        // Data point 2's row shows its current enum value.
        assertEquals("white", ((TuyaDefaultPanelItemButton) row(panel, 1)).getContentText());
        // Clicking the row's switch sends data point 1 as true.
        light.findViewById(com.tuya.smart.androiddefaultpanel.R.id.swItem).performClick();
        idle();
        assertEquals(true, InMemoryCloud.get().device(devId).getDps().get("1"));
    }

    /** The default panel's editors: value steps with the unit, enum texts, text input, read-only rows, a refused command. */
    @Test
    public void defaultPanelEditorsByDataPointType() {
        String devId = addLamp();
        DefaultPanelActivity panel = openDefaultPanel(devId);
        InMemoryCloud cloud = InMemoryCloud.get();

        // Row 2 is the brightness value, whose picker is built from its range: 0 to 100 in steps
        // of 25.
        row(panel, 2).performClick();
        idle();
        BottomPickerDialog value = (BottomPickerDialog) panel.getSupportFragmentManager().findFragmentByTag("value");
        assertEquals(Arrays.asList(0, 25, 50, 75, 100), value.items);
        assertEquals("%", value.unit);
        // Selecting index 3 of 0, 25, 50, 75, 100 sends 75, and the row then shows "75" without
        // the unit.
        value.listener.onItemSelected(3, null);
        idle();
        assertEquals(75, cloud.device(devId).getDps().get("3"));
        assertEquals("75", ((TuyaDefaultPanelItemButton) row(panel, 2)).getContentText());

        row(panel, 1).performClick();
        idle();
        BottomPickerDialog mode = (BottomPickerDialog) panel.getSupportFragmentManager().findFragmentByTag("enum");
        assertEquals(Arrays.asList("white", "colour"), mode.items);
        // The current mode "white" is item 0 of the range, so it is preselected.
        assertEquals(0, mode.selectedIndex);
        // The picker's own list also needs a measure and layout before the holder at position 1
        // exists.
        mode.recyclerView.measure(0, 0);
        mode.recyclerView.layout(0, 0, 1080, 1000);
        mode.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("colour", cloud.device(devId).getDps().get("2"));

        // Row 4 is the string data point, whose click opens a text input dialog.
        row(panel, 4).performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.tuya.smart.androiddefaultpanel.R.id.etContent)).setText("by the window");
        input.findViewById(com.tuya.smart.androiddefaultpanel.R.id.btnConfirm).performClick();
        idle();
        assertEquals("by the window", cloud.device(devId).getDps().get("5"));

        // Row 3 is the read-only countdown, so it gets no click listener.
        assertFalse(row(panel, 3).hasOnClickListeners());

        // With the device offline the switch command is refused: a failure toast shows and data
        // point 1 stays false.
        cloud.device(devId).setIsOnline(false);
        row(panel, 0).findViewById(com.tuya.smart.androiddefaultpanel.R.id.swItem).performClick();
        idle();
        assertEquals(panel.getString(com.tuya.smart.androiddefaultpanel.R.string.tuya_default_panel_control_failed),
                ShadowToast.getTextOfLatestToast());
        assertEquals(false, cloud.device(devId).getDps().get("1"));
    }

    /** The enum editor of a data point with no reported value yet preselects the first item. */
    @Test
    public void enumEditorWithoutValuePreselectsTheFirst() {
        String devId = addLamp();
        // Without a reported value for data point 2, the enum editor falls back to index 0.
        InMemoryCloud.get().device(devId).getDps().remove("2");
        DefaultPanelActivity panel = openDefaultPanel(devId);
        row(panel, 1).performClick();
        idle();
        assertEquals(0, ((BottomPickerDialog) panel.getSupportFragmentManager().findFragmentByTag("enum")).selectedIndex);
    }

    /** The default panel turned while its enum editor shows: it comes back, the re-created editor closes, the row picks again. */
    @Test
    public void defaultPanelTurnedWithAnEditorShowing() {
        String devId = addLamp();
        Intent intent = new Intent(app, DefaultPanelActivity.class).putExtra(DefaultPanelPresenter.EXTRA_DEV_ID, devId);
        ActivityController<DefaultPanelActivity> controller = Robolectric.buildActivity(DefaultPanelActivity.class, intent).setup();
        idle();
        row(controller.get(), 1).performClick();
        idle();
        // Re-creating the activity stands for a rotation; the fragment manager brings the "enum"
        // editor back under the same tag.
        controller.recreate();
        idle();
        DefaultPanelActivity panel = controller.get();
        BottomPickerDialog turned = (BottomPickerDialog) panel.getSupportFragmentManager().findFragmentByTag("enum");
        turned.getView().findViewById(com.tuya.smart.androiddefaultpanel.R.id.tvCancel).performClick();
        // Advances the looper clock by one second so delayed work after the cancel runs before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(panel.getSupportFragmentManager().findFragmentByTag("enum"));
        // After the restored editor closes, the same row opens a new editor that still sends its
        // choice.
        row(panel, 1).performClick();
        idle();
        BottomPickerDialog mode = (BottomPickerDialog) panel.getSupportFragmentManager().findFragmentByTag("enum");
        assertEquals(Arrays.asList("white", "colour"), mode.items);
        mode.recyclerView.measure(0, 0);
        mode.recyclerView.layout(0, 0, 1080, 1000);
        mode.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("colour", InMemoryCloud.get().device(devId).getDps().get("2"));
    }

    /** A React context as the RN host would give its modules, on the panel's screen (its JS side records the calls). */
    private RnTestHost reactHost(Activity panelScreen) {
        // Resuming the context on the panel screen makes that screen the module's current
        // activity, the source of its device extras.
        RnTestHost host = new RnTestHost(app);
        host.context.onHostResume(panelScreen);
        return host;
    }

    /** The panel core module (020's TYRCTPanelManager) on a device: data points, rooms, timers. */
    @Test
    @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
    public void panelCoreModuleDrivesTheDevice() {
        String devId = addLamp();
        // devId, gwId and home_id are the extras the module reads from its screen.
        Intent extras = new Intent().putExtra("devId", devId).putExtra("gwId", devId).putExtra("home_id", home.getHomeId());
        Activity panelScreen = Robolectric.buildActivity(Activity.class, extras).setup().get();
        RnTestHost host = reactHost(panelScreen);
        // The package's first native module is the panel manager.
        TYRCTPanelManager module = (TYRCTPanelManager) new TYRCTPanelManagerPackage().createNativeModules(host.context).get(0);
        final List<Object> answers = new ArrayList<>();
        // Records the first argument of each answer, or null when there is none.
        Callback answer = args -> answers.add(args.length == 0 ? null : args[0]);

        // The command map {3: 50} sets brightness; success answers with a map whose result is
        // "TY_SUCCESS".
        module.putDpData(JavaOnlyMap.of("command", JavaOnlyMap.of("3", 50), "option", 0), answer, answer);
        idle();
        assertEquals(50, InMemoryCloud.get().device(devId).getDps().get("3"));
        assertEquals("TY_SUCCESS", ((ReadableMap) answers.get(0)).getString("result"));
        // The last recorded JS call is the device report: element 2 is its event name and element
        // 3 its data, with the payload holding 3 = 50.
        Object[] report = host.jsCalls.get(host.jsCalls.size() - 1);
        assertEquals("dpDataChange", report[2]);
        assertEquals(50, ((ReadableMap) report[3]).getMap("payload").getInt("3"));

        module.getRoomsInCurrentHome(answer, answer);
        // No idle is needed before reading: the room list is answered synchronously as the second
        // recorded answer.
        ReadableMap hall = ((ReadableArray) answers.get(1)).getMap(0);
        assertEquals("Hall", hall.getString("name"));
        module.addDeviceToRoom(hall.getString("roomId"), devId, answer, answer);
        idle();
        assertEquals("Hall", TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId).getName());

        // The timer page for a data point code opens AlarmActivity with the panel's device id.
        module.goToAlarmListActivity(JavaOnlyArray.of("switch_led"));
        idle();
        Intent timers = shadowOf(panelScreen).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), timers.getComponent().getClassName());
        assertEquals(devId, timers.getStringExtra("extra_devid"));
    }

    /** The panel module's refusals: a command the device can't take, an offline device, a home without rooms. */
    @Test
    @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
    public void panelCoreModuleRefusals() {
        String devId = addLamp();
        // A home with no rooms; the panel screen points at it, so the room query is refused.
        HomeBean bare = InMemoryCloud.get().createHome("Cabin", 0, 0, "", Collections.emptyList());
        Intent extras = new Intent().putExtra("devId", devId).putExtra("gwId", devId).putExtra("home_id", bare.getHomeId());
        Activity panelScreen = Robolectric.buildActivity(Activity.class, extras).setup().get();
        TYRCTPanelManager module = (TYRCTPanelManager) new TYRCTPanelManagerPackage().createNativeModules(reactHost(panelScreen).context).get(0);
        final List<Object> ok = new ArrayList<>();
        final List<ReadableMap> refused = new ArrayList<>();
        Callback success = args -> ok.add(args.length == 0 ? null : args[0]);
        Callback failure = args -> refused.add((ReadableMap) args[0]);

        // Data point 4 is read-only, so this command is refused and it stays at 0.
        module.putDpData(JavaOnlyMap.of("command", JavaOnlyMap.of("4", 30), "option", 0), success, failure);
        idle();
        InMemoryCloud.get().device(devId).setIsOnline(false);
        // The device is offline now, so this command is refused too and data point 1 stays false.
        module.putDpData(JavaOnlyMap.of("command", JavaOnlyMap.of("1", true), "option", 0), success, failure);
        idle();
        module.getRoomsInCurrentHome(success, failure);

        assertTrue(ok.isEmpty());
        // Three refusals, one per call, and no success answers.
        assertEquals(3, refused.size());
        assertTrue(refused.get(0).hasKey("error"));
        assertEquals(0, InMemoryCloud.get().device(devId).getDps().get("4"));
        assertEquals(false, InMemoryCloud.get().device(devId).getDps().get("1"));
        assertEquals("can not get room data", refused.get(2).getString("error"));
    }

    /** The panel's JS reads the module's constants before its screen is attached; the module then drives the screen's device. */
    @Test
    @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
    public void panelModuleReadBeforeItsScreen() {
        String devId = addLamp();
        Intent extras = new Intent().putExtra("devId", devId).putExtra("gwId", devId).putExtra("home_id", home.getHomeId());
        Activity panelScreen = Robolectric.buildActivity(Activity.class, extras).setup().get();
        RnTestHost host = new RnTestHost(app);
        TYRCTPanelManager module = (TYRCTPanelManager) new TYRCTPanelManagerPackage().createNativeModules(host.context).get(0);
        // Constants are read before the screen is resumed; putDpData afterwards still reaches the
        // screen's device.
        module.getConstants();
        host.context.onHostResume(panelScreen);
        final List<Object> answers = new ArrayList<>();
        Callback answer = args -> answers.add(args.length == 0 ? null : args[0]);

        module.putDpData(JavaOnlyMap.of("command", JavaOnlyMap.of("3", 50), "option", 0), answer, answer);
        idle();
        assertEquals(50, InMemoryCloud.get().device(devId).getDps().get("3"));
        assertEquals("TY_SUCCESS", ((ReadableMap) answers.get(0)).getString("result"));
    }

    /** The panel's device is removed while its panel is open: a mesh data query answers with an error. */
    @Test
    @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
    public void meshQueryOfARemovedDevice() {
        String devId = addLamp();
        Activity panelScreen = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", devId)).setup().get();
        TYRCTPanelManager module = (TYRCTPanelManager) new TYRCTPanelManagerPackage().createNativeModules(reactHost(panelScreen).context).get(0);
        // The device is removed after the module was built, while the panel is still open.
        InMemoryCloud.get().removeDevice(devId);
        final List<ReadableMap> refused = new ArrayList<>();

        // Only one callback is passed, and it receives the error map.
        module.getDpDataFromMeshDevice(JavaOnlyMap.of("dpIds", JavaOnlyArray.of(1)), args -> refused.add((ReadableMap) args[0]));
        idle();
        assertEquals(1, refused.size());
        assertTrue(refused.get(0).hasKey("error"));
    }

    /** A dp timer page asked for with a short-form colour ("#fff") opens, with the default title colour. */
    @Test
    @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
    public void dpTimerPageWithShortColour() {
        String devId = addLamp();
        Intent extras = new Intent().putExtra("devId", devId).putExtra("gwId", devId).putExtra("home_id", home.getHomeId());
        Activity panelScreen = Robolectric.buildActivity(Activity.class, extras).setup().get();
        TYRCTPanelManager module = (TYRCTPanelManager) new TYRCTPanelManagerPackage().createNativeModules(reactHost(panelScreen).context).get(0);

        // A three-digit colour "#fff" is passed as the timer page background.
        module.gotoDpAlarm(JavaOnlyMap.of("category", "switch_led", "timerConfig", JavaOnlyMap.of("background", "#fff")));
        idle();
        Intent timers = shadowOf(panelScreen).getNextStartedActivity();
        assertEquals(NewDpAlarmActivity.class.getName(), timers.getComponent().getClassName());
        // The -1 default shows the extra is really present: it is sent as 0, the default title
        // colour.
        assertEquals(0, timers.getIntExtra("extra_title_background_color", -1));
    }
}
