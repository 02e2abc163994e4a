/*
 * Fetches the user's conversation list with FeedbackBusiness.getFeedbackTalks and hands the
 * outcome to BaseModel: the parsed list with WHAT_SUCCESS, or WHAT_FAILED with the server's error
 * code and message.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

import java.util.ArrayList;

/**
 * Loads the user's feedback conversations: WHAT_FAILED, or WHAT_SUCCESS with the list.
 */
public class FeedbackModel extends BaseModel implements IFeedbackModel {
    public static final int WHAT_FAILED = 1;
    public static final int WHAT_SUCCESS = 2;

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();

    public FeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getFeedback() {
        mBusiness.getFeedbackTalks(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackTalkBean> result, String apiName) {
                // Failures carry no list, only the response's code and message.
                resultError(WHAT_FAILED, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackTalkBean> result, String apiName) {
                // The list goes out as parsed, without sorting or filtering.
                resultSuccess(WHAT_SUCCESS, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Tears down the one business instance this model created; call it after the last
        // getFeedback call.
        mBusiness.onDestroy();
    }
}
