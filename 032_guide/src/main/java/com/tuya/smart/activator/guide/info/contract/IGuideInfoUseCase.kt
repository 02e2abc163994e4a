/*
 * Use-case contract with the same shape as IGuideInfo, so GuideInfoManager can pass arguments
 * through without translation.
 */
package com.tuya.smart.activator.guide.info.contract

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

interface IGuideInfoUseCase {
    fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>)
}
