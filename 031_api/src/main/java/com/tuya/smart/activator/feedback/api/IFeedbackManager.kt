/*
 * Contract shared by FeedbackManager and FeedbackService: submit one feedback entry and report the
 * outcome through ResultCall.
 */
package com.tuya.smart.activator.feedback.api

import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall

interface IFeedbackManager {

    fun feedback(feedbackParam: FeedbackParam, call: ResultCall<String>)

}
