/*
 * Static entry point that looks views up by name or class and switches themes, passing each call
 * to UiKitViewFactory.
 */
package com.tuya.smart.uikit;

import androidx.annotation.NonNull;

import com.tuya.smart.uikit.internal.UiKitViewFactory;

public class UiKit {

    public static <T extends BaseView> T getViewByName(@NonNull String className) {
        return UiKitViewFactory.getViewByName(className);
    }

    public static <T extends BaseView> T getViewByClass(@NonNull Class className) {
        // The fully qualified class name serves as the lookup key.
        return getViewByName(className.getName());
    }

    public static void switchTheme(String scene) {
        UiKitViewFactory.switchTheme(scene);
    }
}
