/*
 * Builds and sends the feedback request for the tuya.council.feedback.add API, version 1.0.
 * feedback packs the form values into post data and hands them, with the caller's listener, to the
 * inherited asyncRequest, which delivers the result as a String.
 */
package com.tuya.smart.activator.feedback.model.business

import com.tuya.smart.activator.feedback.model.bean.FeedBackJsonInput
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.Business.ResultListener

class ActivatorBusiness : Business() {
    companion object {
        private const val API_NAME_FEEDBACK = "tuya.council.feedback.add"
    }

    /**
     * 上报问题反馈
     */
    fun feedback(
        jsonInput: FeedBackJsonInput?,
        netWorkMode: Int?,
        fbCategoryIds: List<Int>?,
        questionCodes: List<Int>?,
        listener: ResultListener<String>
    ) {
        val api = ApiParams(API_NAME_FEEDBACK, "1.0").apply {
            setSessionRequire(true)
            setThrowCache(true)
            // fbCategoryIds is added only when it has entries, but the other three fields are
            // always put, even when null.
            if (!fbCategoryIds.isNullOrEmpty()) {
                putPostData("fbCategoryIds", fbCategoryIds)
            }

            putPostData("jsonInput", jsonInput)
            putPostData("netwrokMode", netWorkMode)
            putPostData("questionCode", questionCodes)
        }

        asyncRequest(api, String::class.java, listener)
    }
}
