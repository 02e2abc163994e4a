/*
 * Integer message codes for camera panel actions: showing PTZ, the calendar and cloud pages, and
 * clicks on talk-back, record, snapshot, bulb, playback and photos. They run consecutively from
 * 91290 to 91300, so a new code needs a value outside that range to stay distinct.
 */
package com.tuya.smart.camera.base.utils;

public final class FuncUtils {

    public final static int MSG_SHOW_PTZ = 91290;
    public final static int MSG_SHOW_CLANDER = 91291;
    public final static int MSG_GOTO_CLOUD = 91292;
    public static final int MSG_TALK_BACK_CLICK = 91293;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_PTZ_CLICK = 91296;
    public static final int MSG_GOTO_MONITION_MONITOR_ACTIVITY = 91297;
    public static final int MSG_BLUB_CLICK = 91298;
    public static final int MSG_PLAYBACK_CLICK = 91299;
    public static final int MSG_PHOTOS_CLICK = 91300;

    private FuncUtils() {

    }
}
