/*
 * Keeps two listener registries, one for family-completed updates and one for leaving a family,
 * and sends each event to every listener registered when delivery starts. Because both lists are
 * copy-on-write, a listener may register or unregister from inside a callback without disturbing
 * the loop in progress. It also opens the invitation dialog for a given home with a result
 * listener, and reports the shared flag that FamilyApp sets when it launches NoFamilyActivity.
 */
package com.tuya.smart.family;

import android.app.Activity;

import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.family.widget.InvitationDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbsFamilyBusinessServiceImpl extends AbsFamilyBusinessService {

    /**
     * Copy-on-write list, so iteration in sendFamilyCompleteEvent walks the snapshot taken when
     * the loop began.
     */
    private List<OnFamilyCompleteListener> familyCompleteListeners = new CopyOnWriteArrayList<>();

    private List<OnLeaveFamilyListener> onLeaveFamilyListeners = new CopyOnWriteArrayList<>();


    public void registerFamilyCompleteListener(OnFamilyCompleteListener listener) {
        // The contains check keeps a listener from being added twice, so it is told of each event
        // once.
        if (!familyCompleteListeners.contains(listener)) {
            familyCompleteListeners.add(listener);
        }
    }

    public void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener) {
        if (familyCompleteListeners.contains(listener)) {
            familyCompleteListeners.remove(listener);
        }

    }

    public void registerLeaveFamilyListener(OnLeaveFamilyListener listener) {
        if (!onLeaveFamilyListeners.contains(listener)) {
            onLeaveFamilyListeners.add(listener);
        }

    }

    public void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener) {
        if (onLeaveFamilyListeners.contains(listener)) {
            onLeaveFamilyListeners.remove(listener);
        }

    }

    @Override
    public void sendFamilyCompleteEvent(long familyId, String name, double lon, double lat, String address, List<String> roomNames) {
        // A listener added or removed while this loop runs only takes part from the next event on.
        for (OnFamilyCompleteListener listener : familyCompleteListeners) {
            listener.onFamilyUpdated(familyId, name, lon, lat, address, roomNames);
        }
    }

    @Override
    public void sendLeaveFamilyEvent(long homeId) {
        for (OnLeaveFamilyListener listener : onLeaveFamilyListeners) {
            listener.onLeaveFamily(homeId);
        }
    }

    public void showInviteDialog(Activity activity, long homeId, String homeName, InvitationResultListener listener) {
        InvitationDialog.newBuilder()
                .with(activity)
                .homeId(homeId)
                .homeName(homeName)
                .listener(listener)
                .show();
    }

    /**
     * True once FamilyApp.route has won the compareAndSet on NoFamilyActivity.isShow and launched
     * that screen.
     */
    public boolean noFamilyActivityInTop() {
        return NoFamilyActivity.isShow.get();
    }
}
