/*
 * Uploads the on or off state of a device's offline warning switch through PanelMoreApiModel. The
 * returned UpdateOffLineBean is reported via useCaseCallback. Only SwitchType.OFFLINE_REMIND
 * triggers the upload. It is the enum's one constant, so every request with a switchType reaches
 * it.
 */
package com.tuya.smart.panel.base.usecase.panelmore

import com.tuya.smart.arch.clean.UseCase
import com.tuya.smart.panel.base.interactor.UploadOffLineStatusListener
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.base.model.PanelMoreApiModel
import kotlin.properties.Delegates

open class SwitchChangeUseCase : UseCase<SwitchChangeUseCase.Request, SwitchChangeUseCase.Response>() {
    val panelMoreApiModel: PanelMoreApiModel = PanelMoreApiModel()
    override fun executeUseCase(requestValues: Request) {
        if (requestValues.switchType == SwitchType.OFFLINE_REMIND) {
            panelMoreApiModel.uploadDevOfflineWarnStatus(requestValues.devId, requestValues.isOpen,
                object : UploadOffLineStatusListener {
                    override fun onUploadOffLineWarnStatusSuccess(updateOffLineBean: UpdateOffLineBean?) {
                        // Here useCaseCallback is called with ?., so a null callback silently
                        // drops the result.
                        useCaseCallback?.onSuccess(Response(updateOffLineBean))
                    }

                    override fun onUploadOffLineWarnStatusFailure(status: Boolean) {
                        // The status flag is ignored, and the Throwable has no message.
                        useCaseCallback?.onError(Throwable())
                    }
                })
        }
    }

    open class Request(devId: String, isOpen: Boolean, val switchType: SwitchType) : UseCase.RequestValues {
        lateinit var devId: String
        /**
         * Delegates.notNull makes a read throw before assignment; init assigns it during
         * construction, so reads never throw.
         */
        var isOpen: Boolean by Delegates.notNull()

        init {
            this.devId = devId
            this.isOpen = isOpen
        }
    }

    open class Response(var offline: UpdateOffLineBean?) : UseCase.ResponseValue {
    }

    enum class SwitchType(val type: String) {
        /**
         * The type string is not read anywhere in this file.
         */
        OFFLINE_REMIND("offline_remind")
    }
}
