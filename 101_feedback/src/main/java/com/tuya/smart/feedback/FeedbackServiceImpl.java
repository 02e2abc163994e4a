/*
 * Implements the feedback service API. The unread check lazily creates a FeedbackBusiness and
 * relays its result to the caller's listener. The help page jump builds a router URI for the help
 * center path and executes it with UrlRouter.
 */
package com.tuya.smart.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.feedback.api.FeedbackService;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

/**
 * @Description 反馈服务 api impl
 */
public class FeedbackServiceImpl extends FeedbackService {

    /**
     * Created on the first unread check and reused by later calls.
     */
    private FeedbackBusiness mFeedbackBusiness;

    @Override
    public void feedbackUnRead(final Business.ResultListener<Boolean> listener) {

        if (null == mFeedbackBusiness) {
            mFeedbackBusiness = new FeedbackBusiness();
        }
        // The wrapper forwards the response, value and message unchanged, so listener must be
        // non-null when a result arrives.
        mFeedbackBusiness.feedbackUnRead(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean o, String s) {
                listener.onFailure(businessResponse, o, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean o, String s) {
                listener.onSuccess(businessResponse, o, s);
            }
        });
    }

    @Override
    public void jumpToWebHelpPage(Context context) {
        String helpLink = FeedbackRouter.getUri(FeedbackRouter.ACTIVITY_HELP_CENTER);
        // With a null context nothing is executed.
        if (!TextUtils.isEmpty(helpLink) && context != null) {
            UrlRouter.execute(context, helpLink);
        }

    }
}
