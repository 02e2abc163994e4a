/*
 * Entry point for submitting configuration feedback. It builds its own repository and interactor,
 * forwards the dialog's answers unchanged, and relays success or failure to the feedback view. The
 * repository delivers its result on the Android main thread and the interactor passes it on
 * directly, so the view callbacks also run there.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;
import com.tuya.smart.deviceconfig.result.iview.IFeedbackView;

public class FeedbackPresenter {

    private final IFeedbackView mIConfigFailureView;
    private final FeedbackInteractor mFedbackInteractor;

    public FeedbackPresenter(IFeedbackView iConfigFailureView) {
        mIConfigFailureView = iConfigFailureView;
        FeedbackRepositiry feedbackRepositiry = new FeedbackRepositiryImpl();
        mFedbackInteractor = new FeedbackInteractorImpl(feedbackRepositiry);
    }

    public void feedback(int configWay, String checkTitleArray, String[] checkContentArray, boolean[] checkExceptionArray, String inputContent){
        mFedbackInteractor.feedback(configWay,checkTitleArray,checkContentArray,checkExceptionArray,inputContent,new FeedbackInteractor.FeedbackCallback() {
            @Override
            public void onFeedbackSuccess() {
                mIConfigFailureView.onFeedbackSuccess();
            }

            @Override
            public void onFeedbackFailure() {
                mIConfigFailureView.onFeedbackFailure();
            }
        });
    }
}
