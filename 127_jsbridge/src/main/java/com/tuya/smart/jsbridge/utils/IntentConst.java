/*
 * Intent extra key names used when opening and configuring the web container, so the code that
 * sends an intent and the code that reads it use the same strings.
 */
package com.tuya.smart.jsbridge.utils;

public class IntentConst {

    public final static String EXTRA_URI = "Uri";

    public final static String EXTRA_TITLE = "Title";

    public final static String EXTRA_TOOLBAR = "Toolbar";

    public final static String EXTRA_ENABLE_RESET_TITLE_BY_PAGE = "enableResetTitle";

    public final static String EXTRA_NEED_RIGHT_MENU = "enableRightMenu";

    public final static String EXTRA_NEED_LEFT_AREAR = "enableLeftArea";

    public final static String EXTRA_NEED_PAGE_LOADING = "enablePageLoading";

    public static final String EXTRA_FROM_PANNEL = "from_pannel";

    public final static String EXTRA_LOGIN = "Login";

    public static final String EXTRA_HIDE_NAV = "_ty_hideNav";

    public static final String EXTRA_NAV_TITLE = "_ty_navTitle";

    public static final String EXTRA_NAV_TITLE_COLOR = "_ty_navColor";

    public static final String EXTRA_TRANSITION_TYPE = "transition_type";

    public static final String EXTRA_NAV_LEFT_MENU_ID = "leftMenuId";

    public static final String EXTRA_TRANSITION_BOTTOM_TO_TOP = "bottom_to_top";

}
