package com.tuya.smart.uikit.internal;

import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.uikit.BaseView;

/**
 * Creates ui kit views: the view suite config (view_suite_config.json) maps a view name to the
 * class that draws it; a name the config does not map is taken as the class name itself.
 */
public class UiKitViewFactory {

    private static final String TAG = "UiKitViewFactory";

    @SuppressWarnings("unchecked")
    public static <T extends BaseView> T getViewByName(String className) {
        String implName = UiKitConfig.getInstance().getViewClassByName(className);
        if (TextUtils.isEmpty(implName)) {
            implName = className;
        }
        try {
            return (T) Class.forName(implName).newInstance();
        } catch (Exception e) {
            LogUtil.e(TAG, "create view " + implName + " failed", e);
            return null;
        }
    }

    /**
     * Chooses the view suite config file of a scene; it is read when the first view is made.
     */
    public static void switchTheme(String scene) {
        if (!TextUtils.isEmpty(scene)) {
            UiKitConfig.updateConfig(scene);
        }
    }
}
