package com.tuya.smart.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The camera panels' tests: a signed-in user's home with cameras, routes opened as the app opens them. */
final class IpcPanels {
    private IpcPanels() {
    }

    /** Signs a new account in with a home that is its current one. */
    static HomeBean signInWithHome() {
        InMemoryCloud cloud = InMemoryCloud.get();
        cloud.login(null, "ipc" + System.nanoTime() + "@example.com", "secret1");
        HomeBean home = cloud.createHome("Home", 0, 0, "", Collections.singletonList("Hall"));
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** A camera (category "sp") with these data points, paired into the home. */
    static DeviceBean camera(HomeBean home, String name, String[]... dps) {
        InMemoryCloud cloud = InMemoryCloud.get();
        String pid = "ipc-" + System.nanoTime();
        cloud.defineProduct(pid, "Camera", "sp", Arrays.asList(dps));
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), name, pid);
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Routes the target from a screen of the app and builds the screen the router starts. */
    static <T extends Activity> T open(String target, Bundle extras, Class<T> expected) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(from, target).putExtras(extras));
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(target + " opened " + intent);
        }
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /** Closes the screens opened (their cameras let go), then signs out. */
    static void closeAll() {
        for (ActivityController<?> screen : OPENED) {
            screen.pause().stop().destroy();
        }
        OPENED.clear();
        shadowOf(Looper.getMainLooper()).idle();
        InMemoryCloud.get().logout();
    }

    static Bundle camera(String devId) {
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", devId);
        return extras;
    }

    /** Lays a list out on a tall screen, so that every row has its view. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Clicks the view under root that shows this text. */
    static void click(View root, CharSequence text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    static View find(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main loop until the condition holds (work on background threads answers there). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
