/*
 * Fetches the menu item list for a device's panel from PanelMoreRepositoryImpl, using the context,
 * device id, panel name and panel position in the request. The list goes to useCaseCallback
 * wrapped in PanelMoreResponse; on failure, a Throwable built from the error message goes instead.
 */
package com.tuya.smart.panel.base.usecase.panelmore

import com.tuya.smart.arch.clean.UseCase
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.data.PanelMoreRepositoryImpl
import com.tuya.smart.panel.base.usecase.panelmore.request.PanelMoreRequest
import com.tuya.smart.panel.base.usecase.panelmore.response.PanelMoreResponse
import com.tuya.smart.uispec.list.bean.IUIItemBean

open class PanelMoreDataUseCase : UseCase<PanelMoreRequest, PanelMoreResponse>() {
    /**
     * This is a public var, so callers can replace the repository instance before execution.
     */
    var mPanelMoreRepositoryImpl = PanelMoreRepositoryImpl()

    override fun executeUseCase(requestValues: PanelMoreRequest) {
        // The return only yields Unit; the items reach the caller through the callback alone.
        return mPanelMoreRepositoryImpl.getMenuList(requestValues.ctx, requestValues.devId,
            requestValues.panelName, requestValues.panelPosition,
            object : ITuyaResultCallback<List<IUIItemBean>> {
                override fun onSuccess(result: List<IUIItemBean>) {
                    useCaseCallback.onSuccess(PanelMoreResponse(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // errorCode is dropped, and only errorMessage reaches the Throwable.
                    useCaseCallback.onError(Throwable(errorMessage))
                }
            }
        )
    }

}
