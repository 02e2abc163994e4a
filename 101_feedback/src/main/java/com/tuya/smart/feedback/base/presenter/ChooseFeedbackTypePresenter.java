/*
 * Loads the list of feedback types and, when the user picks one, opens the add-feedback screen for
 * it. getFeedbackType shows a loader and asks the model. The model's WHAT_SUCCESS message stores
 * the returned list and passes it to the view. onClick later indexes that list by position, so
 * clicks depend on the list having loaded.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.model.ChooseFeedbackTypeModel;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeModel;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class ChooseFeedbackTypePresenter extends BasePresenter {
    private final Context mContext;
    private final IChooseFeedbackTypeView mView;
    private final IChooseFeedbackTypeModel mModel;
    /**
     * Set only by a WHAT_SUCCESS message; positions passed to onClick index into it.
     */
    private ArrayList<FeedbackTypeViewBean> mFeedbackTypeViewBeans;

    public ChooseFeedbackTypePresenter(Context context, IChooseFeedbackTypeView view) {

        mContext = context;
        mView = view;
        mModel = new ChooseFeedbackTypeModel(context, mHandler);

    }

    public void getFeedbackType() {
        ProgressUtils.showLoadViewInPage(mContext);
        mModel.getFeedbackType();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // loading types failed
            case ChooseFeedbackTypeModel.WHAT_FAILED:
                ProgressUtils.hideLoadingViewInPage();
                Result failResult = (Result) msg.obj;

                NetworkErrorHandler.showErrorTip(mContext, failResult.errorCode, failResult.error);
                break;

            // types loaded
            case ChooseFeedbackTypeModel.WHAT_SUCCESS:
                ProgressUtils.hideLoadingViewInPage();

                Result resultSuccess = (Result) msg.obj;
                // The payload is cast unchecked to a list of FeedbackTypeViewBean, and the same
                // reference is kept and given to the view so list positions match indexes.
                mFeedbackTypeViewBeans = (ArrayList<FeedbackTypeViewBean>) resultSuccess.getObj();
                mView.updateData(mFeedbackTypeViewBeans);
                break;
        }
        return super.handleMessage(msg);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    /**
     * Only type 1 leads anywhere; any other type is ignored. The "choose_feedback" marker makes
     * AddFeedbackPresenter use its config send path and open the feedback list after success.
     */
    public void onClick(int mPosition) {
        FeedbackTypeViewBean feedbackTypeViewBean = mFeedbackTypeViewBeans.get(mPosition);
        int type = feedbackTypeViewBean.getType();
        if (type == 1) {
            Intent intent = new Intent(mContext, AddFeedbackActivity.class);
            intent.putExtra("extra_from", "choose_feedback");
            intent.putExtra("hdType", feedbackTypeViewBean.getHdType());
            intent.putExtra("hdId", feedbackTypeViewBean.getHdId());
            ActivityUtils.startActivity((Activity) mContext, intent, 3, true);
        }
    }
}
