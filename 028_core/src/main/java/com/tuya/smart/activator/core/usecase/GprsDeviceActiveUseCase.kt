/*
 * Activates a GPRS device in two chained server steps: it binds the builder's uuid to the home,
 * then looks up the bound device by its returned devId. Only the second step's DeviceBean goes to
 * onActiveSuccess. A failure at either step is wrapped with GPRS mode and sent to onActiveError.
 * Nothing is held between calls, so stop has nothing to cancel.
 */
package com.tuya.smart.activator.core.usecase

import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.usecase.bean.CommonDeviceBean
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.tuya.smart.activator.core.usecase.utils.CommonUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder

class GprsDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Created with the use case and reused for every start call.
     */
    private val mBusiness = TyDeviceActiveBusiness()
    override fun start(builder: TyDeviceActiveBuilder) {
        // The builder is not validated first; homeId and uuid go directly into the bind request,
        // with uuid passed as both the second and third arguments and the device's current time
        // zone from CommonUtil.
        mBusiness.deviceBind(
            builder.homeId,
            builder.uuid,
            builder.uuid,
            CommonUtil.getTimeZone(),
            object : Business.ResultListener<CommonDeviceBean> {
                // On failure the code and message come from the BusinessResponse, and the parsed
                // bean and the string argument are ignored.
                override fun onFailure(
                    businessResponse: BusinessResponse,
                    s: CommonDeviceBean?,
                    s2: String
                ) {
                    builder.listener.onActiveError(
                        checkErrorBean(
                            businessResponse.errorCode,
                            businessResponse.errorMsg,
                            TyDeviceActiveModeEnum.GPRS
                        )
                    )
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse,
                    s: CommonDeviceBean?,
                    s2: String
                ) {
                    // A success without a bean becomes an error with code "1006" and message "data
                    // is null", and the device query is skipped.
                    if (s == null) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                "1006", "data is null",
                                TyDeviceActiveModeEnum.GPRS
                            )
                        )
                        return
                    }
                    // Only devId from the bind result is used; it fetches the full DeviceBean.
                    TuyaHomeSdk.getDataInstance().queryDev(
                        s.devId,
                        object : ITuyaDataCallback<DeviceBean> {
                            override fun onSuccess(deviceBean: DeviceBean) {
                                // The queried bean is forwarded as is, with no checkSuccessBean
                                // filter.
                                builder.listener.onActiveSuccess(deviceBean)
                            }

                            override fun onError(errorCode: String, errorMsg: String) {
                                // Query errors keep the SDK's code and message and are tagged
                                // GPRS.
                                builder.listener.onActiveError(
                                    checkErrorBean(
                                        errorCode, errorMsg,
                                        TyDeviceActiveModeEnum.GPRS
                                    )
                                )
                            }
                        })
                }
            })
    }

    /**
     * Neither request is cancelled here, and clearCache is not called.
     */
    override fun stop() {
    }
}
