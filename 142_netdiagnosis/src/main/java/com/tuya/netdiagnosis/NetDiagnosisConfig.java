/*
 * Process-wide static settings with no instances. Every value lives until the process ends and is
 * shared by all callers, with no synchronization.
 */
package com.tuya.netdiagnosis;

import com.tuya.netdiagnosis.model.DomainPort;

/**
 * Settings of the network diagnosis screen: the hosts to check and how the screen looks.
 */
public final class NetDiagnosisConfig {

    /**
     * Never null: it starts empty, and setUrls turns null into an empty array.
     */
    private static DomainPort[] urls = new DomainPort[0];
    private static boolean lightStatusBar;
    private static int systemBarColor;
    private static boolean supportSendEmail;

    private NetDiagnosisConfig() {
    }

    public static DomainPort[] getUrls() {
        // The stored array itself is returned, so changing its elements changes the shared
        // setting.
        return urls;
    }

    public static void setUrls(DomainPort[] domainPorts) {
        urls = domainPorts == null ? new DomainPort[0] : domainPorts;
    }

    public static boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public static void setLightStatusBar(boolean light) {
        lightStatusBar = light;
    }

    public static int getSystemBarColor() {
        return systemBarColor;
    }

    public static void setSystemBarColor(int color) {
        // The colour is 0 until set.
        systemBarColor = color;
    }

    public static boolean isSupportSendEmail() {
        return supportSendEmail;
    }

    public static void setSupportSendEmail(boolean support) {
        supportSendEmail = support;
    }
}
