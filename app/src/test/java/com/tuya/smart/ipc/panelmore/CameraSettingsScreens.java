package com.tuya.smart.ipc.panelmore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.devicecontrol.CameraControlJobsTest;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The camera settings tests' start: a signed-in user's camera with the given data points, its
 * settings pages opened with the intents their callers build, and their list rows.
 */
final class CameraSettingsScreens {
    private CameraSettingsScreens() {
    }

    static void signIn() {
        InMemoryCloud.get().login(null, "cam" + System.nanoTime() + "@example.com", "secret1");
    }

    /** A camera (category "sp") with these data points ({id, code, name, type, mode[, property]}) in a new home. */
    static DeviceBean newCamera(String[]... dps) {
        return CameraControlJobsTest.newCamera(dps);
    }

    static Object dp(DeviceBean camera, String id) {
        return CameraControlJobsTest.dp(camera, id);
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPEN = new java.util.ArrayList<>();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        T page = controller.get();
        settle(page);
        return page;
    }

    /** Leaves every page the test opened, the last first. */
    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }

    static void settle(Activity page) {
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static StringBuilder texts(View root, StringBuilder out) {
        if (root instanceof TextView) {
            out.append('[').append(((TextView) root).getText()).append(']');
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The settings list's row showing the text. */
    static View row(Activity page, String text) {
        RecyclerView list = page.findViewById(com.tuya.smart.camera.base.R.id.rv_common_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text + " among " + texts(page.getWindow().getDecorView(), new StringBuilder()));
    }

    /** Flips the switch of the row and lets the camera's answer come back. */
    static void toggle(Activity page, String text) {
        View row = row(page, text);
        ((android.widget.CompoundButton) row.findViewById(com.tuya.smart.camera.uiview.R.id.sb_switch)).toggle();
        settle(page);
    }

    /** The view showing the text in the dialog opened last. */
    static TextView inDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : withText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no dialog showing " + text);
        }
        return view;
    }

    /** Taps the row and lets the camera's answer come back. */
    static void tap(Activity page, String text) {
        row(page, text).performClick();
        settle(page);
    }
}
