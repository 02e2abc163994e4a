package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.xplatform.PlatformPluginManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The RN panel host's part, as its JS engine can't run here: RnTestHost's React context (its JS side records what
 * native code sends: device events and view events), the plug-in packages the app lists for a business type (x_platform_config.json) with their modules and view managers by name,
 * and the panel activity (asks permissions, hands activity results on to the context).
 */
public final class RnHost {

    /** The panel screen the plug-ins run in. */
    public static class PanelActivity extends AppCompatActivity implements PermissionAwareActivity {
        public PermissionListener permissionListener;
        public int permissionRequest;
        ReactApplicationContext context;

        @Override
        public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
            permissionListener = listener;
            permissionRequest = requestCode;
        }

        /** The user answers the last permission request. */
        public void answerPermission(boolean granted) {
            permissionListener.onRequestPermissionsResult(permissionRequest, new String[]{"permission"},
                    new int[]{granted ? 0 : -1});
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            context.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** What native code sent to JS: name, data and (view events) the view's tag. */
    public static final class Event {
        public final String name;
        public final Object data;
        public final int viewTag;

        Event(String name, Object data, int viewTag) {
            this.name = name;
            this.data = data;
            this.viewTag = viewTag;
        }

        public JavaOnlyMap map() {
            return (JavaOnlyMap) data;
        }
    }

    public final ReactApplicationContext context;
    public final PanelActivity activity;
    private final RnTestHost js;
    private final Map<String, NativeModule> modules = new HashMap<>();
    private final Map<String, ViewManager> managers = new HashMap<>();
    private final FrameLayout root;
    private int nextTag = 1;

    private RnHost(String bizType, Intent intent) throws Exception {
        activity = Robolectric.buildActivity(PanelActivity.class, intent).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        js = new RnTestHost(activity.getApplication());
        context = js.context;
        activity.context = context;
        context.onHostResume(activity);
        for (Class<?> c : PlatformPluginManager.instance(activity.getApplication()).getRctPackageByBizType(bizType)) {
            ReactPackage p = (ReactPackage) c.getConstructor().newInstance();
            for (NativeModule m : p.createNativeModules(context)) {
                modules.put(m.getName(), m);
            }
            for (ViewManager v : p.createViewManagers(context)) {
                managers.put(v.getName(), v);
            }
        }
    }

    /** The host of a business type's plug-ins ("panel", "camera") on a panel screen opened with this intent. */
    public static RnHost start(String bizType, Intent intent) throws Exception {
        return new RnHost(bizType, intent);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        T m = (T) modules.get(name);
        assertNotNull("the host has module " + name, m);
        return m;
    }

    /** A view of the named manager, as the UI manager creates it for a JS component, with its tag, on the panel's root view. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String manager) {
        ViewManager m = managers.get(manager);
        assertNotNull("the host has view manager " + manager, m);
        T view = (T) m.createView(new ThemedReactContext(context, activity), null);
        view.setId(nextTag++);
        root.addView(view);
        return view;
    }

    /** Sets JS props on a view through its manager (the @ReactProp setters), e.g. "value", true. */
    @SuppressWarnings("unchecked")
    public void props(String manager, View view, Object... keysAndValues) {
        managers.get(manager).updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
    }

    /** The events of a name that native code sent to JS (device events and view events), oldest first. */
    public List<Event> events(String name) {
        List<Event> out = new ArrayList<>();
        for (Object[] call : js.jsCalls) {
            if ("emit".equals(call[1]) && name.equals(call[2])) {
                out.add(new Event(name, call[3], 0));
            } else if ("receiveEvent".equals(call[1]) && name.equals(call[3])) {
                out.add(new Event(name, call[4], (Integer) call[2]));
            }
        }
        return out;
    }

    public Event last(String name) {
        List<Event> all = events(name);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Runs the main loop until the condition holds (plug-ins answer from their own and the SDK's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the panel opened for a result, started as the system would. */
    public <T extends Activity> T opened(Class<T> cls) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A screen the panel opened for a result finished: its result goes back to the panel screen. */
    public void resultOf(Activity finished) {
        com.tuya.smart.deviceconfig.PairingScreens.handBack(finished, activity);
    }

    /** Lays a view out at a size and runs what it posted. */
    public static void layout(View view, int width, int height) {
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        idle();
    }

}
