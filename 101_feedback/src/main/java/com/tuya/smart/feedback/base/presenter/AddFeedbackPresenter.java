/*
 * Checks a feedback message and a contact string, submits them, and moves on once the model
 * reports the outcome. The hosting activity's intent supplies hdId and hdType at construction. Its
 * "extra_from" extra chooses both the model call and what happens after success. The model is
 * given the presenter's handler, and its results come back to handleMessage as WHAT_FAILED,
 * WHAT_SENT or WHAT_CONFIG_SENT, each of which first hides the loader shown by
 * sendFeedbackMessage.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.model.AddFeedbackModel;
import com.tuya.smart.feedback.base.model.IAddFeedbackModel;
import com.tuya.smart.feedback.base.model.IAddFeedbackView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

public class AddFeedbackPresenter extends BasePresenter {

    private final Context mContext;
    private final IAddFeedbackView mView;
    private final IAddFeedbackModel mModel;

    public static final String TAG = "AddFeedbackPresenter";

    private static final int INPUT_LIMIT = 300;

    private int mHdType;

    private String mHdId;


    /**
     * The context is cast to Activity here and in later methods, so it must be the activity whose
     * intent carries the hdId and hdType extras; hdType falls back to 0 when absent.
     */
    public AddFeedbackPresenter(Context context, IAddFeedbackView addFeedbackView) {

        mContext = context;
        mView = addFeedbackView;
        mModel = new AddFeedbackModel(context, mHandler);
        mHdId = ((Activity) mContext).getIntent().getStringExtra("hdId");
        mHdType = ((Activity) mContext).getIntent().getIntExtra("hdType", 0);

    }

    /**
     * Lets the view cap its input at the same 300 characters that sendFeedbackMessage enforces.
     */
    public int getInputLimit() {
        return INPUT_LIMIT;
    }

    public void sendFeedbackMessage() {
        String feedBackMessage = mView.getFeedbackMessage();
        String strContact = mView.getFeedbackContact();

        L.d(TAG, "send feedback:" + feedBackMessage + "  " + strContact);
        // A null contact is sent as an empty string; the contact itself is not length-checked.
        if (strContact == null) {
            strContact = "";
        }

        // Length is checked before emptiness: a 301-character message gets the out-of-range toast
        // and nothing is sent, exactly 300 passes, and an empty message gets its own toast.
        if (feedBackMessage.length() > INPUT_LIMIT) {

            ToastUtil.shortToast(mContext, R.string.feedback_out_of_range);
        } else if (feedBackMessage.length() == 0) {
            ToastUtil.shortToast(mContext, R.string.feaadback_is_null);
        } else {

            // The full-page loader stays up until handleMessage hides it on one of the model's
            // three outcomes.
            ProgressUtils.showLoadingViewFullPage(mContext, R.string.feed_back_submiting);

            Activity activity = (Activity) mContext;
            Intent intent = activity.getIntent();
            String extra = intent.getStringExtra("extra_from");
            // "choose_feedback" is the marker ChooseFeedbackTypePresenter sets; this path also
            // forwards the intent's uuid and region extras, which it does not set.
            if ("choose_feedback".equals(extra)) {
                String uuid = intent.getStringExtra("uuid");
                String region = intent.getStringExtra("region");
                mModel.sendConfigFeedback(feedBackMessage, strContact, mHdId, mHdType, uuid, region);
            } else {
                mModel.sendFeedback(feedBackMessage, strContact, mHdId, mHdType);
            }
        }
    }

    /**
     * Runs after a successful send. When launched from the type chooser it opens the feedback list
     * for the same hdId and hdType; otherwise it hands a result back to the caller and closes.
     */
    private void sendFeedbackSuccess(FeedbackMsgBean msgBean) {
        Intent intent = ((Activity) mContext).getIntent();
        String extra = intent.getStringExtra("extra_from");
        if ("choose_feedback".equals(extra)) {
            Intent feedBackIntent = new Intent(mContext, FeedbackListActivity.class);
            feedBackIntent.putExtra("hdId", mHdId);
            feedBackIntent.putExtra("hdType", mHdType);

            ActivityUtils.startActivity((Activity) mContext, feedBackIntent, 0, true);
        } else {
            // The flag is written onto the activity's own incoming intent, which is returned as
            // the result; FeedbackListPresenter reads it to decide whether to refetch, and it is
            // true only when a message bean came back.
            intent.putExtra("feedback_qa_data", null == msgBean ? false : true);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();

        }


    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // sending failed
            case AddFeedbackModel.WHAT_FAILED:
                Result resultFaile = (Result) msg.obj;
                ProgressUtils.hideLoadingViewInPage();
                NetworkErrorHandler.showErrorTip(mContext, resultFaile.errorCode, resultFaile.error);
                break;

            // feedback sent
            case AddFeedbackModel.WHAT_SENT:
                Result resultSuccess = (Result) msg.obj;
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, R.string.feedback_success_result);
                sendFeedbackSuccess((FeedbackMsgBean) resultSuccess.getObj());
                break;

            // config feedback sent
            case AddFeedbackModel.WHAT_CONFIG_SENT:
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, R.string.feedback_success_result);
                sendFeedbackSuccess(null);
                break;
        }
        // Every message, handled or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base presenter's own teardown.
        mModel.onDestroy();
    }
}
