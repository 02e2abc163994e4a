/*
 * Exposes guide-info lookup through one shared object that hands each request to a single, lazily
 * created use case.
 */
package com.tuya.smart.activator.guide.info

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.info.usecase.GuideInfoUseCase

object GuideInfoManager :
    IGuideInfo {
    /**
     * Built on the first getGuideInfo call; Kotlin's lazy is synchronized by default, so callers
     * share one instance.
     */
    private val guideInfoUseCase: GuideInfoUseCase by lazy {
        GuideInfoUseCase()
    }

    override fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>) {
        guideInfoUseCase.getGuideInfo(type, callback)
    }
}
