/*
 * Maps a numeric member role to its display label: 2 is owner, 1 manager, 0 ordinary member and -1
 * custom member.
 */
package com.tuya.smart.family.base.utils;

import androidx.annotation.StringRes;

import com.tuya.family.base.R;

public final class FamilyRightUtils {

    public static String getMemberTypeName(int memberType) {
        String tyMemberName = "";
        if (memberType == 2) {
            tyMemberName = "@string/ty_owner";
        } else if (memberType == 1) {
            tyMemberName = "@string/ty_manager";
        } else if (memberType == 0) {
            tyMemberName = "@string/family_ordinary_member";
        } else if (memberType == -1) {
            tyMemberName = "@string/family_custom_member";
        }
        return tyMemberName;
    }

    @StringRes
    public static int getMemberTypeNameRes(int memberType) {
        if (memberType == 2) {
            return R.string.ty_owner;
        }
        if (memberType == 1) {
            return R.string.ty_manager;
        }
        if (memberType == 0) {
            return R.string.family_ordinary_member;
        }
        if (memberType == -1) {
            return R.string.family_custom_member;
        }
        // Any role outside 2, 1, 0 and -1 falls back to the ordinary-member label, unlike the
        // string variant, which returns empty text.
        return R.string.family_ordinary_member;
    }

    private FamilyRightUtils() {
    }

}
