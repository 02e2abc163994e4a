/*
 * Shows the message thread for one hdId and hdType pair, first from the model's local copy, then
 * refreshed from the server. The model is built with the ids from the launching intent. It reports
 * failures as WHAT_FAILED and sends WHAT_SAVED once fetched messages are stored, after which the
 * view is redrawn from the local list. The presenter also opens the add-feedback screen for the
 * same pair and refetches when that screen reports a new message.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.model.FeedbackListModel;
import com.tuya.smart.feedback.base.model.IFeedbackListModel;
import com.tuya.smart.feedback.base.model.IFeedbackListView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.utils.ActivityUtils;

public class FeedbackListPresenter extends BasePresenter {

    public static final String TAG = FeedbackListPresenter.class.getSimpleName();
    public static final String FEEDBACK_QA_DATA = "feedback_qa_data";
    private Context mContext;
    private IFeedbackListView mView;
    private IFeedbackListModel mModel;
    /**
     * Request code for launching the add-feedback screen; dealWithResultData compares against it.
     */
    private static final int FEEDBACK_QA = 20001;
    private int mHdType;
    private String mHdId;

    public FeedbackListPresenter(Context context, IFeedbackListView view) {

        mContext = context;
        mView = view;
        // The ids are read before the model is built because the model takes them; hdType defaults
        // to -1 here, not 0.
        mHdId = ((Activity) mContext).getIntent().getStringExtra("hdId");
        mHdType = ((Activity) mContext).getIntent().getIntExtra("hdType", -1);
        mModel = new FeedbackListModel(context, mHandler, mHdId, mHdType);

    }

    /**
     * The cached list is shown at once, so the view has content while the network fetch runs under
     * the loader.
     */
    public void loadData() {

        loadLocalFeedbackMsg();
        ProgressUtils.showLoadViewInPage(mContext);
        getFeedbackMsg();
    }


    private void getFeedbackMsg() {
        mModel.getFeedbackMsgList();
    }

    private void loadLocalFeedbackMsg() {
        mView.updateData(mModel.getLocalMsgList());
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // loading messages failed
            case FeedbackListModel.WHAT_FAILED:
                Result failResult = (Result) msg.obj;
                ProgressUtils.hideLoadingViewInPage();
                NetworkErrorHandler.showErrorTip(mContext, failResult.errorCode, failResult.error);
                break;

            // messages loaded and stored locally
            case FeedbackListModel.WHAT_SAVED:
                ProgressUtils.hideLoadingViewInPage();
                // The view is never given the network result directly; it rereads the local store
                // the model has just written.
                loadLocalFeedbackMsg();
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void gotoEditFeedback() {
        Intent intent = new Intent(mContext, AddFeedbackActivity.class);
        intent.putExtra("hdId", mHdId);
        intent.putExtra("hdType", mHdType);
        // Any extra_from other than "choose_feedback" makes AddFeedbackPresenter finish with a
        // result carrying the feedback_qa_data flag rather than opening a new list.
        intent.putExtra("extra_from", "from_feedback_list");
        ActivityUtils.startActivityForResult((Activity) mContext, intent, FEEDBACK_QA, 3, false);

    }

    public void dealWithResultData(Intent data, int resultCode) {
        // Only a code equal to FEEDBACK_QA (20001) leads to the check; the flag defaults to false,
        // so a result without it causes no refetch.
        if (FEEDBACK_QA == resultCode) {
            boolean newFeedbackMessage = data.getBooleanExtra(FEEDBACK_QA_DATA, false);
            if (newFeedbackMessage) getFeedbackMsg();
        }
    }
}
