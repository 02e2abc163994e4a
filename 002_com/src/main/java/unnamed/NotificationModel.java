/*
 * Runs scene notification queries against the server through one SceneBusiness instance. Each
 * query method starts an asynchronous request. Its listener reports the reply through BaseModel's
 * resultSuccess or resultError with one of the MESSAGE_ codes below, so the receiver tells queries
 * and outcomes apart by code. queryThirdPartInfo can report several times for one request: a URL
 * message for each matching service entry it meets, then a summary bean. onDestroy passes teardown
 * on to the business object.
 */
package unnamed;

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

import java.util.ArrayList;
import java.util.List;

public class NotificationModel extends BaseModel {

    /**
     * Created in the constructor. Every query and onDestroy go through this one instance.
     */
    public SceneBusiness business;

    /**
     * These codes are sent with each reply. The receiver switches on them to know which query
     * answered and whether it succeeded.
     */
    public static final int MESSAGE_MOBILE_TIMES_COUNT_SUCCESS = 5002;
    public static final int MESSAGE_MOBILE_TIMES_COUNT_FAIL = 5003;

    public static final int MESSAGE_SMS_NOTIFICATION_SUCCESS = 5009;
    public static final int MESSAGE_SMS_NOTIFICATION_FAIL = 5010;

    public static final int MESSAGE_THIRD_PART_INFO_SUCCESS = 5004;
    public static final int MESSAGE_THIRD_PART_INFO_FAIL = 5004;

    /**
     * Sent with the call service URL as the payload when that service's entry is found.
     */
    public static final int MESSAGE_THIRD_PART_INFO_CALL_OPEN = 5005;

    /**
     * Sent with the SMS service URL as the payload when that service's entry is found.
     */
    public static final int MESSAGE_THIRD_PART_INFO_SMS_OPEN = 5008;


    public static final int MESSAGE_VOICE_USER_BAND = 5006;
    public static final int MESSAGE_VOICE_USER_FAIL = 5007;

    public static final int MESSAGE_QUERY_SMS_SCENE_ACTION_SUCCESS = 5011;
    public static final int MESSAGE_QUERY_SMS_SCENE_ACTION_FAIL = 5012;


    public NotificationModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        this.business = new SceneBusiness();
    }


    /**
     * On success the count bean is the payload. On failure the response's error code and message
     * are passed instead of a bean.
     */
    public void queryMobileTimesCount() {
        business.queryMobileTimesCount(new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                resultError(MESSAGE_MOBILE_TIMES_COUNT_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                resultSuccess(MESSAGE_MOBILE_TIMES_COUNT_SUCCESS, mobileTimesCountBean);
            }
        });
    }

    public void querySmsNotification() {
        // Runs the same kind of count query, keyed by the sms_notification type, and reports it
        // under its own pair of codes.
        business.queryTimesCount("sms_notification", new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                resultError(MESSAGE_SMS_NOTIFICATION_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                resultSuccess(MESSAGE_SMS_NOTIFICATION_SUCCESS, mobileTimesCountBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    /**
     * 获取第三方服务信息，根据服务信息判断是否支持拨打电话、发送短信
     */
    public void queryThirdPartInfo() {
        business.queryThirdPartInfo(new Business.ResultListener<ArrayList<SceneThirdInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> tuyaApiInformationBeen, String s) {
                // A failed request is still reported through resultSuccess, as a bean with both
                // services off. The receiver can therefore treat it like a reply that lists no
                // services.
                ThirdPartInfoBean thirdPartInfoBean = new ThirdPartInfoBean();
                thirdPartInfoBean.setHasPhoneService(false);
                thirdPartInfoBean.setHasNoteService(false);
                resultSuccess(MESSAGE_THIRD_PART_INFO_FAIL, thirdPartInfoBean);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeen, String s) {

                boolean hasPhoneService = false;
                boolean hasNoteService = false;

                List<SceneThirdInfoBean> serviceList = new ArrayList<>();
                // A null list is treated as empty, which leads to a summary with both flags false.
                if (sceneThirdInfoBeen != null) {
                    serviceList.addAll(sceneThirdInfoBeen);
                }
                for (SceneThirdInfoBean tuyaApiInformationBean : serviceList) {
                    // TextUtils.equals accepts a null name key, which simply matches neither
                    // service.
                    if (TextUtils.equals(tuyaApiInformationBean.getNameKey(), "personal_push_call_service")) {
                        hasPhoneService = true;
                        resultSuccess(MESSAGE_THIRD_PART_INFO_CALL_OPEN, tuyaApiInformationBean.getUrl());
                    }

                    if (TextUtils.equals(tuyaApiInformationBean.getNameKey(), "personal_push_sms_service")) {
                        hasNoteService = true;
                        resultSuccess(MESSAGE_THIRD_PART_INFO_SMS_OPEN, tuyaApiInformationBean.getUrl());
                    }

                    // Scanning stops once both services are seen. For example, with entries call,
                    // call, sms, two call URL messages and one SMS message are sent before the
                    // loop breaks.
                    if (hasPhoneService && hasNoteService) break;
                }

                ThirdPartInfoBean thirdPartInfoBean = new ThirdPartInfoBean();
                thirdPartInfoBean.setHasPhoneService(hasPhoneService);
                thirdPartInfoBean.setHasNoteService(hasNoteService);

                // The summary is reported after any URL messages from the loop.
                resultSuccess(MESSAGE_THIRD_PART_INFO_SUCCESS, thirdPartInfoBean);
            }
        });
    }


    /**
     * 获取当前是否绑定了语音助手
     */
    public void queryVoiceUser(String secretId) {

        // Passes secretId straight to the lookup. On success the voice user bean is the payload,
        // and on failure the error code and message are.
        business.queryVoiceUser(secretId, new Business.ResultListener<VoiceUserBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, VoiceUserBean voiceUserBean, String s) {
                resultError(MESSAGE_VOICE_USER_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, VoiceUserBean voiceUserBean, String s) {
                resultSuccess(MESSAGE_VOICE_USER_BAND, voiceUserBean);
            }
        });

    }

    public void queryUserSubscribe(String countryCode){
        // Asks for the user's subscription to the sms_notification type in the given country code.
        business.queryUserSubscribe(countryCode, "sms_notification", new Business.ResultListener<UserBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UserBean userBean, String s) {
                resultError(MESSAGE_QUERY_SMS_SCENE_ACTION_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserBean userBean, String s) {
                resultSuccess(MESSAGE_QUERY_SMS_SCENE_ACTION_SUCCESS, userBean);
            }
        });
    }
}
