/*
 * Robolectric tests check the micro-framework as set up by the app's start: services by interface,
 * pipeline runs, URL routing, the redirect hook and app events. setUp installs
 * FrameworkTestConfig. tearDown undoes the global state a test may change: module apps, the route
 * event listener, service redirect and the URL interceptor. Route failures are collected as
 * "code:target" strings in a per-instance list. Pipeline runs are read from the shared
 * FrameworkTestPipeLines.RUNS list and filtered to this app's suffix. Asynchronous results are
 * awaited by polling through waitFor.
 */
package com.tuya.smart.framework.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.router.SchemeServiceImpl;
import com.tuya.smart.framework.service.RedirectServiceImpl;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Framework jobs from the app's start (the manifest's Application runs TuyaWrapper.init and the app
 * pipelines): services by interface, pipelines, routing, app events; and the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> routeFailures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FrameworkTestConfig.install();
    }

    @After
    public void tearDown() throws Exception {
        FrameworkTestConfig.resetModuleApps();
        // Passing null removes any listener installed by listenRouteFailures.
        UrlRouter.registerRouteEventListener(null);
        SmartInitializerReset.redirect(false);
        RedirectService redirect = MicroContext.findServiceByInterface(RedirectService.class.getName());
        // Clears the interceptor that TuyaWrapper.registerRouter may have set.
        redirect.registerUrlInterceptor(null);
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void listenRouteFailures() {
        // A null builder is recorded as "null" after the colon; otherwise the builder's target is
        // recorded.
        UrlRouter.registerRouteEventListener((code, builder) ->
                routeFailures.add(code + ":" + (null == builder ? null : builder.target)));
    }

    private Intent nextStarted() {
        // Idles the main looper first so a route posted there has started its activity. Returns
        // null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The started app holds the framework; services are found by interface, once each. */
    @Test
    public void findsServicesByInterfaceFromTheStart() {
        assertSame(app(), MicroContext.getApplication());
        SchemeService scheme = MicroContext.findServiceByInterface(SchemeService.class.getName());
        assertTrue(scheme instanceof SchemeServiceImpl);
        // Looking up through the manager returns the very same instance, so each service is
        // created once.
        assertSame(scheme, MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName()));
        assertTrue(MicroContext.findServiceByInterface(RedirectService.class.getName()) instanceof RedirectServiceImpl);

        List<String> missing = new ArrayList<>();
        // The event listener receives the interface name of a failed lookup, which returns null.
        MicroServiceManager.getInstance().registerServiceEventListener(missing::add);
        assertNull(MicroContext.findServiceByInterface("com.example.NoSuchService"));
        assertTrue(missing.contains("com.example.NoSuchService"));
    }

    /** Rule: a service two threads look up at once is handed to both only once it has started (onCreate done). */
    @Test
    public void aServiceIsHandedOutOnceStarted() throws Exception {
        String name = FrameworkTestService.class.getName() + "$Slow";
        // The first thread starts creating the slow service. The CREATING latch signals that
        // creation is under way, and the main thread's lookup must then wait and get a fully
        // created instance.
        Thread first = new Thread(() -> MicroContext.findServiceByInterface(name));
        first.start();
        assertTrue(FrameworkTestService.SlowImpl.CREATING.await(5, java.util.concurrent.TimeUnit.SECONDS));
        FrameworkTestService.SlowImpl service = MicroContext.findServiceByInterface(name);
        assertTrue(service.created());
        first.join();
    }

    /** The app's pipeline start runs the sync entries in list order, then the async ones; tab launcher once. */
    @Test
    public void appPipelinesRunAtStart() throws Exception {
        String me = FrameworkTestPipeLines.app();
        com.tuya.smart.api.SmartInitializer.startPipeLine();
        // Waits for the async entry, which runs after the sync ones. The first two runs of this
        // app must be First then Second.
        waitFor(() -> FrameworkTestPipeLines.RUNS.contains("Async" + me));
        List<String> mine = runsOf(me);
        assertEquals(Arrays.asList("First" + me, "Second" + me), mine.subList(0, 2));

        // Resets the static once-flag by reflection, since an earlier start in the same process
        // may have set it. Two calls must then produce exactly one run.
        Field started = com.tuya.smart.framework.pipeline.PipeLineManagerImpl.class.getDeclaredField("sTabLauncherPipeLineStarted");
        started.setAccessible(true);
        started.set(null, false);
        PipeLineManager.startTabLauncherPipeLine();
        PipeLineManager.startTabLauncherPipeLine();
        waitFor(() -> FrameworkTestPipeLines.RUNS.contains("TabLauncher" + me));
        // Gives a second, unwanted run time to appear before counting.
        Thread.sleep(100);
        int tab = 0;
        for (String run : runsOf(me)) {
            if (run.startsWith("TabLauncher")) tab++;
        }
        assertEquals(1, tab);
    }

    /** Rule: pipeline entries run in list order; a bad entry is skipped and the rest still run. */
    @Test
    public void pipelineOrderAndBadEntries() throws Exception {
        Field field = ModuleConfigLoader.class.getDeclaredField("pipeLineMap");
        field.setAccessible(true);
        Object saved = field.get(ModuleConfigLoader.getInstance());
        String p = FrameworkTestPipeLines.class.getName();
        Map<String, List<String>> map = new HashMap<>();
        // The list holds Second first, then a missing class, then a class that is not a pipeline,
        // then First. The expected runs are Second then First: list order is kept and both bad
        // entries are skipped.
        map.put(PipeLineManager.PIPE_LINE_APPLICATION_SYNC, Arrays.asList(p + "$Second", "com.example.NoSuchPipeLine",
                FrameworkTestApp.class.getName(), p + "$First"));
        field.set(ModuleConfigLoader.getInstance(), map);
        try {
            String me = FrameworkTestPipeLines.app();
            // Counts earlier runs so that only runs from this start are compared.
            int before = runsOf(me).size();
            PipeLineManager.startSyncApplicationPipeLine();
            List<String> mine = runsOf(me);
            assertEquals(Arrays.asList("Second" + me, "First" + me), mine.subList(before, mine.size()));
        } finally {
            // Restores the loader's real map even if an assertion failed.
            field.set(ModuleConfigLoader.getInstance(), saved);
        }
    }

    /** A scheme url opens its target through the ModuleApp with the query and caller extras. */
    @Test
    public void routesUrlToItsModuleApp() {
        Bundle extras = new Bundle();
        extras.putString("b", "caller");
        // The query gives a=1 and b=query, but the caller's extras also set b, and the expected
        // "caller" shows caller extras win over query values.
        UrlRouter.execute(app(), "syteNo://framework_test?a=1&b=query", extras);
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(FrameworkTestApp.TARGET, intent.getAction());
        assertEquals("framework_test", intent.getStringExtra("target"));
        assertEquals("1", intent.getStringExtra("a"));
        assertEquals("caller", intent.getStringExtra("b"));
    }

    /** Rule: unknown target → code 3, bad scheme / empty url → code 1. */
    @Test
    public void routeFailuresReachTheListener() {
        listenRouteFailures();
        UrlRouter.execute(new UrlBuilder(app(), "no_such_target"));
        UrlRouter.execute(app(), "other://framework_test");
        UrlRouter.execute(app(), "");
        // The unknown target reports code 3. The wrong scheme and the empty url each report code 1
        // with an empty target. No activity starts.
        assertEquals(Arrays.asList("3:no_such_target", "1:", "1:"), routeFailures);
        assertNull(nextStarted());
    }

    /** A web url opens in the web container; the redirect hook (TuyaWrapper.registerRouter) rewrites or stops a route. */
    @Test
    public void webUrlAndRedirectHook() {
        // The hook stops "blocked" through interceptor, rewrites "old_target" to the test app's
        // target with the original params, and passes everything else through.
        TuyaWrapper.registerRouter((builder, callback) -> {
            if ("blocked".equals(builder.target)) {
                callback.interceptor("blocked");
            } else if ("old_target".equals(builder.target)) {
                callback.onContinue(new UrlBuilder(builder.context, FrameworkTestApp.TARGET).putExtras(builder.params));
            } else {
                callback.onContinue(builder);
            }
        });
        listenRouteFailures();

        UrlRouter.execute(app(), "https://example.org/page");
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web container gets the full url in its "Uri" extra.
        assertEquals("https://example.org/page", web.getStringExtra("Uri"));

        UrlRouter.execute(app(), "syteNo://old_target?k=v");
        Intent intent = nextStarted();
        assertEquals(FrameworkTestApp.TARGET, intent.getAction());
        assertEquals("v", intent.getStringExtra("k"));

        // An intercepted route starts nothing and is not reported to the failure listener.
        UrlRouter.execute(app(), "syteNo://blocked");
        assertNull(nextStarted());
        assertTrue(routeFailures.isEmpty());
    }

    /** Rule: a service registered with the RedirectService wins over the config's only while redirect is on. */
    @Test
    public void serviceRedirect() {
        String name = FrameworkTestService.class.getName();
        RedirectService redirect = MicroContext.findServiceByInterface(RedirectService.class.getName());
        redirect.registerService(name, new FrameworkTestService() {
            @Override
            public String name() {
                return "redirected";
            }
        });
        // While redirect is off, the registered service is ignored and the config's implementation
        // answers "config". tearDown turns redirect off again.
        assertEquals("config", ((FrameworkTestService) MicroContext.findServiceByInterface(name)).name());
        SmartInitializerReset.redirect(true);
        assertEquals("redirected", ((FrameworkTestService) MicroContext.findServiceByInterface(name)).name());
    }

    /** Login / logout go to the subscribed ModuleApps as global_user_event with the login flag. */
    @Test
    public void userEventsReachModuleApps() {
        FrameworkTestApp.EVENTS.clear();
        // Each expected entry shows the event name, its extra keys, the login value and the thread
        // it ran on.
        TuyaWrapper.onLogin();
        TuyaWrapper.onLogout(app());
        assertEquals(Arrays.asList("global_user_event:[login]:true:main", "global_user_event:[login]:false:main"),
                FrameworkTestApp.EVENTS);
    }

    /** Rule: an event flagged thread runs off the main thread; an unflagged one sent off main lands on main. */
    @Test
    public void eventThreadFlag() throws Exception {
        FrameworkTestApp.EVENTS.clear();
        UrlRouter.sendEvent("framework_test_thread_event");
        // An event flagged for a thread runs off main, so this waits for it instead of idling the
        // looper.
        waitFor(() -> !FrameworkTestApp.EVENTS.isEmpty());
        assertEquals("framework_test_thread_event:[]:null:worker", FrameworkTestApp.EVENTS.get(0));

        FrameworkTestApp.EVENTS.clear();
        Thread sender = new Thread(TuyaWrapper::onLogin);
        sender.start();
        // Sent from another thread, the login event is not delivered until the main looper is
        // idled, and then it runs on main.
        sender.join();
        assertTrue(FrameworkTestApp.EVENTS.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("global_user_event:[login]:true:main"), FrameworkTestApp.EVENTS);
    }

    /**
     * Keeps runs whose names end with the given app suffix, so runs from other apps sharing the
     * list are ignored.
     */
    private static List<String> runsOf(String app) {
        List<String> mine = new ArrayList<>();
        for (String run : FrameworkTestPipeLines.RUNS) {
            if (run.endsWith(app)) mine.add(run);
        }
        return mine;
    }

    /**
     * Polls for up to about 2 s (200 × 10 ms), then asserts once more so that a condition still
     * false fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Turns service redirect on/off the way TuyaWrapper.registerRouter does. */
    static class SmartInitializerReset {
        /**
         * Service redirect is a static switch on SmartInitializer, so tests turn it on here and
         * tearDown turns it off.
         */
        static void redirect(boolean on) {
            com.tuya.smart.api.SmartInitializer.setEnableServiceRedirect(on);
        }
    }
}
