/*
 * Entry point of the family module. route maps a target string, or for "familyAction" an "action"
 * extra in the bundle, to opening a family screen, sending temporary users to complete their
 * account, or updating a home's location through the home SDK. invokeEvent reacts to the global
 * user event: on login it registers FamilyInstance's shared invite listener with the home manager
 * and checks the clipboard once, and on logout it removes that same listener. Most branches cast
 * the context to Activity, so callers must pass an Activity.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.base.utils.TemporaryUserUtils;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.share.ShareInvitationObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class FamilyApp extends ModuleApp {
    private static final String TAG = FamilyApp.class.getSimpleName();

    /**
     * Unknown targets, and "familyAction" with an unknown action, do nothing. Only the tysh
     * setting branch checks the bundle for null; the others read it directly and need one.
     */
    public void route(final Context context, String target, final Bundle bundle, final int requestCode) {
        if (TextUtils.equals(target, "familyAction")) {
            String action = bundle.getString("action");
            // compareAndSet flips the flag from false to true atomically, so while it stays true,
            // later no-family requests launch nothing.
            if (TextUtils.equals(action, FamilyRouter.ACTION_NO_FAMILY) && NoFamilyActivity.isShow.compareAndSet(false, true)) {
                L.i(TAG, "start NoFamilyActivity  ----");
                // The activity is started only from BlurBehind's completion callback, not straight
                // away.
                BlurBehind.getInstance().execute((Activity) context, new BlurBehind.OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        Intent intent = new Intent(context, NoFamilyActivity.class);
                        intent.putExtras(bundle);
                        // Opens the no-family screen without a transition animation.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                });

            } else if (TextUtils.equals(action, FamilyRouter.ACTION_ADD_MEMBER)) {
                // Temporary users are sent to complete their user info instead of reaching the
                // add-member route; the RN variant below does the same.
                if (TemporaryUserUtils.isTemporaryUser()) {
                    TemporaryUserUtils.toCompleteUserInfo(context);
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, FamilyRouter.ACTION_ADD_MEMBER, bundle));
                }
            } else if (TextUtils.equals(action, FamilyRouter.ACTION_RN_ADD_MEMBER)) {
                if (TemporaryUserUtils.isTemporaryUser()) {
                    TemporaryUserUtils.toCompleteUserInfo(context);
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, FamilyRouter.ACTION_RN_ADD_MEMBER, bundle));
                }
            } else if (TextUtils.equals(action, FamilyRouter.ACTION_UPDATE_LOCATION)) {
                updateFamily(bundle);
            }
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_FAMILY_MANAGE)) {
            toFamilyManagePage(context, bundle);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_ADD_FAMILY)) {
            Intent intent = new Intent(context, AddFamilyActivity.class);
            intent.putExtras(bundle);
            ActivityUtils.startActivity((Activity) context, intent, 3, false);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_ROOM_MANAGE)) {
            Intent intent = new Intent(context, RoomManageActivity.class);
            intent.putExtras(bundle);
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_COMPLETE_FAMILY)) {
            Intent intent = new Intent(context, AddFamilyActivity.class);
            intent.setAction("complete_family");
            // A bundle without "family_id" yields home id 0.
            intent.putExtra("home_id", bundle.getLong("family_id", 0L));
            intent.putExtra("_needlogin_", true);
            // A caller waiting for the result must match request code 20000 in onActivityResult.
            ActivityUtils.startActivityForResult((Activity) context, intent,
                    20000,
                    3, false);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_FAMILY_SETTING)) {
            Intent intent = new Intent(context, FamilySettingActivity.class);
            intent.putExtras(bundle);
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_TYSH_FAMILY_SETTING)) {
            // A missing "homeId" reads as 0.
            if (bundle != null) {
                long homeId = bundle.getLong("homeId");
                getToHomeSetting(context, bundle, homeId);
            }
        }
    }

    private void getToHomeSetting(Context context, Bundle bundle, final long homeId) {
        // If the SDK returns no HomeBean for this id, no screen opens.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            Intent intent = new Intent(context, FamilySettingActivity.class);
            // The bean is put into the caller's own bundle, so that bundle is changed as well.
            bundle.putSerializable("familybean", (Serializable) homeBean);
            intent.putExtras(bundle);
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        }
    }

    /**
     * Missing keys read as 0 or null. Country, province and city are not sent to updateHome; they
     * only go into the location-change event.
     */
    private void updateFamily(final Bundle bundle) {
        final long homeId = bundle.getLong("homeId");
        final String familyName = bundle.getString("familyName");
        final double lat = bundle.getDouble("lat");
        final double lng = bundle.getDouble("lng");
        final String country = bundle.getString("country");
        final String province = bundle.getString("province");
        final String city = bundle.getString("city");
        final String address = bundle.getString("address");

        // Longitude is passed before latitude here.
        TuyaHomeSdk.newHomeInstance(homeId).updateHome(familyName, lng, lat, address, new IResultCallback() {
            // A failed update is dropped, so no event follows.
            public void onError(String code, String error) {

            }

            public void onSuccess() {
                // With no AbsFamilyService registered, the successful update sends no event.
                AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                if (null == absFamilyService) {
                    return;
                }
                long currentHomeId = absFamilyService.getCurrentHomeId();
                // The event goes out only for the currently selected home; for example, updating
                // home 42 while home 7 is current sends nothing.
                if (currentHomeId == homeId) {
                    FamilyActionBusiness familyActionBusiness = new FamilyActionBusiness();
                    familyActionBusiness.sendChangeFamilyLocationEvent(homeId, lat, lng, country, province, city, address);
                }
            }
        });
    }

    private void toFamilyManagePage(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FamilyManageActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    /**
     * Only "global_user_event" is handled, and then data must be non-null; a missing "login" reads
     * false and is treated as logout.
     */
    public void invokeEvent(String eventName, Bundle data) {
        if (TextUtils.equals(eventName, "global_user_event")) {
            boolean login = data.getBoolean("login");
            L.i(TAG, "login event received login status =" + login);
            if (login) {
                // Login both subscribes to home invitations and checks the clipboard for a shared
                // invitation once.
                registerInviteCallback();
                ShareInvitationObserver.getInstance().checkClipboard();
            } else {
                unRegisterInviteCallback();
            }
        }
    }

    private void registerInviteCallback() {
        // Uses FamilyInstance's single listener, so unRegisterInviteCallback removes the very
        // object registered here.
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }

    private void unRegisterInviteCallback() {
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }
}
