/*
 * Makes the server calls for the user's message center: fetching the message list, checking for
 * new messages, deleting messages and marking them read. Each method builds an ApiParams for one
 * API name and adds its post data. It passes this, with the caller's listener, to a base class
 * helper that parses the reply as a list, a MessageHasNew or a boolean. Optional id strings are
 * left out of the request entirely when they are null or empty, rather than sent blank.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.message.base.bean.MessageHasNew;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;

public class PersonalBusiness extends Business {
    private final static String API_MESSAGE_LIST = "tuya.m.msg.list";
    private final static String API_MESSAGE_DELETE = "tuya.m.msg.remove";
    private final static String API_MESSAGE_NEW = "tuya.m.msg.new";
    private final static String API_MESSAGE_USER_NEW = "tuya.m.user.msg.new";
    private final static String API_MESSAGE_HAS_READ = "tuya.m.msg.read.batch";
    private final static String API_MESSAGE_HAS_READ_ALL = "tuya.m.msg.read.all";
    private final static String API_COMMON_CONFIG = "tuya.m.app.build.common.get";
    private final static String API_SETTING_USER_MFA = "tuya.m.user.mfa.setting";

    public void requestMessageList(ResultListener<ArrayList<MessageBean>> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_LIST, "2.0");
        apiParams.setSessionRequire(true);
        // Each item of the reply is parsed into a MessageBean.
        asyncArrayList(apiParams, MessageBean.class, listener);
    }

    public void requestMessageNew(ResultListener<MessageHasNew> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_NEW, "1.0");
        apiParams.setSessionRequire(true);
        // The reply is mapped onto MessageHasNew, so the listener gets separate flags for alarm,
        // family and notification messages.
        asyncRequest(apiParams, MessageHasNew.class, listener);
    }

    public void requestMessageUserNew(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 删除消息列表中某条消息
     *
     * @param msgType 消息类型
     * @param ids     ID列表
     */
    public void deleteMessageList(int msgType, String ids, String msgSrcIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_DELETE, "2.0");
        apiParams.setSessionRequire(true);
        // msgType is always sent, while ids and msgSrcIds are each added only when non-empty; a
        // call with both null posts only the type.
        apiParams.putPostData("msgType", msgType);
        if (ids != null && !ids.isEmpty()) {
            apiParams.putPostData("ids", ids);
        }
        if (msgSrcIds != null && !msgSrcIds.isEmpty()) {
            apiParams.putPostData("msgSrcIds", msgSrcIds);
        }
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 标记消息已读
     */
    public void hasReadMessageList(int msgType, String msgSrcIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_HAS_READ, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msgType);
        // The msgSrcIds argument is posted under the key "ids", not "msgSrcIds" as in
        // deleteMessageList.
        if (msgSrcIds != null && !msgSrcIds.isEmpty()) {
            apiParams.putPostData("ids", msgSrcIds);
        }
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 标记消息全部已读
     */
    public void hasReadAllMessage(int msgType, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_HAS_READ_ALL, "1.0");
        apiParams.setSessionRequire(true);
        // Only the type is sent, so no id list is needed to cover every message of that type.
        apiParams.putPostData("msgType", msgType);
        asyncRequestBoolean(apiParams, listener);
    }


}
