/*
 * Asks PanelMoreApiModel whether a device supports sharing. The raw Int result goes to
 * useCaseCallback in Response, or a Throwable built from the error message goes there on failure.
 * The Int values are not interpreted here.
 */
package com.tuya.smart.panel.base.usecase.panelmore

import com.tuya.smart.arch.clean.UseCase
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.model.PanelMoreApiModel

open class ShareSupportCheckUseCase : UseCase<ShareSupportCheckUseCase.Request, ShareSupportCheckUseCase.Response>() {
    val panelMoreModel: PanelMoreApiModel = PanelMoreApiModel()

    override fun executeUseCase(requestValues: Request) {
        return panelMoreModel.checkShareSupport(requestValues.devId,
            object : ITuyaResultCallback<Int> {
                // A null result is forwarded unchanged inside Response.
                override fun onSuccess(result: Int?) {
                    useCaseCallback.onSuccess(Response(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // errorCode is discarded.
                    useCaseCallback.onError(Throwable(errorMessage))
                }
            })
    }

    /**
     * devId is copied into the lateinit field in init, so it is always initialised after
     * construction.
     */
    open class Request(devId: String) : UseCase.RequestValues {
        lateinit var devId: String

        init {
            this.devId = devId
        }
    }


    open class Response(var value: Int?) : UseCase.ResponseValue {
    }

}
