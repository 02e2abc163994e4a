/*
 * Lazily creates a single recorder that resolves the statistics service once, in its constructor,
 * and then maps panel event codes from Constants to event ids sent to that service. Callers go
 * through getInstance. The service reference is fixed at construction, so if the service was
 * missing then, every later handleLog call only writes the debug log.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

/**
 * Looks up the StatService and reports panel events to it
 */
public class PanelLogRecorder {
    private final static String TAG = "PanelLogRecorder";
    /**
     * volatile makes other threads see a fully constructed instance once the reference is
     * published by the double-checked locking below.
     */
    private volatile static PanelLogRecorder panelLogRecorder;

    private StatService statService;

    private PanelLogRecorder() {
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }


    /**
     * The first null check avoids taking the lock after the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static PanelLogRecorder getInstance() {
        if (null == panelLogRecorder) {
            synchronized (PanelLogRecorder.class) {
                if (null == panelLogRecorder) {
                    panelLogRecorder = new PanelLogRecorder();
                }
            }
        }

        return panelLogRecorder;
    }

    /**
     * deal with panel action event
     *
     * @param panelEvent   number of event types
     * @param parameterMap event parameter
     */
    public void handleLog(int panelEvent, Map<String, Object> parameterMap) {
        L.d(TAG, "handle panel event log:" + panelEvent);

        // Codes outside the listed constants fall to default, leaving event at its initial value,
        // which is still reported below.
        String event = "";
        switch (panelEvent) {
            case Constants.EVENT_FEEDBACK:
                event = "bd23ecc8a5f72de3c88eb6dfc15cc022";
                break;
            case Constants.EVENT_SCENE_AND_AUTOMATION:
                event = "2e41799eedc1b691b3ed62f8f055d8a7";
                break;
            case Constants.EVENT_CREATE_GROUP:
                event = "0d161de239fb7939c4d483c7f10fa2e3";
                break;
            case Constants.EVENT_SHARE_DEVICE:
                event = "537dc57e13433a622a598af6d66bfa76";
                break;
            case Constants.EVENT_CHANGE_ROOM:
                event = "cd177132df40c87ad222257c46d86319";
                break;
            case Constants.EVENT_CHANGE_NAME:
                event = "a5b0ac4086e5417d5d4b076d38bc66aa";
                break;
            case Constants.EVENT_CHANGE_ICON_BY_LIBRARY:
                event = "59854d971407f10ebe5b80fc945cc33f";
                break;
            case Constants.EVENT_CHANGE_ICON:
                event = "a3bb341d27dd08fe0230ba29bf6e05d9";
                break;
            case Constants.EVENT_OFFLINE_NOTIFICATION:
                event = "44050ab24b8a7a804cffd77c546f9a52";
                break;
            case Constants.EVENT_EDIT_HEADER_INFO:
                event = "313feb9fdb407bcf03a28ce0e1e3765d";
                break;
            default:
                break;
        }
        // A non-null map is sent along with the event id, while a null map sends the id alone.
        if (statService != null) {
            if (parameterMap != null) {
                statService.eventObjectMap(event, parameterMap);
            } else {
                statService.event(event);
            }
        }


    }

}
