/*
 * Tracks the current camera UI theme id: while the stack of pushed ids is not empty, its top
 * overrides Constants.mCurrentThemeId and is what getCurrentThemeId returns. It also stores a
 * panel version and theme per device as ints in its own SharedPreferences file, keyed by device
 * id, and applies them to Constants.
 */
package com.tuya.smart.camera.base.utils;

import androidx.annotation.StyleRes;

import com.tuya.smart.camera.base.R;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Stack;

public final class CameraUIThemeUtils {
    private Stack<Integer> mThemeStack;

    private static class SingletonHolder {
        private static final CameraUIThemeUtils INSTANCE = new CameraUIThemeUtils();
    }

    private CameraUIThemeUtils() {
        mThemeStack = new Stack<>();
    }

    public static CameraUIThemeUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @StyleRes
    public static int getCurrentThemeResId() {
        int themeId;
        // Only id 1 selects newCameraTheme; any other id, including 2 and 0, selects
        // oldCameraTheme.
        if (1 == getCurrentThemeId()) {
            themeId = R.style.newCameraTheme;
        } else {
            themeId = R.style.oldCameraTheme;
        }
        return themeId;
    }

    public static int getCurrentThemeId() {
        Stack<Integer> themeStack = getInstance().getThemeStack();
        if (!themeStack.isEmpty()) {
            return themeStack.peek();
        }
        return Constants.mCurrentThemeId;
    }

    public static void setCurrentThemeId(int themeIDs) {
        // Ignored while any theme is pushed, so a pushed override is not overwritten and the new
        // base value is simply lost.
        if (getInstance().getThemeStack().isEmpty()) {
            Constants.mCurrentThemeId = themeIDs;
        }
    }

    public void pushTheme(int themeIDs) {
        mThemeStack.push(themeIDs);
    }

    public void popTopTheme() {
        // Popping an empty stack does nothing, so an extra pop cannot throw.
        if (!mThemeStack.isEmpty()) {
            mThemeStack.pop();
        }
    }

    public Stack<Integer> getThemeStack() {
        return mThemeStack;
    }

    /**
     * Applies the device's stored settings panel version and theme (the given defaults when none is
     * stored yet); true when nothing is stored, so the device's settings are to be asked for.
     */
    public static boolean getCameraThemeUI(Context context, String devId, int defaultPanelVersion, int defaultTheme) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only the version key decides whether anything is stored; the theme is read with its own
        // default. Example: with nothing stored, both defaults are applied and the method returns
        // true.
        boolean stored = prefs.contains(devId + ".version");
        Constants.mCurrentPanelVersion = prefs.getInt(devId + ".version", defaultPanelVersion);
        setCurrentThemeId(prefs.getInt(devId + ".theme", defaultTheme));
        return !stored;
    }

    /** Keeps and applies the device's settings panel version and theme as the cloud gives them (numbers as text). */
    public static void setCameraThemeUI(Context context, String devId, String panelVersion, String theme) {
        // A null or non-numeric string keeps the current value. Example: "2" and "abc" store
        // version 2 together with the current theme id.
        int version = parse(panelVersion, Constants.mCurrentPanelVersion);
        int themeId = parse(theme, Constants.mCurrentThemeId);
        // apply writes to disk asynchronously; the Constants in memory are updated right after,
        // either way.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(devId + ".version", version).putInt(devId + ".theme", themeId).apply();
        Constants.mCurrentPanelVersion = version;
        // The theme is always stored, but it reaches Constants only when no theme is pushed.
        setCurrentThemeId(themeId);
    }

    private static final String PREFS = "camera_theme_ui";

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
