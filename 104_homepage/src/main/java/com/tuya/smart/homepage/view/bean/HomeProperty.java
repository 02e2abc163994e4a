/*
 * Plain holder pairing a home's Style with an admin flag.
 */
package com.tuya.smart.homepage.view.bean;

public class HomeProperty {
    private Style style;
    private boolean isAdmin;

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }
}
