/*
 * Posts home-change messages through the inherited send; delete, add and update pass 0, 1 and 2 as
 * their last argument.
 */
package com.tuya.sdk.home.event;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.interior.device.confusebean.MQ_39_40_HomeChanged;

public class HomeEventSender extends BaseEventSender {

    public static void sendHomeDelete(long homeId) {
        send(new MQ_39_40_HomeChanged(homeId, 0));
    }


    public static void sendHomeAdd(long homeId) {
        send(new MQ_39_40_HomeChanged(homeId, 1));
    }

    /**
     * HomeKitModel.updateHome passes the new home name as action.
     */
    public static void sendHomeUpdate(long homeId, String action) {
        send(new MQ_39_40_HomeChanged(homeId, action, 2));
    }

}
