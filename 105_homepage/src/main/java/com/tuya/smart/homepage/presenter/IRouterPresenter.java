/*
 * Navigation actions the homepage can trigger: network check, device setup, share receipt, speech,
 * rooms, empty family, refresh, device ordering and personal info.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;

public interface IRouterPresenter {

    void gotoNetCheck();

    void gotoDeviceConfig(Activity activity, long mCurrentCacheFamilyId);

    void goShareReceiveActivity(long familyId);

    void gotoSpeech();
    
    void gotoRoomManager();

    void gotoEmptyFamily(boolean finish);

    void onNotifyPullRefresh();

    void gotoClientOrderActivity(long mCurrentCacheFamilyId, String mSourceId, Long roomId);

    void gotoPersonalInfo();
}
