/*
 * Contract for the push and do-not-disturb switch screen: it builds its MenuBean list, toggles
 * push globally or per PushType, and exposes shared tag strings and integer codes. Interface
 * fields are implicitly public static final.
 */
package com.tuya.smart.message.base.model.nodisturb;

import com.tuya.smart.sdk.bean.push.PushType;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface INodisturbSwitchModel {

    String TAG_MORE = "TAG_MORE";
    String TAG_ALARM = "TAG_ALARM";
    String TAG_FAMILY = "TAG_FAMILY";
    String TAG_NOTIFY = "TAG_NOTIFY";
    String TAG_ALARM_DND = "TAG_ALARM_DND";
    int WHAT_ERROR = -100;
    int WHAT_REFRESH = 100;
    int WHAT_REFRESH_PUSH_SWITCH = 101;
    int MSG_UPDATE_SETTING_LIST = 909;


    void init();

    void onDestroy();

    List<MenuBean> getNodisturbSwitchList();

    void switchPushStatus(boolean aswitch);

    void switchPushStatusByType(PushType type, boolean status);

    boolean getAlarm();
}
