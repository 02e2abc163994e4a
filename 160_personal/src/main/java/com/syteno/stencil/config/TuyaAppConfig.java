package com.syteno.stencil.config;

import android.content.Context;

import com.tuya.smart.personal.R;

/**
 * The app's build configuration: which integrations this app offers (resource booleans).
 */
public final class TuyaAppConfig {
    private TuyaAppConfig() {
    }

    public static AppConfigBean getAppConfigBean(Context context) {
        return new AppConfigBean(context.getResources().getBoolean(R.bool.is_echo_support),
                context.getResources().getBoolean(R.bool.is_google_home_support));
    }

    /** The integrations switched on for this build. */
    public static final class AppConfigBean {
        private final boolean supportEcho;
        private final boolean supportGoogleHome;

        AppConfigBean(boolean supportEcho, boolean supportGoogleHome) {
            this.supportEcho = supportEcho;
            this.supportGoogleHome = supportGoogleHome;
        }

        public boolean isSupportEcho() {
            return supportEcho;
        }

        public boolean isSupportGoogleHome() {
            return supportGoogleHome;
        }

        /** This build has the scene module. */
        public boolean isSupportScene() {
            return true;
        }

        /** This build has no voice assistant. */
        public boolean isSupportSpeech() {
            return false;
        }
    }
}
