/*
 * Sends one feedback message through FeedbackBusiness.addFeedback and reports the outcome through
 * BaseModel's resultError or resultSuccess. Both public entry points share send and differ only in
 * uuid/region and in the success code.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

/**
 * Sends a feedback message: WHAT_FAILED, WHAT_SENT with the stored message, or WHAT_CONFIG_SENT for a
 * message sent from the type chooser.
 */
public class AddFeedbackModel extends BaseModel implements IAddFeedbackModel {
    public static final int WHAT_FAILED = 1;
    public static final int WHAT_SENT = 2;
    public static final int WHAT_CONFIG_SENT = 3;

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();

    public AddFeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * what is final so the anonymous listener can read it when the reply arrives; it sets only the
     * success code, since every failure reports WHAT_FAILED.
     */
    private void send(String message, String contact, String hdId, int hdType, String uuid, String region,
                      final int what) {
        mBusiness.addFeedback(message, contact, hdId, hdType, uuid, region, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse response, FeedbackMsgBean result, String apiName) {
                // The server's error code and message are passed on unchanged.
                resultError(WHAT_FAILED, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, FeedbackMsgBean result, String apiName) {
                // result is the message bean parsed from the reply.
                resultSuccess(what, result);
            }
        });
    }

    @Override
    public void sendFeedback(String message, String contact, String hdId, int hdType) {
        send(message, contact, hdId, hdType, null, null, WHAT_SENT);
    }

    @Override
    public void sendConfigFeedback(String message, String contact, String hdId, int hdType, String uuid, String region) {
        send(message, contact, hdId, hdType, uuid, region, WHAT_CONFIG_SENT);
    }

    /**
     * Hands teardown to the business instance created with this model.
     */
    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
