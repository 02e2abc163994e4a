/*
 * String keys for routing, menu tags and a preferences flag. ROUTER_SCAN and MENU_TAG_SCAN hold
 * the same value.
 */
package com.tuya.smart.personal.ui.base;

public final class UiConfig {
    public static final String ROUTER_SCAN = "scan";
    public static final String MENU_TAG_SCAN = "scan";
    public static final String MENU_TAG_MYSCENE = "myscene";
    public static final String PREFERENCES_TAB_HAS_NEW = "personal_tab_has_new";
    public static final String ROUTER_PERSONAL_INFO = "personal_info";
}
