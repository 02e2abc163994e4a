/*
 * Fetches push-service data for scene actions through one SceneBusiness instance: remaining call
 * and SMS counts, which call and SMS services are bought, and the voice or SMS users of a rule.
 * Every method is asynchronous and reports through resultSuccess and resultError with its own
 * codes, such as 5002 and 5003 for getMobileTimesCount. The caller can tell answers apart only by
 * these codes. onDestroy hands teardown to the business object.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.business.SceneBusiness;

import java.util.ArrayList;
import java.util.List;

public class PushOperatorModel extends BaseModel {

    /**
     * Name keys matched against each SceneThirdInfoBean in getPhoneBuyServiceInfo to detect the
     * call service and the SMS service.
     */
    private static final String PHONE_NAME_KEY = "personal_push_call_service";

    private static final String NOTE_NAME_KEY = "personal_push_sms_service";

    /**
     * Notification type sent by both getSmsTimesCount and getSmsUser.
     */
    private static final String SMS_NOTIFICATION_TYPE="sms_notification";

    private SceneBusiness business=new SceneBusiness();

    public PushOperatorModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public void getMobileTimesCount(){
        business.getMobileTimesCount(new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String errorMsg) {
                resultError(5003,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String errorMsg) {
                resultSuccess(5002,mobileTimesCountBean);
            }
        });
    }

    public void getSmsTimesCount(){
        // Differs from getMobileTimesCount only in sending the SMS notification type and using
        // codes 5009 and 5010.
        business.getSmsTimesCount(SMS_NOTIFICATION_TYPE, new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String errorMsg) {
                resultError(5010,businessResponse.getErrorCode(),businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String errorMsg) {
                resultSuccess(5009,mobileTimesCountBean);

            }
        });
    }

    public void onDestroy(){
        business.onDestroy();
    }

    public void getPhoneBuyServiceInfo(){
        // Ends with exactly one 5004 message carrying a ThirdPartInfoBean, even on failure, where
        // both flags are false. A failed request therefore reaches the caller the same way as
        // having no service bought.
        business.getThirdPartyInfo(new Business.ResultListener<ArrayList<SceneThirdInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeans, String s) {
                ThirdPartInfoBean thirdPartInfoBean=new ThirdPartInfoBean();
                thirdPartInfoBean.setHasPhoneService(false);
                thirdPartInfoBean.setHasNoteService(false);
                resultSuccess(5004, thirdPartInfoBean);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeans, String s) {
                // A null list is treated as empty, which produces only the 5004 message with both
                // flags false.
                List<SceneThirdInfoBean> list=new ArrayList<>();
                if(null!=sceneThirdInfoBeans){
                    list.addAll(sceneThirdInfoBeans);
                }
                boolean hasPhone=false;
                boolean hasNote=false;
                // Each matching entry sends its URL before the summary: 5005 for the call service
                // and 5008 for SMS. The loop stops once both have been seen. For [call, sms, call]
                // the caller gets 5005, 5008, then 5004 with both flags true. For [call, call,
                // sms] it gets 5005 twice before 5008.
                for (SceneThirdInfoBean info:list){
                    if(TextUtils.equals(info.getNameKey(),PHONE_NAME_KEY)){
                        hasPhone=true;
                        resultSuccess(5005,info.getUrl());
                    }
                    if(TextUtils.equals(info.getNameKey(),NOTE_NAME_KEY)){
                        hasNote=true;
                        resultSuccess(5008,info.getUrl());
                    }
                    if(hasPhone&&hasNote){
                        break;
                    }
                }
                ThirdPartInfoBean thirdPartInfoBean=new ThirdPartInfoBean();
                thirdPartInfoBean.setHasPhoneService(hasPhone);
                thirdPartInfoBean.setHasNoteService(hasNote);
                resultSuccess(5004, thirdPartInfoBean);
            }
        });
    }

    public void getVoiceUser(String ruleId){
        // Results for ruleId come back as 5006 with the VoiceUserBean, or as 5007 with the server
        // error code and message.
        business.voiceUserQuery(ruleId, new Business.ResultListener<VoiceUserBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, VoiceUserBean voiceUserBeans, String s) {
                resultError(5007,businessResponse.getErrorCode(),businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, VoiceUserBean voiceUserBeans, String s) {
                resultSuccess(5006,voiceUserBeans);
            }
        });
    }

    public void getSmsUser(String ruleId){
        // Works like getVoiceUser but for SMS users, adding the SMS notification type and using
        // codes 5011 and 5012.
        business.notificationTypeUserQuery(ruleId,SMS_NOTIFICATION_TYPE,new Business.ResultListener<UserBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UserBean userBean, String errorMsg) {
                resultError(5012,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserBean userBean, String errorMsg) {
                resultSuccess(5011,userBean);
            }
        });
    }
}
