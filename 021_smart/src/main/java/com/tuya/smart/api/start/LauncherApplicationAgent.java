/*
 * Keeps the one Application reference the framework reads through MicroContext, and offers
 * app-wide helpers: package, name, version and process queries and running work on the main
 * thread. onCreate must run first: it stores the Application, loads the module config and installs
 * a single lifecycle listener that fans created, started, stopped and destroyed events out to
 * every registered CrossActivityLifecycleCallback. The other getters dereference the Application,
 * so calling them before onCreate throws NullPointerException.
 */
package com.tuya.smart.api.start;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.config.ModuleConfigLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the started Application for the framework: SmartInitializer hands it over in onCreate, which
 * loads the module config and forwards activity lifecycle events to the registered callbacks.
 */
public class LauncherApplicationAgent {
    private static final String TAG = "LauncherApplicationAgent";
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so callbacks can be registered from any thread, even during a dispatch, while
     * the loops iterate a snapshot.
     */
    private final List<CrossActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private Application application;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void onCreate(Application app) {
        // A repeat call with the same Application does nothing, so the config is not reloaded and
        // the listener not registered twice; a different Application replaces the first and
        // registers a further listener.
        if (application == app) {
            return;
        }
        application = app;
        ModuleConfigLoader.getInstance().load(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                for (CrossActivityLifecycleCallback c : callbacks) c.onCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (CrossActivityLifecycleCallback c : callbacks) c.onStarted(activity);
            }

            // Resume, pause and save-state events are not forwarded; the callback interface has
            // only the four other hooks.
            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (CrossActivityLifecycleCallback c : callbacks) c.onStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (CrossActivityLifecycleCallback c : callbacks) c.onDestroyed(activity);
            }
        });
        LogUtil.d(TAG, "started: " + app.getPackageName());
    }

    public Application getApplication() {
        return application;
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    public String getAppName() {
        return String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    public String getAppVersion() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Empty string when the package lookup throws.
            return "";
        }
    }

    public String getProcessName() {
        // Application.getProcessName needs Android 9 (API 28).
        return Application.getProcessName();
    }

    public boolean isMainProcess() {
        // The main process is named after the package, so a secondary process, whose name adds a
        // suffix such as ":remote", gives false.
        return application.getPackageName().equals(getProcessName());
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted to the main looper, so it runs later; on the main thread it runs inline
            // before this method returns.
            handler.post(runnable);
        }
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }
}
