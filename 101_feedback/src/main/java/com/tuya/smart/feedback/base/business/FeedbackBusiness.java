/*
 * Wraps each feedback request in one method. params builds the shared ApiParams, the method adds
 * any post fields, and a Business async helper parses the reply into the given type and calls the
 * listener. Each model shown holds one instance and calls its onDestroy in its own onDestroy.
 */
package com.tuya.smart.feedback.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The feedback requests: what can get feedback, the user's conversations, the messages of one, sending a
 * message, and whether replies are unread. Each needs a signed-in session.
 */
public class FeedbackBusiness extends Business {
    private static final String API_TYPE_LIST = "tuya.m.feedback.type.list";
    private static final String API_TALK_LIST = "tuya.m.feedback.talk.list";
    private static final String API_MSG_LIST = "tuya.m.feedback.msg.list";
    private static final String API_ADD = "tuya.m.feedback.add";
    private static final String API_UNREAD = "tuya.m.feedback.unread";

    /**
     * Every request uses version 1.0 and requires the signed-in session, so a change here affects
     * all five calls.
     */
    private static ApiParams params(String api) {
        ApiParams apiParams = new ApiParams(api, "1.0");
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    /**
     * Types stay raw JSONObjects; ChooseFeedbackTypeModel reads hdType, title and hdId from each
     * one itself.
     */
    public void getFeedbackTypes(ResultListener<ArrayList<JSONObject>> listener) {
        asyncArrayList(params(API_TYPE_LIST), JSONObject.class, listener);
    }

    public void getFeedbackTalks(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        asyncArrayList(params(API_TALK_LIST), FeedbackTalkBean.class, listener);
    }

    /**
     * hdId and hdType pick the conversation whose messages are returned, parsed as
     * FeedbackMsgBean.
     */
    public void getFeedbackMsgs(String hdId, int hdType, ResultListener<ArrayList<FeedbackMsgBean>> listener) {
        ApiParams apiParams = params(API_MSG_LIST);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        asyncArrayList(apiParams, FeedbackMsgBean.class, listener);
    }

    /** Sends a message; uuid and region name the device asked about when the type chooser opened it. */
    public void addFeedback(String content, String contact, String hdId, int hdType, String uuid, String region,
                            ResultListener<FeedbackMsgBean> listener) {
        ApiParams apiParams = params(API_ADD);
        apiParams.putPostData("content", content);
        apiParams.putPostData("contact", contact);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        // uuid and region are added only when non-null, so sendFeedback, which passes null for
        // both, sends neither field.
        if (uuid != null) {
            apiParams.putPostData("uuid", uuid);
        }
        if (region != null) {
            apiParams.putPostData("region", region);
        }
        asyncRequest(apiParams, FeedbackMsgBean.class, listener);
    }

    /**
     * The reply is read as a single boolean rather than a bean.
     */
    public void feedbackUnRead(ResultListener<Boolean> listener) {
        asyncRequestBoolean(params(API_UNREAD), listener);
    }
}
