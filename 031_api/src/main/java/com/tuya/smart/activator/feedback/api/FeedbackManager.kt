/*
 * Singleton entry point that hands each feedback request to the FeedbackService implementation
 * registered with the micro-service manager.
 */
package com.tuya.smart.activator.feedback.api

import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall
import com.tuya.smart.api.MicroContext

object FeedbackManager : IFeedbackManager {

    /**
     * Resolved on the first feedback call by this class's name, then reused for every later call.
     */
    private val mFeedbackService: FeedbackService by lazy {
        MicroContext.getServiceManager().findServiceByInterface<FeedbackService>(FeedbackService::class.java.name)
    }

    override fun feedback(feedbackParam: FeedbackParam, call: ResultCall<String>) {
        mFeedbackService.feedback(feedbackParam, call)
    }

}
