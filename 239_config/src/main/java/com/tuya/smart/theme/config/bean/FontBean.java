/*
 * Holds the regular and bold app font names as plain strings, filled by either constructor or by
 * the setters.
 */
package com.tuya.smart.theme.config.bean;

/**
 * The app's font families; empty means the system font.
 */
public class FontBean {
    private String appFont;
    private String appBoldFont;

    public FontBean() {
    }

    /**
     * Regular font first, then bold.
     */
    public FontBean(String appFont, String appBoldFont) {
        this.appFont = appFont;
        this.appBoldFont = appBoldFont;
    }

    public String getAppFont() {
        return appFont;
    }

    public void setAppFont(String appFont) {
        this.appFont = appFont;
    }

    public String getAppBoldFont() {
        return appBoldFont;
    }

    public void setAppBoldFont(String appBoldFont) {
        this.appBoldFont = appBoldFont;
    }
}
