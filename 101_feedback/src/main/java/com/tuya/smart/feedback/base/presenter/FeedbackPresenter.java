/*
 * Lists the user's feedback conversations and routes either to one conversation's message list or
 * to the feedback type chooser. getFeedback shows a loader and asks the model. WHAT_SUCCESS stores
 * the returned list and hands it to the view, and onItemClick indexes into that stored list by
 * position.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.model.FeedbackModel;
import com.tuya.smart.feedback.base.model.IFeedbackModel;
import com.tuya.smart.feedback.base.model.IFeedbackView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class FeedbackPresenter extends BasePresenter {

    private final Context mContext;
    private final IFeedbackView mView;
    private final IFeedbackModel mModel;
    /**
     * Set only by a WHAT_SUCCESS message; onItemClick reads from it.
     */
    private ArrayList<FeedbackTalkBean> mFeedbackTalkBeans;

    public FeedbackPresenter(Context context, IFeedbackView view) {

        mContext = context;
        mView = view;
        mModel = new FeedbackModel(context, mHandler);

    }

    public void getFeedback() {
        ProgressUtils.showLoadViewInPage(mContext);
        mModel.getFeedback();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // loading feedback failed
            case FeedbackModel.WHAT_FAILED:
                ProgressUtils.hideLoadingViewInPage();
                Result failResult = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, failResult.errorCode, failResult.error);
                break;

            // feedback loaded
            case FeedbackModel.WHAT_SUCCESS:
                ProgressUtils.hideLoadingViewInPage();
                Result resultSuccess = (Result) msg.obj;
                // Unchecked cast of the payload; the same list is kept and shown, so view
                // positions match indexes.
                mFeedbackTalkBeans = (ArrayList<FeedbackTalkBean>) resultSuccess.getObj();
                mView.updateData(mFeedbackTalkBeans);
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void gotoChooseFeedbackType() {

        Intent intent = new Intent(mContext, ChooseFeedbackTypeActivity.class);
        // Launched for a result with BACK_CODE, 1001, declared at the end of the class.
        ActivityUtils.startActivityForResult((Activity) mContext, intent, BACK_CODE, 0, false);


    }

    public void onItemClick(int i) {

        // Opens the message list for this conversation's hdId and hdType, which
        // FeedbackListPresenter reads back from the intent.
        FeedbackTalkBean talkBean = mFeedbackTalkBeans.get(i);

        Intent intent = new Intent(mContext, FeedbackListActivity.class);
        intent.putExtra("hdId", talkBean.getHdId());
        intent.putExtra("hdType", talkBean.getHdType());
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);

    }


    public static final int BACK_CODE = 1001;
}
