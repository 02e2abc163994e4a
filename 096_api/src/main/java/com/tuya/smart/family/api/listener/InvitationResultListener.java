package com.tuya.smart.family.api.listener;

/**
 * The type Invitation result listener.
 */
public abstract class InvitationResultListener{
    /**
     * On accept success.
     *
     * @param homeId the home id
     */
    public void onAcceptSuccess(long homeId) {
    }

    /**
     * On reject success.
     *
     * @param homeId the home id
     */
    public void onRejectSuccess(long homeId) {
    }

    /**
     * On reject failed.
     *
     * @param homeId the home id
     */
    public void onRejectFailed(long homeId){

    }

    /**
     * On accept failed.
     *
     * @param homeId the home id
     */
    public void onAcceptFailed(long homeId){

    }
    /**
     * On do nothing.
     */
    public void onDoNothing(){

    }

}
