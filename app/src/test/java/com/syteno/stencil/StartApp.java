/*
 * Starts the app under Robolectric the way a device would and prints where it lands, then
 * optionally follows one route. start() prepares the application, registers a router failure
 * listener and, if asked, seeds the cloud's web white lists, all before the launcher is built, so
 * the first screen already sees them. openNext() is the shared step: it drains the main looper,
 * takes the next activity the app asked to start, builds it with that intent, and prints its
 * visible texts and a PNG. The screen openNext() returns becomes the context the optional route
 * starts from.
 */
package com.syteno.stencil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start under Robolectric (README "Start"): the Application starts from the manifest, then the
 * launcher; prints the screen it lands on (visible texts, PNG under app/target/). With -Droute=<target or url>
 * (and -Dextras=key=value,...) it then opens that target through UrlRouter and prints what opened, or what
 * the router said; -Dwhitelist=host,... puts hosts on the cloud's web white lists first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        // an installed app has a native library folder (RN panels' SoLoader reads it); empty here, as the
        // native libraries have no host build
        java.io.File libs = new java.io.File(app.getCacheDir(), "lib");
        // The folder is created before its path is handed out, so code that lists nativeLibraryDir
        // finds a real, empty directory rather than a missing one.
        libs.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        // The listener prints the router's failure code together with the target and, only when
        // present and non-empty, the original URL; a null builder prints "target=null" and no URL.
        UrlRouter.registerRouteEventListener((code, builder) -> System.out.println("[start] router failed: code "
                + code + " target=" + (null == builder ? null : builder.target)
                + (null == builder || null == builder.originUrl || builder.originUrl.isEmpty() ? "" : " url=" + builder.originUrl)));

        // -Dwhitelist=host,...: the cloud's web white lists hold these hosts (the legacy browser's domainWhiteList in
        // "client.conf", the web container's include patterns in "client.url.conf"), so their pages get the token and bridges
        String hosts = System.getProperty("whitelist", "");
        if (!hosts.isEmpty()) {
            // The hosts are split on commas with no trimming, so "a.com,b.com" gives ["a.com",
            // "b.com"], while "a.com, b.com" keeps the leading space on the second host.
            JSONArray list = new JSONArray(Arrays.asList((Object[]) hosts.split(",")));
            // Both records get the same hosts in different shapes: "client.conf" stores the list
            // as JSON text, while "client.url.conf" stores the array itself.
            InMemoryCloud.get().records("client.conf").add(new JSONObject().fluentPut("domainWhiteList", list.toJSONString()));
            InMemoryCloud.get().records("client.url.conf").add(new JSONObject().fluentPut("include", list));
        }
        // setup() runs the launcher through create, start and resume; it normally asks for the
        // next screen, which openNext() then picks up from the shadow application.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("[start] launcher finished: " + launcher.isFinishing());
        // current is null when the launcher started nothing, and the route below then falls back
        // to the application as its context.
        Activity current = openNext(app, "launcher");

        String route = System.getProperty("route");
        if (null != route && !route.isEmpty()) {
            Bundle extras = new Bundle();
            String pairs = System.getProperty("extras", "");
            // An empty property still splits into one empty pair. eq > 0 skips pairs with no '='
            // or no key, so "=x" is dropped, "k=" keeps an empty value, and "a=1, b = 2" gives
            // a="1" and b="2".
            for (String pair : pairs.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    extras.putString(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
            // Only the keys are printed, sorted by the TreeSet so the line reads the same on every
            // run whatever the Bundle's order.
            System.out.println("[start] route: " + route + " extras: " + new java.util.TreeSet<>(extras.keySet()));
            android.content.Context from = null != current ? current : app;
            // A value containing "://" is passed to the router as a full URL; anything else is
            // treated as a bare target name and wrapped in a UrlBuilder.
            if (route.contains("://")) {
                UrlRouter.execute(from, route, extras);
            } else {
                UrlRouter.execute(new UrlBuilder(from, route).putExtras(extras));
            }
            // Idling here lets the router's posted work run before openNext() looks for the
            // activity it started.
            shadowOf(Looper.getMainLooper()).idle();
            openNext(app, "route " + route);
        }
    }

    private static Activity openNext(Application app, String what) throws Exception {
        // Activity starts can be posted to the main looper, so it is drained before the shadow
        // application is asked for the next started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An intent without a component names no class to build, so it is printed and nothing
        // opens.
        if (null == intent || null == intent.getComponent()) {
            System.out.println("[start] " + what + ": no activity opened" + (null == intent ? "" : " (intent " + intent + ")"));
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Passing the started intent to buildActivity makes its extras reach the new screen; a
        // second idle then lets the screen's posted loading finish before its texts are read.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[start] " + what + " opened: " + cls.getName());
        View decor = activity.getWindow().getDecorView();
        for (String text : visibleTexts(decor, new ArrayList<>())) {
            System.out.println("[start]   text: " + text);
        }
        System.out.println("[start]   png: " + savePng(decor, cls.getSimpleName()).getPath());
        return activity;
    }

    /**
     * The walk is depth first and skips a whole subtree as soon as a view is not VISIBLE. Empty
     * texts are left out, and a WebView is reported by the last URL its shadow loaded. The same
     * list is returned so the calls can add to it.
     */
    private static List<String> visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (null != text && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof android.webkit.WebView) {
            out.add("web page " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    private static File savePng(View view, String name) throws Exception {
        // A view that was never laid out has width 0, so it is measured and laid out at 1080 by
        // 1920 before drawing; otherwise its own size is used.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        if (view.getWidth() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the "target" folder has to exist
        // already; each run overwrites start-<SimpleName>.png.
        File file = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
