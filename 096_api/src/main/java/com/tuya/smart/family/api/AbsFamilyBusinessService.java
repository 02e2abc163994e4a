package com.tuya.smart.family.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;

import java.util.List;

/**
 * The type Abs family business service.
 */
public abstract class AbsFamilyBusinessService extends MicroService {

    /**
     * Send family complete event.
     *
     * @param homeId    the home id
     * @param name      the name
     * @param latitude  the latitude
     * @param longitude the longitude
     * @param address   the address
     * @param rooms     the rooms
     */
    public abstract void sendFamilyCompleteEvent(long homeId, String name, double latitude, double longitude, String address, List<String> rooms);

    /**
     * Register family complete listener.
     *
     * @param familyCompleteListener the family complete listener
     */
    public abstract void registerFamilyCompleteListener(OnFamilyCompleteListener familyCompleteListener);

    /**
     * Unregister family complete listener.
     *
     * @param familyCompleteListener the family complete listener
     */
    public abstract void unregisterFamilyCompleteListener(OnFamilyCompleteListener familyCompleteListener);

    /**
     * Register leave family listener.
     *
     * @param listener the listener
     */
    public abstract void registerLeaveFamilyListener(OnLeaveFamilyListener listener);

    /**
     * Unregister leave family listener.
     *
     * @param listener the listener
     */
    public abstract void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener);
    /**
     * Send leave family event.
     *
     * @param homeId the home id
     */
    public abstract void sendLeaveFamilyEvent(long homeId);

    /**
     * Show invite dialog.
     *
     * @param activity   the activity
     * @param homeId     the home id
     * @param invitor    the invitor
     * @param resultListener the result listener
     */
    public abstract void showInviteDialog(Activity activity, long homeId, String invitor, InvitationResultListener resultListener);

    /**
     * No family activity in top boolean.
     *
     * @return the boolean
     */
    public abstract boolean noFamilyActivityInTop();


}
