/*
 * Robolectric helpers shared by the screen tests. `open` builds an activity through `setup` and
 * lays out its window. `dialogText` and `tapDialogText` search the most recent dialog's view tree
 * for a shown `TextView` with exactly the given text, and fail the test when none is found. Each
 * helper that changes the screen ends by idling the main looper, so posted work has run before the
 * next assertion.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the timer and firmware job tests do on screens: open a page, lay it out at phone size, find and tap the texts
 * of the latest dialog.
 */
public final class PanelScreens {

    private PanelScreens() {
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    public static TextView dialogText(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(root);
        TextView view = findText(root, text);
        assertNotNull("dialog shows " + text, view);
        return view;
    }

    public static void tapDialogText(String text) {
        dialogText(text).performClick();
        idle();
    }

    /**
     * Searches depth-first in child order and returns the first match, so when a text appears
     * twice the earlier view in the tree wins. A view that is hidden, or that has a hidden
     * ancestor, is skipped because `isShown` is false.
     */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fixed exact bounds of 1080 by 1920 pixels give lists and dialogs a real size, so rows get
     * bound and can be found by the lookups that follow.
     */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
