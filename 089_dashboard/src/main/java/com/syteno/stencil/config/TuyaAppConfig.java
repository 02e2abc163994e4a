package com.syteno.stencil.config;

import android.content.Context;

/**
 * The features this build of the app offers.
 */
public final class TuyaAppConfig {

    private static final AppConfigBean APP_CONFIG = new AppConfigBean();

    private TuyaAppConfig() {
    }

    public static AppConfigBean getAppConfigBean(Context context) {
        return APP_CONFIG;
    }

    /** The app's feature switches; this build has no voice assistant. */
    public static class AppConfigBean {

        private boolean supportSpeech;

        public boolean isSupportSpeech() {
            return supportSpeech;
        }
    }
}
