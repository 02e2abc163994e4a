/*
 * Sends a configuration-failure feedback report and passes the outcome to an IFeedbackView.
 * feedback copies its arguments into a FeedbackParam.Builder, builds the parameter and hands it to
 * FeedbackManager. The callback then calls the view's onFeedbackSuccess or onFeedbackFailure.
 */
package com.tuya.smart.deviceconfig.result.presenter

import com.tuya.smart.activator.feedback.api.FeedbackManager
import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall
import com.tuya.smart.deviceconfig.result.iview.IFeedbackView

class NFeedbackPresenter(val mConfigFailureView: IFeedbackView) {

    fun feedback(
        configWay: Int?, failureType: String?,
        checkContentArray: List<String>?, checkItem: List<Boolean>?, inputContent: String?
    ) {
        val builder = FeedbackParam.Builder()
        builder.configWay = configWay
        builder.failureType = failureType
        builder.checkContentArray = checkContentArray
        builder.checkItems = checkItem
        builder.inputContent = inputContent
        // The result string and the error message and code are dropped, so the view learns only
        // success or failure.
        FeedbackManager.feedback(builder.build(), object : ResultCall<String> {
            override fun onSuccess(result: String) {
                mConfigFailureView.onFeedbackSuccess()
            }

            override fun onError(errorMessage: String, errorCode: String) {
                mConfigFailureView.onFeedbackFailure()
            }
        })
    }
}
