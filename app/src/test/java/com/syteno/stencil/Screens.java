package com.syteno.stencil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the job tests share: signing in to the cloud stand-in, routing as the app does, opening the
 * screen that a route or a screen started, and finding views on it.
 */
public final class Screens {
    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs an account in (the cloud makes it on first sign-in), named by this run so tests don't share it. */
    public static User signIn(String name) {
        InMemoryCloud.get().login(null, name + System.nanoTime() + "@example.com", "secret1");
        return InMemoryCloud.get().getUser();
    }

    /** Routes to a target from a screen of the app and returns the screen intent it started. */
    public static Intent route(String target, Bundle extras) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(host, UrlRouter.getScheme() + "://" + target, extras);
        return started();
    }

    public static Intent started() {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return intent;
    }

    /** Opens the next started screen, which must be of the given class, laid out at phone size. */
    public static <T extends Activity> T next(Class<T> cls) {
        return open(cls, started());
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    public static void layout(View root) {
        idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The shown view whose text is the given text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view (the row around a text: its clickable parent) and lets the answers arrive. */
    public static void tap(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    public static Bundle extras(String... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }
}
