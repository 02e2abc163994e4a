/*
 * Builds requests for message lists, unread flags, deleting and marking messages read, app config,
 * the third-party integration list and the mfa user setting. Each method creates an ApiParams with
 * an API name and version, sets whether a logged-in session is required, and adds any post fields.
 * It then passes the result type and listener to the inherited asyncRequest, asyncArrayList or
 * asyncRequestBoolean. Results reach the caller only through the listener.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;

public class PersonalBusiness extends Business {
    private static final String API_MESSAGE_LIST = "tuya.m.msg.list";
    private static final String API_MESSAGE_DELETE = "tuya.m.msg.remove";
    private static final String API_MESSAGE_NEW = "tuya.m.msg.new";
    private static final String API_MESSAGE_USER_NEW = "tuya.m.user.msg.new";
    private static final String API_MESSAGE_HAS_READ = "tuya.m.msg.read.batch";
    private static final String API_MESSAGE_HAS_READ_ALL = "tuya.m.msg.read.all";
    private static final String API_COMMON_CONFIG = "tuya.m.app.build.common.get";
    private static final String API_SETTING_USER_MFA = "tuya.m.user.mfa.setting";
    /**
     * The reply is parsed as an array, and each element becomes a MessageBean.
     */
    public void requestMessageList(ResultListener<ArrayList<MessageBean>> listener){
        ApiParams apiParams = new ApiParams(API_MESSAGE_LIST, "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, MessageBean.class, listener);
    }
    /**
     * The reply is a single object mapped onto the three flags of MessageHasNew.
     */
    public void requestMessageNew(ResultListener<MessageHasNew> listener){
        ApiParams apiParams = new ApiParams(API_MESSAGE_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MessageHasNew.class, listener);
    }

    /**
     * Returns one boolean, not the per-category flags that requestMessageNew gives.
     */
    public void requestMessageUserNew(ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams,listener);
    }

    /**
     * msgType is always sent. ids and msgSrcIds are each added only when they are non-null and
     * non-empty. For example, (2, "abc", "") posts msgType and ids but no msgSrcIds.
     */
    public void deleteMessageList(int msg_type,String msgIds,String msqSignIds,ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_DELETE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msg_type);
        if (msgIds!=null && !msgIds.isEmpty()) {
            apiParams.putPostData("ids", msgIds);
        }
        if (msqSignIds!=null && !msqSignIds.isEmpty()) {
            apiParams.putPostData("msgSrcIds", msqSignIds);
        }
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Here the ids are posted under the key "ids", while deleteMessageList sends its second id
     * string as "msgSrcIds".
     */
    public void hasReadMessageList(int msg_type,String msqSignIds,ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_HAS_READ, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msg_type);
        if (msqSignIds!=null && !msqSignIds.isEmpty()) {
            apiParams.putPostData("ids", msqSignIds);
        }
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Sends only the message type and no ids.
     */
    public void hasReadAllMessage(int msg_type,ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_HAS_READ_ALL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msg_type);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * This is the only request in this class sent with setSessionRequire(false), so it does not
     * need a logged-in session.
     */
    public void requestCommonConfig(ResultListener<CommonConfigBean> listener) {
        ApiParams apiParams = new ApiParams(API_COMMON_CONFIG, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, CommonConfigBean.class, listener);
    }

    /**
     * Asks for version 4.0 of the third-party info list. Each element is parsed into a
     * ThirdIntegrationBean, whose isNeedDeal starts true.
     */
    public void requestThirdIntegration(ResultListener<ArrayList<ThirdIntegrationBean>> listener){
        ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams,ThirdIntegrationBean.class,listener);
    }


    /**
     * The listener comes first and mfaOn second. mfaOn is posted unchanged under the key "mfaOn".
     */
    public void mfaUserSetting(ResultListener<Boolean> listener,Integer mfaOn){
        ApiParams apiParams = new ApiParams(API_SETTING_USER_MFA, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mfaOn", mfaOn);
        asyncRequestBoolean(apiParams, listener);
    }
}
