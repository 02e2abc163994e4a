/*
 * Contract for fetching guide info by an integer type, with the answer delivered through a result
 * callback.
 */
package com.tuya.smart.activator.guide.info

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

interface IGuideInfo {
    fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>)
}
