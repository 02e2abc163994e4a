/*
 * Singleton holding one home-invite listener which, when the home manager reports an invitation,
 * logs it and shows InvitationDialog over the current foreground activity with the home's id and
 * name. FamilyApp registers this same object on login and unregisters it on logout, so returning
 * one stable instance is what lets the removal match the registration.
 */
package com.tuya.smart.family;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.listener.HomeInviteListener;
import com.tuya.smart.family.widget.InvitationDialog;
import com.syteno.stencil.app.Constant;

public final class FamilyInstance {

    private FamilyInstance() {

    }

    public final static FamilyInstance getInstance() {
        return FamilyInstanceHolder.INSTANCE;
    }

    private static final String TAG = FamilyInstance.class.getSimpleName();

    /**
     * Built together with the singleton, so each getInviteListener call returns this same object.
     */
    private HomeInviteListener mInviteListener = new HomeInviteListener() {


        public void onHomeInvite(long homeId, String homeName) {
            L.d(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
            // No result listener is set here, unlike showInviteDialog in
            // AbsFamilyBusinessServiceImpl.
            InvitationDialog.newBuilder()
                    .with(Constant.getForeActivity())
                    .homeId(homeId)
                    .homeName(homeName)
                    .show();
        }
    };

    public HomeInviteListener getInviteListener() {
        // If the field is null, an equivalent listener is built and stored, so later calls still
        // share one object.
        if (mInviteListener == null)
            mInviteListener = new HomeInviteListener() {


                public void onHomeInvite(long homeId, String homeName) {
                    L.d(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
                    InvitationDialog.newBuilder()
                            .with(Constant.getForeActivity())
                            .homeId(homeId)
                            .homeName(homeName)
                            .show();
                }
            };
        return mInviteListener;
    }


    private static class FamilyInstanceHolder {
        private final static FamilyInstance INSTANCE = new FamilyInstance();
    }

}
