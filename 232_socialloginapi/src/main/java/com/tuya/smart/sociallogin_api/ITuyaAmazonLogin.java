/*
 * Amazon and Alexa operations, each driven from an Activity.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

public interface ITuyaAmazonLogin {

    void supportAlexaFlip(Activity activity, ITuyaAlexaSupport listener);

    void alexaBind(Activity context, String devId, String uuid);

    void alexaBind(Activity context, String devId, String uuid, String skillId);

    /**
     * devId is a long here but a String in both alexaBind overloads.
     */
    void checkSkillTips(Activity activity, long devId);
}
