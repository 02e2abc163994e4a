/*
 * Sends member changes as framework events. Each public method fills a Bundle with its own keys.
 * send then adds the "action" key and posts the Bundle under EVENT_FAMILY_MEMBER through
 * UrlRouter. Receivers tell the changes apart by "action" and must read the same key names used
 * here.
 */
package com.tuya.smart.family.base.utils;

import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Tells the rest of the app about member changes: each change goes out as a framework event
 * ("family_member_event") whose "action" names what changed, for any ModuleApp subscribed to it.
 */
public class FamilyEventUtils {
    public static final String EVENT_FAMILY_MEMBER = "family_member_event";

    public static void sendAddMemberEvent(long homeId, String name, int role, long memberId, String headUrl, String account) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        bundle.putString("name", name);
        bundle.putInt("role", role);
        bundle.putLong("memberId", memberId);
        bundle.putString("headUrl", headUrl);
        bundle.putString("account", account);
        // Member data is carried as separate keys, not as a MemberBean, so receivers need no
        // shared bean class.
        send("addMember", bundle);
    }

    public static void sendRemoveMemberEvent(boolean success, long memberId) {
        send("removeMember", result(success, memberId));
    }

    public static void sendResetMemberNameEvent(boolean success, long memberId) {
        send("resetMemberName", result(success, memberId));
    }

    public static void sendResetMemberRoleEvent(boolean success, long memberId) {
        send("resetMemberRole", result(success, memberId));
    }

    /**
     * The country code goes under "countryCode", not under "code" as the parameter name suggests.
     */
    public static void sendAssociateMemberEvent(long memberId, String code, String account, int role) {
        Bundle bundle = new Bundle();
        bundle.putLong("memberId", memberId);
        bundle.putString("countryCode", code);
        bundle.putString("account", account);
        bundle.putInt("role", role);
        send("associateMember", bundle);
    }

    /**
     * The remove, rename and role-change results all share this shape: a success flag and the
     * memberId.
     */
    private static Bundle result(boolean success, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);
        return bundle;
    }

    private static void send(String action, Bundle bundle) {
        // "action" is set last, so it replaces any "action" key a caller may have put in the
        // bundle.
        bundle.putString("action", action);
        UrlRouter.sendEvent(EVENT_FAMILY_MEMBER, bundle);
    }
}
