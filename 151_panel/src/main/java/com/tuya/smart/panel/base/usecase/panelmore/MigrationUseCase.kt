/*
 * Asks PanelMoreBusiness for a device's migration state and passes the outcome to useCaseCallback.
 * A success wraps the returned map, unchanged, in Response. A failure becomes a Throwable that
 * carries the business error message. The result arrives only through the listener, not as a
 * return value.
 */
package com.tuya.smart.panel.base.usecase.panelmore

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.arch.clean.UseCase
import com.tuya.smart.panel.base.business.PanelMoreBusiness

class MigrationUseCase : UseCase<MigrationUseCase.Request, MigrationUseCase.Response>() {

    val panelMoreBusiness: PanelMoreBusiness = PanelMoreBusiness()

    override fun executeUseCase(requestValues: Request?) {
        // A null Request is not rejected here; it passes a null devId straight to the business
        // call.
        panelMoreBusiness.getMigrationDeviceState(requestValues?.devId,
            object : Business.ResultListener<Map<String, Any>> {
                override fun onFailure(
                    bizCode: BusinessResponse?,
                    result: Map<String, Any>?,
                    errorString: String?
                ) {
                    // errorString is ignored, and a null bizCode gives a Throwable with a null
                    // message.
                    useCaseCallback.onError(Throwable(bizCode?.errorMsg))
                }

                override fun onSuccess(
                    bizCode: BusinessResponse?,
                    result: Map<String, Any>?,
                    errorString: String?
                ) {
                    // result may be null, and Response keeps it as it is.
                    useCaseCallback.onSuccess(Response(result))
                }
            })
    }

    /**
     * The constructor argument is copied into the lateinit devId in init, so it is set from
     * construction on and can be reassigned later.
     */
    open class Request(devId: String) : UseCase.RequestValues {
        lateinit var devId: String

        init {
            this.devId = devId
        }
    }


    open class Response(var value: Map<String, Any>?) : UseCase.ResponseValue {
    }

}
