/*
 * Runs a feedback request through one FeedbackUseCase kept per service instance. The use case is
 * created on the first call and reused after that, so each call replaces the previous parameters
 * and callback before it executes.
 */
package com.tuya.smart.activator.feedback

import com.tuya.smart.activator.feedback.api.FeedbackService
import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall
import com.tuya.smart.activator.feedback.usecase.FeedbackUseCase

class FeedbackServiceImp : FeedbackService() {
    /**
     * Unset until the first feedback call, so the isInitialized check must guard every read before
     * that.
     */
    private lateinit var mFeedbackUseCase: FeedbackUseCase

    override fun feedback(feedbackParam: FeedbackParam, call: ResultCall<String>) {
        // Reuse the existing use case, only swapping in the new parameters and callback
        if (!this::mFeedbackUseCase.isInitialized) {
            mFeedbackUseCase = FeedbackUseCase(feedbackParam, call)
        } else {
            mFeedbackUseCase.apply {
                this.feedbackParam = feedbackParam
                this.resultCall = call
            }
        }
        mFeedbackUseCase.execute()
    }
}
