/*
 * Routes named actions from the module system to the member screens for adding a member, linking
 * an account and showing one member's details. Each branch reads the caller's Bundle, turns its
 * values into Intent extras and starts an activity from the given Context. That Context must be an
 * Activity, because every start call casts it to one. The member-info action first fetches the
 * home's member list through the home SDK and opens the detail screen only from the async
 * callback.
 */
package com.tuya.smart.familymember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.family.base.utils.TemporaryUserUtils;
import com.tuya.smart.familymember.activity.AddMemberActivity;
import com.tuya.smart.familymember.activity.FamilyMemberActivity;
import com.tuya.smart.familymember.activity.LinkedAccountActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class FamilyMemberApp extends ModuleApp {
    private final static String TAG = FamilyMemberApp.class.getSimpleName();

    @Override
    public void route(Context context, String action, Bundle bundle, int requestCode) {
        // This action reads homeId with getLong, so a homeId the caller stored as a String reads
        // as 0 here. The RN add and link actions below instead parse homeId from a string.
        if (TextUtils.equals(action, FamilyMemberRouter.ACTION_ADD_MEMBER)) {
            // A temporary user is sent to toCompleteUserInfo and no add screen opens; the same
            // guard also starts the two branches below.
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
                return;
            }
            Intent intent = new Intent(context, AddMemberActivity.class);
            long homeId = bundle.getLong("homeId");
            intent.putExtra("homeId", homeId);
            // familyName and role are copied only when the caller set them, so AddMemberActivity
            // finds those extras absent rather than null or 0.
            if (bundle.containsKey("familyName")) {
                intent.putExtra(AddMemberActivity.KEY_FAMILY_NAME, bundle.getString("familyName"));
            }
            if (bundle.containsKey("role")) {
                intent.putExtra(AddMemberActivity.KEY_ROLE, bundle.getInt("role"));
            }

            ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
        } else if (TextUtils.equals(action, FamilyMemberRouter.ACTION_RN_ADD_MEMBER) || TextUtils.equals(action, FamilyMemberRouter.ACTION_TYSH_FAMILY_ADD_MEMBER_RN)) {
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
                return;
            }
            String homeId = bundle.getString("homeId");
            try {
                Intent intent = new Intent(context, AddMemberActivity.class);
                // The rn extra tells AddMemberActivity it was opened from the RN flow, which
                // changes how it reports a successful add.
                intent.putExtra("rn", true);
                // A missing or non-numeric homeId string makes Long.valueOf throw
                // NumberFormatException. The catch below handles it, so nothing opens and the
                // error is only printed.
                intent.putExtra(AddMemberActivity.KEY_HOME_ID, Long.valueOf(homeId));
                ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(action, FamilyMemberRouter.ACTION_TYSH_FAMILY_LINK_MEMBER_RN)) {
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
                return;
            }
            String strHomeId = bundle.getString("homeId");
            // homeId stays null when parsing fails. The link screen then still opens, but without
            // a KEY_HOME_ID extra, unlike the add branch, which opens nothing.
            Long homeId = null;
            try {
                homeId = Long.parseLong(strHomeId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Bundle.getLong and getBoolean return 0 and false for missing keys, so an absent
            // memberId or isAdmin reaches LinkedAccountActivity as those defaults.
            long memberId = bundle.getLong(AddMemberActivity.KEY_MEMBER_ID);
            boolean isAdmin = bundle.getBoolean("isAdmin");
            Intent intent = new Intent(context, LinkedAccountActivity.class);
            if (null != homeId) {
                intent.putExtra(AddMemberActivity.KEY_HOME_ID, homeId);
            }
            intent.putExtra(AddMemberActivity.KEY_MEMBER_ID, memberId);
            intent.putExtra("isAdmin", isAdmin);
            intent.putExtra("rn", true);
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else if (TextUtils.equals(action, FamilyMemberRouter.ACTION_FAMILY_MEMBER_RN)) {
            String memberId = bundle.getString("memberId");
            String homeId = bundle.getString("homeId");
            String roleType = bundle.getString("role");

            try {
                // All three ids arrive as strings. A null or malformed value throws during parsing
                // and the catch drops the request, so no query is made.
                queryMemberInfo(context, Long.parseLong(homeId), Long.parseLong(memberId), Integer.parseInt(roleType));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (TextUtils.equals(action, FamilyMemberRouter.ACTION_FAMILY_MEMBER)) {
            Intent intent = new Intent(context, FamilyMemberActivity.class);
            // The whole incoming bundle is forwarded, so FamilyMemberActivity reads exactly the
            // keys the caller set.
            intent.putExtras(bundle);
            ActivityUtils.startActivityForResult((Activity) context, intent, 0, 0, false);
        }
    }

    /**
     * Loads the home's member list and opens the detail screen for the entry whose id equals
     * memberId.
     */
    private void queryMemberInfo(Context context, long homeId, final long memberId, final int role) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                boolean isAdmin = role >= 1;
                for (MemberBean memberBean : memberBeans) {
                    if (user != null && TextUtils.equals(user.getUid(), memberBean.getUid())) {
                        isAdmin = memberBean.isAdmin();
                        break;
                    }
                }
                // Only the first entry with a matching memberId is converted. If none matches, no
                // screen opens.
                for (MemberBean memberBean : memberBeans) {
                    if (memberId != memberBean.getMemberId()) {
                        continue;
                    }
                    // The SDK bean is copied field by field into the family-base MemberBean, and
                    // that copy is put into the bundle as a Serializable under "member".
                    com.tuya.smart.family.base.bean.MemberBean familyMember = new com.tuya.smart.family.base.bean.MemberBean();
                    familyMember.setMemberName(memberBean.getNickName());
                    familyMember.setAccount(memberBean.getAccount());
                    familyMember.setAdmin(memberBean.isAdmin());
                    familyMember.setHomeId(memberBean.getHomeId());
                    familyMember.setMemberId(memberBean.getMemberId());
                    familyMember.setHeadUrl(memberBean.getHeadPic());
                    familyMember.setUid(memberBean.getUid());
                    familyMember.setMemberStatus(memberBean.getMemberStatus());
                    familyMember.setRole(memberBean.getRole());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("member", familyMember);
                    // The caller's role value is forwarded unchanged under "role", separate from
                    // the member's own role copied above.
                    bundle.putInt("role", role);
                    Intent intent = new Intent(context, FamilyMemberActivity.class);
                    intent.putExtras(bundle);
                    ActivityUtils.startActivityForResult((Activity) context, intent, 0, 0, false);
                    break;
                }
            }

            @Override
            public void onError(String code, String error) {
                // On failure only a log entry is written, and no screen opens.
                L.e(TAG, "query family member list error " + code + " " + error);
            }
        });
    }

}
