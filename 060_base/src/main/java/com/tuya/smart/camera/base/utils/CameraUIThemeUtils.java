package com.tuya.smart.camera.base.utils;

import androidx.annotation.StyleRes;

import com.tuya.smart.camera.base.R;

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

    /**
     * Only theme 1 maps to newCameraTheme; 2 and every other id map to oldCameraTheme.
     */
    @StyleRes
    public static int getCurrentThemeResId() {
        int themeId;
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

    /**
     * Ignored while any theme is pushed, so a pushed theme keeps precedence; set the id again once
     * the stack is empty.
     */
    public static void setCurrentThemeId(int themeIDs) {
        if (getInstance().getThemeStack().isEmpty()) {
            Constants.mCurrentThemeId = themeIDs;
        }
    }

    public void pushTheme(int themeIDs) {
        mThemeStack.push(themeIDs);
    }

    /**
     * Popping an empty stack does nothing.
     */
    public void popTopTheme() {
        if (!mThemeStack.isEmpty()) {
            mThemeStack.pop();
        }
    }

    public Stack<Integer> getThemeStack() {
        return mThemeStack;
    }
}
