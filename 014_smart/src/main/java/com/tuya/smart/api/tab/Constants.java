/*
 * Holds tab names and the intent extra key that picks the starting tab, whose value is matched
 * against each tab config's name.
 */
package com.tuya.smart.api.tab;

public class Constants {

    public static final String TY_TAB_HOME = "ty_device";

    public static final String TY_TAB_SCENE = "ty_scene";

    public static final String TY_TAB_PROFILE = "ty_personal";

    public static final String TY_TAB_MALL = "mall";

    public static final String TAB_PARAM = "tab";
}
