package com.tuya.smart.feedback.api;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroService;

/**
 * The feedback module's service: whether replies to the user's feedback are unread, and the help page.
 */
public abstract class FeedbackService extends MicroService {

    public abstract void feedbackUnRead(Business.ResultListener<Boolean> listener);

    public abstract void jumpToWebHelpPage(Context context);
}
