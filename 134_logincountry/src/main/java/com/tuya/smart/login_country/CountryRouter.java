/*
 * Route names that CountryApp.route switches on to choose which activity to open.
 */
package com.tuya.smart.login_country;

/**
 * 模块内路由规则定义
 *
 */

public final class CountryRouter {

    private CountryRouter() {
    }

    public static final String ACTIVITY_COUNTRY_LIST = "country_list";
    public static final String ACTIVITY_AREA_SELECT = "area_select";
}
