/*
 * Turns a filled-in feedback form into one feedback request and passes the outcome back. execute
 * builds a summary text and question codes from feedbackParam's ticked items and configWay. It
 * wraps them in a FeedBackJsonInput, sends them through ActivatorBusiness, and forwards success or
 * error to resultCall.
 */
package com.tuya.smart.activator.feedback.usecase

import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall
import com.tuya.smart.activator.feedback.model.bean.FeedBackJsonInput
import com.tuya.smart.activator.feedback.model.business.ActivatorBusiness
import com.tuya.smart.android.network.Business.ResultListener
import com.tuya.smart.android.network.http.BusinessResponse

class FeedbackUseCase(var feedbackParam: FeedbackParam, var resultCall: ResultCall<String>): UseCase {
    companion object {
        const val NO_QUESTION_CODE = 0
        const val HOW_RESET_DEVICE = 1
        const val LIGHT_FAST_FICKER = 2
        const val LIGHT_FLOW_FICKER = 3
        const val WIFI_5G = 4
    }

    private val mActivatorBusiness = ActivatorBusiness()

    override fun execute() {

        val checkItems = feedbackParam.checkItems
        val questionCodes = ArrayList<Int>()
        val contentBuffer = StringBuilder()

        contentBuffer.append(feedbackParam.failureType + ": ")

        if (!checkItems.isNullOrEmpty()) {
            // The item's position picks the code. Index 0 adds HOW_RESET_DEVICE, index 2 adds
            // WIFI_5G, and index 1 adds the fast or flow code by configWay. Later indexes add only
            // text, so [true,false,true] gives [1,4].
            for ((index, item) in checkItems.withIndex()) {
                if (item) {
                    // Labels are read at the same index, so checkContentArray must reach the
                    // highest ticked index.
                    feedbackParam.checkContentArray?.let {
                        contentBuffer.append(it[index] + ", ")
                    }
                    if (index == 0) {
                        questionCodes.add(HOW_RESET_DEVICE)
                    } else if (index == 1) {
                        if(feedbackParam.configWay == 1){
                            questionCodes.add(LIGHT_FAST_FICKER)
                        }else if(feedbackParam.configWay == 2){
                            questionCodes.add(LIGHT_FLOW_FICKER)
                        }
                    } else if (index == 2) {
                        questionCodes.add(WIFI_5G)
                    }
                }
            }
        } else {
            // A null or empty checkItems sends [NO_QUESTION_CODE], but a list with nothing ticked
            // sends an empty list.
            questionCodes.add(NO_QUESTION_CODE)
        }
        contentBuffer.append(feedbackParam.inputContent)

        // 0 = EZ mode, 1 = AP mode
        var netWorkMode = 0
        // Any configWay other than 1 or 2 adds no tag and keeps mode 0.
        if (feedbackParam.configWay == 1) {
            contentBuffer.append(" [EZ]")
            netWorkMode = 0
        } else if (feedbackParam.configWay == 2) {
            contentBuffer.append(" [AP]")
            netWorkMode = 1
        }

        val content = contentBuffer.toString()
        val pv = System.currentTimeMillis()

        // This list is sent twice: once inside jsonInput and once as its own post field.
        val fbCategoryIds = listOf<Int>(2, 104)
        val jsonInput = FeedBackJsonInput.Builder().apply {
            hdId = "OTHER_HDID"
            hdType = 11
            occurTime = pv
            this.fbCategoryIds = fbCategoryIds
            this.content = content
        }.build()

        mActivatorBusiness.feedback(jsonInput, netWorkMode, fbCategoryIds, questionCodes, object : ResultListener<String> {
            // A null result or null bizResponse ends the call without notifying resultCall.
            override fun onSuccess(bizResponse: BusinessResponse?, result: String?, apiName: String?) {
                result?.let { resultCall.onSuccess(result) }
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: String?, apiName: String?) {
                bizResponse?.let { resultCall.onError(bizResponse.errorMsg, bizResponse.errorCode)}

            }
        })
    }


}
