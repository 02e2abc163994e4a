/*
 * Route target names and "familyAction" action values that FamilyApp.route compares with
 * TextUtils.equals. The ACTION_ values travel in the bundle's "action" extra under target
 * "familyAction", while the ACTIVITY_ values are route targets themselves.
 */
package com.tuya.smart.family;

public final class FamilyRouter {
    private FamilyRouter() {
    }

    public static final String ACTION_NO_FAMILY = "no_family";
    public static final String ACTION_ADD_MEMBER = "add_member";
    public static final String ACTION_RN_ADD_MEMBER = "rn_add_member";

    public static final String ACTIVITY_FAMILY_MANAGE = "family_manage";  //家庭管理
    public static final String ACTIVITY_ADD_FAMILY = "add_family";// 设置家庭
    public static final String ACTIVITY_COMPLETE_FAMILY = "complete_family"; //完善家庭
    public static final String ACTIVITY_ROOM_MANAGE = "room_manage"; // 房间管理
    public static final String ACTIVITY_FAMILY_SETTING = "family_setting";//家庭设置
    public static final String ACTIVITY_TYSH_FAMILY_SETTING = "tysh_family_setting";//家庭设置-定制

    /**
     * Also an "action" value for the "familyAction" target, handled by FamilyApp.updateFamily.
     */
    public static final String ACTION_UPDATE_LOCATION = "update_family_location";
}
