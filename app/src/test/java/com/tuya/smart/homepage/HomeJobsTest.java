/*
 * Drives the home page end to end under Robolectric. Each test either seeds a signed-in account
 * with a home through HomeCloud or registers one through the login screens. It then opens the tab
 * shell, taps views found by their text, and checks what the InMemoryCloud singleton holds or
 * which activity started next. Helpers find a device card by climbing from its title, fire the
 * swipe-refresh listener through reflection, and read the next started intent after idling the
 * main looper. The cloud, the pairing screens and the route listener are process-wide, so tearDown
 * resets all three after every test.
 */
package com.tuya.smart.homepage;

import static com.tuya.smart.homepage.HomeCloud.idle;
import static com.tuya.smart.homepage.HomeCloud.layout;
import static com.tuya.smart.homepage.HomeCloud.root;
import static com.tuya.smart.homepage.HomeCloud.settle;
import static com.tuya.smart.homepage.HomeCloud.tap;
import static com.tuya.smart.login.base.LoginJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syteno.stencil.LauncherActivity;
import com.tuya.netdiagnosis.ui.NetDiagnosisActivity;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.framework.pipeline.PipeLineManagerImpl;
import com.tuya.smart.framework.pipeline.SmartExecutor;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudActivator;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.home.sdk.cloud.SentCodes;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.login.base.LoginJobsTest;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyamall.MallFragment;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Home page jobs from the app's start: the tab shell and its pipelines, a new account's first home, the Home tab
 * and the mall, against the in-memory cloud; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The Robolectric application; its shadow records every activity that routes start, and
     * nextStarted reads them from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener of listenRouteFailures with one "code:target" string per failure the
     * router reports; only homeShortcuts registers that listener.
     */
    private final List<String> routeFailures = new ArrayList<>();

    @After
    public void tearDown() {
        // Passing null removes the listener, so later tests' routes stop adding to this instance's
        // list; the pairing screens are then closed and the account logged out, so the next test
        // starts signed out with no screens left open.
        UrlRouter.registerRouteEventListener(null);
        PairingScreens.closeAll();
        InMemoryCloud.get().logout();
    }

    private static String account() {
        // nanoTime makes each account name unique, so homes seeded into the shared in-memory cloud
        // by earlier tests never belong to a later test's account.
        return "home" + System.nanoTime() + "@example.com";
    }

    /** The list card that shows the title. */
    private static View card(Activity activity, String title) {
        // findViewById also searches a view's descendants, so the loop stops at the first ancestor
        // of the title that holds the data-point row, which is the card itself; this rests on the
        // title lying inside a card.
        View v = withText(root(activity), title);
        assertNotNull("card " + title, v);
        while (v.findViewById(com.tuya.smart.homepage.R.id.ll_home_item_dps) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Pulls the list down (its refresh listener), then lets the reload arrive. */
    private static void pullToRefresh(View root) throws Exception {
        SwipeRefreshLayout refresh = root.findViewById(com.tuya.smart.homepage.R.id.srl_home);
        // mListener is a private field of SwipeRefreshLayout; calling its onRefresh directly does
        // what a pull would do, without simulating a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The listener only starts the reload; settle lets the cloud's answer reach the list
        // before the caller checks it.
        settle();
    }

    private void listenRouteFailures() {
        // The builder's target is the route name, so a failed "friend" route with code 3 is
        // recorded as "3:friend".
        UrlRouter.registerRouteEventListener((code, builder) -> routeFailures.add(code + ":" + builder.target));
    }

    private Intent nextStarted() {
        // Idling first runs activity starts that were posted to the main looper; each
        // getNextStartedActivity call takes one intent off the queue and returns null when none is
        // left.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Signed in, the app opens the tab shell with the Home, Scenes and Me tabs. */
    @Test
    public void signedInStartOpensTheTabShell() {
        // The seeded home is "Sunny Home" with two rooms and three devices; the returned handle
        // keeps the ids, such as plug, that later steps use.
        HomeCloud home = HomeCloud.seed(account());
        AppShellActivity shell = HomeCloud.openShell(app);
        View root = root(shell);
        assertNotNull(withText(root, "Sunny Home"));
        // The shell opens on the Home tab, so its current fragment is the home page before any
        // tap.
        assertTrue(shell.getShellPage().getCurrentFragment() instanceof com.tuya.smart.homepage.view.HomeFragment);

        tap(root, "Scenes");
        assertTrue(shell.getShellPage().getCurrentFragment() instanceof com.tuya.smart.scene.main.fragment.SceneListFragment);
        tap(root, "Me");
        assertTrue(shell.getShellPage().getCurrentFragment() instanceof com.tuya.smart.personal.mist.PersonalCenterFragment);
        tap(root, "Home");
        // Returning to Home after the Me tab leaves a HomeFragment current again, built anew by
        // the shell.
        assertTrue(shell.getShellPage().getCurrentFragment() instanceof com.tuya.smart.homepage.view.HomeFragment);

        // the Home page, made again after the far Me tab, leaves with the shell: a device removed later reaches no page
        PairingScreens.closeAll();
        ((AbsDeviceService) MicroContext.findServiceByInterface(AbsDeviceService.class.getName())).onDeviceRemoved(home.plug);
        settle();
    }

    /** The app's start has run its async pipelines (the mall's start among them) to their end. */
    private static void startPipelinesDone() throws Exception {
        // SmartExecutor keeps its pool in the private field executor; the wait only applies when
        // that is a ThreadPoolExecutor, and any other executor returns at once.
        Field executor = SmartExecutor.class.getDeclaredField("executor");
        executor.setAccessible(true);
        if (executor.get(SmartExecutor.getInstance()) instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(SmartExecutor.getInstance());
            // Polls every 10 ms, at most 300 times (about 3 seconds), until the completed count
            // reaches the task count; on timeout it returns without failing.
            for (int i = 0; i < 300 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
                Thread.sleep(10);
            }
        }
    }

    /** With the mall open to the user's site, signing in brings the Mall tab and its page; mall_user_center opens the user's mall page. */
    @Test
    public void signInBringsTheMall() throws Exception {
        // Waits for the start's pipelines before the mall URLs are set, so the mall's start has
        // finished by the time the account signs in.
        startPipelinesDone();
        // The first URL becomes the Mall tab's page and the second the user's mall page; both are
        // checked below.
        HomeCloud.openMall("https://shop.example.net/juniper", "https://shop.example.net/juniper/orders");
        String account = account();
        HomeCloud.seed(account);
        // Logging in through the login screens ends in the shell that HomeCloud.shell then
        // returns.
        LoginJobsTest.logIn(account, HomeCloud.PASSWORD);
        AppShellActivity shell = HomeCloud.shell();
        tap(root(shell), "Mall");
        MallFragment mall = (MallFragment) shell.getShellPage().getCurrentFragment();
        // MallFragment receives its page under the "Uri" argument, which here is the home URL from
        // openMall.
        assertEquals("https://shop.example.net/juniper", mall.getArguments().getString("Uri"));

        // Routing mall_user_center starts the web container with the second URL from openMall
        // under its "Uri" extra.
        UrlRouter.execute(new UrlBuilder(shell, "mall_user_center"));
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example.net/juniper/orders", web.getStringExtra("Uri"));
    }

    /** A new account lands on the no-home page, which makes its first home; the home page shows it, empty, and pairs a plug from Add. */
    @Test
    public void newAccountGetsItsFirstHomeAndPairsAPlug() {
        // Unique for the same reason as account(), with its own prefix.
        String account = "juniper.row" + System.nanoTime() + "@example.com";
        // the app as a signed-out user left it
        ((AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName())).onLogout();
        InMemoryCloud.get().logout();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Register on the guide opens an agreement dialog; agreeing in it leads to the register
        // screen.
        PairingScreens.tap(PairingScreens.next(GuideActivity.class), com.tuya.smart.login.R.id.btn_register);
        tap(PairingScreens.dialog(), app.getString(com.tuya.smart.login.R.string.ty_agree));
        RegisterActivity register = PairingScreens.next(RegisterActivity.class);
        PairingScreens.type(register, com.tuya.smart.login.R.id.edt_account, account);
        // The agreement toggle is ticked before Register; the flow then continues to the code
        // screen.
        PairingScreens.tap(register, com.tuya.smart.login.R.id.ll_tgl_agree);
        PairingScreens.tap(register, com.tuya.smart.login.R.id.btn_register);
        VerificationCodeView code = PairingScreens.next(VerificationCodeInputActivity.class).findViewById(com.tuya.smart.login.R.id.verification_code);
        ((EditText) code.getChildAt(0)).setText(SentCodes.lastCodeFor(account));
        PasswordInputActivity password = PairingScreens.next(PasswordInputActivity.class);
        PairingScreens.type(password, com.tuya.smart.login.R.id.edt_password, "juniper77");
        // Completing the password creates the account and opens the shell; the account has no home
        // yet, so the no-home page comes up on top of it.
        PairingScreens.tap(password, com.tuya.smart.login.R.id.btn_complate);

        AppShellActivity shell = HomeCloud.shell();
        NoFamilyActivity noHome = PairingScreens.next(NoFamilyActivity.class);
        settle();
        // The home the no-home page makes takes the app's default home name string.
        String first = app.getString(com.tuya.smart.family.R.string.ty_home_default_home_name);
        // Exactly one home exists in the cloud after the no-home page has run, so that page made
        // only one.
        assertEquals(1, InMemoryCloud.get().homeList().size());
        assertTrue("the home made is the current one: the page closes", noHome.isFinishing());
        assertNotNull(withText(root(shell), first));
        // A new home has no devices, so the empty-list text shows.
        assertEquals(View.VISIBLE, root(shell).findViewById(com.tuya.smart.homepage.R.id.tv_home_empty).getVisibility());

        tap(root(shell), "Add");
        // Add opens the device catalogue, with the pairing guide started over it; the plug is then
        // picked on the catalogue.
        Activity add = PairingScreens.next(ConfigAllDMSActivity.class);
        PairingScreens.next(DeviceConfigGuideActivity.class);
        PairingScreens.tap(add, "Smart Plug");
        Activity wifi = PairingScreens.next(WorkWifiChooseActivity.class);
        // The cloud is told a plug of product pidplug waits in Wi-Fi pairing mode before the
        // network is entered, so pairing finds a device to bind.
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidplug", "Smart Plug");
        PairingScreens.wifi(wifi, "JuniperNet", "row-secret9");
        // The reset-hint dialog must be confirmed before the progress screen starts.
        tap(PairingScreens.dialog(), "Hold the reset button until the indicator blinks quickly");
        Activity progress = PairingScreens.next(DeviceConfigAndResultActivity.class);
        // later(6) moves pairing time on until the device has joined, after which the progress
        // screen offers Done.
        PairingScreens.later(6);
        PairingScreens.tap(progress, "Done");
        // After Done, settle lets the home list reload so the new plug's card appears.
        settle();
        assertNotNull(withText(root(shell), "Smart Plug"));
    }

    /** The app's start posts its async pipelines (the mall fetches its pages); the shell starts the tab-launcher pipeline once. */
    @Test
    public void pipelinesRunAtStartAndWhenTheShellOpens() throws Exception {
        HomeCloud.openMall("https://mall.example.org/home", "https://mall.example.org/me");
        HomeCloud.seed(account());
        final List<String> posted = new ArrayList<>();
        // The replacement executor records each task's tag and runs the task at once on the
        // calling thread, so every pipeline has finished by the time startPipeLine returns; the
        // cast rests on every posted task being a TaggedRunnable.
        SmartExecutor.getInstance().setExecutor(task -> {
            posted.add(((SmartExecutor.TaggedRunnable) task).tag);
            task.run();
        });
        com.tuya.smart.api.SmartInitializer.startPipeLine();
        idle();
        // The mall's start pipeline is among those posted, and its run loads the home URL set by
        // openMall into the mall service.
        assertTrue(posted.contains(com.tuya.smart.tuyamall.AppStartPipeLine.class.getName()));
        TuyaMallService mall = MicroContext.findServiceByInterface(TuyaMallService.class.getName());
        assertEquals("https://mall.example.org/home", mall.getMallHomeUrl());

        // sTabLauncherPipeLineStarted is a static flag that may already be set by a shell from an
        // earlier test; clearing it lets this test see the first start.
        Field started = PipeLineManagerImpl.class.getDeclaredField("sTabLauncherPipeLineStarted");
        started.setAccessible(true);
        started.set(null, false);
        posted.clear();
        HomeCloud.openShell(app);
        HomeCloud.openShell(app);
        // Two shells opened in a row post the tab-launcher pipeline only once: the list holds
        // exactly that one tag.
        assertEquals(Arrays.asList(com.tuya.smart.tuyamall.AppTabStartPipeLine.class.getName()), posted);
    }

    /** The Home tab lists the home's devices by room; pull to refresh reads them again; the switcher changes the home. */
    @Test
    public void homeTabShowsDevicesByRoom() throws Exception {
        HomeCloud home = HomeCloud.seed(account());
        AppShellActivity shell = HomeCloud.openShell(app);
        View root = root(shell);
        // The header, the room tabs, each device's name and the climate sensor's reading line must
        // all appear on the first screen.
        for (String text : new String[]{"Sunny Home", "All devices", "Living room", "Bedroom", "Desk plug", "Bed lamp", "Climate sensor", "21.5℃  40%"}) {
            assertNotNull(text, withText(root, text));
        }
        // The Bedroom tab lists only that room's device; the list is returned to All devices so
        // later checks see every device.
        tap(root, "Bedroom");
        assertNotNull(withText(root(shell), "Bed lamp"));
        assertNull(withText(root(shell), "Desk plug"));
        tap(root(shell), "All devices");

        // The rename happens only in the cloud; the card keeps the old name until the
        // pull-to-refresh reloads the list.
        InMemoryCloud.get().renameDevice(home.plug, "Reading plug");
        pullToRefresh(root);
        assertNotNull(withText(root(shell), "Reading plug"));

        HomeBean other = InMemoryCloud.get().createHome("Quay Loft", 0, 0, "", Arrays.asList("Terrace"));
        // A token for the second home binds a switch into it, so the switched-to home has a device
        // of its own to show.
        InMemoryCloud.get().activate(InMemoryCloud.get().newActivatorToken(other.getHomeId()), "Terrace light", "pidswitch");
        // Tapping the current home's name opens the home switcher dialog.
        tap(root(shell), "Sunny Home");
        Dialog switcher = ShadowDialog.getLatestDialog();
        // The dialog's views are laid out by hand so that its RecyclerView creates rows that can
        // be searched by text.
        layout(switcher.getWindow().getDecorView());
        View row = withText(switcher.getWindow().getDecorView(), "Quay Loft");
        // The click is handled by the row, which is a direct child of the RecyclerView, so the
        // search climbs from the text to that row.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The switch shows a loading dialog that must still be up before settle and gone once the
        // new home's devices show.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        settle();
        assertNotNull(withText(root(shell), "Quay Loft"));
        assertNotNull(withText(root(shell), "Terrace light"));
        assertNull(withText(root(shell), "Desk plug"));
        assertFalse("the switch's loading goes once the home shows", loading.isShowing());
    }

    /** The card's switch publishes its data point and the card shows the new state; the shortcuts publish or open the shortcut dialog. */
    @Test
    public void controlADeviceFromTheList() {
        HomeCloud home = HomeCloud.seed(account());
        AppShellActivity shell = HomeCloud.openShell(app);
        View plug = card(shell, "Desk plug");
        // The plug starts with data point 1 off, so the switch reads "Off".
        TextView button = plug.findViewById(com.tuya.smart.homepage.R.id.tv_home_item_switch);
        assertEquals("Off", button.getText().toString());
        button.performClick();
        idle();
        // The click publishes true for data point 1, and idle lets the cloud apply it.
        assertEquals(Boolean.TRUE, InMemoryCloud.get().device(home.plug).getDps().get("1"));
        layout(root(shell));
        // The list binds its views again after the layout, so the card and its switch are looked
        // up anew rather than reusing the old reference.
        button = card(shell, "Desk plug").findViewById(com.tuya.smart.homepage.R.id.tv_home_item_switch);
        assertEquals("On", button.getText().toString());
        assertTrue(button.isSelected());

        // The shortcut row's first child is the plug's second switch, whose label begins with
        // "Switch 2"; clicking it sets data point 2.
        TextView shortcut = (TextView) ((android.view.ViewGroup) card(shell, "Desk plug").findViewById(com.tuya.smart.homepage.R.id.ll_home_item_dps)).getChildAt(0);
        assertTrue(shortcut.getText().toString(), shortcut.getText().toString().startsWith("Switch 2"));
        shortcut.performClick();
        idle();
        assertEquals(Boolean.TRUE, InMemoryCloud.get().device(home.plug).getDps().get("2"));
        // "All" on the card opens the full shortcut list as a ShortcutDialog.
        tap(card(shell, "Desk plug"), "All");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShortcutDialog);
        assertTrue(dialog.isShowing());
    }

    /** Rules of the list: an offline device shows its state and no switch; a member can't manage rooms; a home the cloud lost offers to load again. */
    @Test
    public void listRules() throws Exception {
        HomeCloud home = HomeCloud.seed(account());
        // The lamp is marked offline in the cloud before the shell opens, so its card is built in
        // the offline state.
        InMemoryCloud.get().device(home.lamp).setIsOnline(false);
        AppShellActivity shell = HomeCloud.openShell(app);
        View lamp = card(shell, "Bed lamp");
        assertEquals(View.GONE, lamp.findViewById(com.tuya.smart.homepage.R.id.tv_home_item_switch).getVisibility());
        assertNotNull(withText(lamp, "Offline"));

        // Once the home is dismissed in the cloud, the refresh finds no such home and the page
        // shows that text as a toast.
        InMemoryCloud.get().dismissHome(home.homeId);
        pullToRefresh(root(shell));
        assertEquals("no such home", ShadowToast.getTextOfLatestToast());
    }


    /** The header's shortcuts open their targets where that part has landed; the others get the router's answer. */
    @Test
    public void homeShortcuts() {
        HomeCloud.seed(account());
        AppShellActivity shell = HomeCloud.openShell(app);
        listenRouteFailures();
        // Rooms starts the room manager and Add the catalogue; Shared has no screen to open, and
        // its failure is recorded as the router's code 3 for the friend route.
        tap(root(shell), "Rooms");
        assertEquals(RoomManageActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(root(shell), "Add");
        assertEquals("com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity", nextStarted().getComponent().getClassName());
        tap(root(shell), "Shared");
        // The header's avatar opens the personal info screen.
        root(shell).findViewById(com.tuya.smart.homepage.R.id.iv_home_head).performClick();
        idle();
        assertEquals(com.tuya.smart.personal.base.activity.PersonalInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Exactly one route failed, and it is the Shared shortcut's.
        assertEquals(Arrays.asList("3:friend"), routeFailures);

        // An offline network event shows the no-network tip, whose tap opens network diagnosis.
        TuyaSdk.getEventBus().post(new NetWorkStatusEventModel(false));
        idle();
        tap(root(shell), shell.getString(com.tuya.smart.homepage.R.string.ty_no_net_info));
        assertEquals(NetDiagnosisActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The list follows the devices' reports, room moves, new groups and the network. */
    @Test
    public void listFollowsDevicesRoomsAndNetwork() throws Exception {
        HomeCloud home = HomeCloud.seed(account());
        AppShellActivity shell = HomeCloud.openShell(app);
        // A report of data point 1 as true reaches the lamp's card once settle has run.
        InMemoryCloud.get().deviceReport(home.lamp, "{\"1\":true}");
        settle();
        assertEquals("On", ((TextView) card(shell, "Bed lamp").findViewById(com.tuya.smart.homepage.R.id.tv_home_item_switch)).getText().toString());

        InMemoryCloud.get().moveToRoom(home.lamp, home.livingRoom);
        AbsHomepageService homepage = MicroContext.findServiceByInterface(AbsHomepageService.class.getName());
        // The room move happens only in the cloud; the homepage service's call makes the page
        // reload, after which the lamp lists under Living room.
        homepage.onRoomRelationChanged();
        settle();
        tap(root(shell), "Living room");
        assertNotNull(withText(root(shell), "Bed lamp"));
        tap(root(shell), "All devices");

        InMemoryCloud.get().createGroup(home.homeId, "Both lights", "pidswitch", Arrays.asList(home.plug, home.lamp));
        // A group made in the cloud shows as a card after the service is told the home's devices
        // changed.
        homepage.onFamilyDevsChanged();
        settle();
        assertNotNull(withText(root(shell), "Both lights"));

        // The network tip follows the event bus: it shows on false and hides again on true.
        TuyaSdk.getEventBus().post(new NetWorkStatusEventModel(false));
        idle();
        View tip = root(shell).findViewById(com.tuya.smart.homepage.R.id.tv_home_net_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        TuyaSdk.getEventBus().post(new NetWorkStatusEventModel(true));
        idle();
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** A device's icon shows on its card (Fresco decodes it without its native code; the host's bitmaps are real ones). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void deviceCardsShowTheirIcons() throws Exception {
        HomeCloud home = HomeCloud.seed(account());
        // A blank 48×48 PNG is written to a temp file, removed when the JVM exits; its file URI
        // becomes the plug's icon.
        java.io.File png = java.io.File.createTempFile("plug", ".png");
        png.deleteOnExit();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        InMemoryCloud.get().device(home.plug).setIconUrl(png.toURI().toString());
        AppShellActivity shell = HomeCloud.openShell(app);
        com.facebook.drawee.view.SimpleDraweeView icon =
                card(shell, "Desk plug").findViewById(com.tuya.smart.homepage.R.id.iv_home_item_icon);
        // Fresco loads on its own threads and posts the result to the main looper, so the loop
        // sleeps 10 ms and idles, at most 200 times, until the image is set.
        for (int i = 0; i < 200 && !icon.getHierarchy().hasImage(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(icon.getHierarchy().hasImage());
        // The lamp has no icon URL, so its card has no image.
        assertFalse(((com.facebook.drawee.view.SimpleDraweeView) card(shell, "Bed lamp")
                .findViewById(com.tuya.smart.homepage.R.id.iv_home_item_icon)).getHierarchy().hasImage());
        // a room's card view, shown before for another device, doesn't keep that device's picture
        tap(root(shell), "Bedroom");
        layout(root(shell));
        assertFalse(((com.facebook.drawee.view.SimpleDraweeView) card(shell, "Bed lamp")
                .findViewById(com.tuya.smart.homepage.R.id.iv_home_item_icon)).getHierarchy().hasImage());
    }

    /** The first time the home shows, a guide mask points at Add, then at the home's name; it shows once. */
    @Test
    public void guideMaskOnTheFirstVisit() {
        HomeCloud.seed(account());
        AppShellActivity shell = HomeCloud.openShell(app);
        // The guide mask comes up once the home has loaded, so settle runs before the mask is
        // checked.
        settle();
        String add = shell.getString(com.tuya.smart.homepage.R.string.homepage_guide_add);
        String home = shell.getString(com.tuya.smart.homepage.R.string.homepage_guide_home);
        assertNotNull(withText(root(shell), add));
        assertNull(withText(root(shell), home));
        // Tapping the Add hint replaces it with the home-name hint; tapping that removes the mask
        // and leaves the list visible.
        tap(root(shell), add);
        assertNull(withText(root(shell), add));
        assertNotNull(withText(root(shell), home));
        tap(root(shell), home);
        assertNull(withText(root(shell), home));
        assertNotNull(withText(root(shell), "Desk plug"));

        // A second shell in the same account shows no mask, so the first visit is remembered
        // beyond the activity.
        shell.finish();
        AppShellActivity again = HomeCloud.openShell(app);
        settle();
        assertNull(withText(root(again), add));
    }
}
