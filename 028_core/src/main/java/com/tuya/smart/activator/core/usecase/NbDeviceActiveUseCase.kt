/*
 * Binds an NB device to a home by its uuid through TyDeviceActiveBusiness. When the bind returns a
 * device, it fetches the full DeviceBean with queryDev and reports that to the listener. Each
 * failure along the way, whether the bind fails, the bind data is null or the query errors,
 * becomes a single onActiveError with mode NB. No state is kept between calls.
 */
package com.tuya.smart.activator.core.usecase

import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.tuya.smart.activator.core.usecase.utils.CommonUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.DeviceBean

class NbDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * One business instance per use case, reused by each start().
     */
    private val mBusiness = TyDeviceActiveBusiness()

    override fun start(builder: TyDeviceActiveBuilder) {
        mBusiness.bindNbDevice(builder.uuid, builder.homeId, CommonUtil.getTimeZone(),
            object : Business.ResultListener<DeviceBean> {
                override fun onFailure(businessResponse: BusinessResponse, deviceBean: DeviceBean?, errorString: String) {
                    builder.listener.onActiveError(
                        checkErrorBean(businessResponse.errorCode, businessResponse.errorMsg, TyDeviceActiveModeEnum.NB)
                    )
                }

                override fun onSuccess(businessResponse: BusinessResponse, data: DeviceBean?, errorString: String) {
                    // A successful bind with no device body is reported as code "1006" with the
                    // message "data is null".
                    if (null == data) {
                        builder.listener.onActiveError(checkErrorBean("1006", "data is null", TyDeviceActiveModeEnum.NB))
                        return
                    }
                    // The bound bean only supplies devId; the bean sent to onActiveSuccess comes
                    // from this query.
                    TuyaHomeSdk.getDataInstance().queryDev(data.devId, object : ITuyaDataCallback<DeviceBean> {
                        override fun onSuccess(result: DeviceBean) {
                            builder.listener.onActiveSuccess(result)
                        }

                        override fun onError(errorCode: String, errorMessage: String) {
                            builder.listener.onActiveError(
                                checkErrorBean(errorCode, errorMessage, TyDeviceActiveModeEnum.NB)
                            )
                        }
                    })
                }
            }
        )
    }

    /**
     * Nothing is cancelled here, so a bind or query already in progress still calls the listener
     * after stop().
     */
    override fun stop() {

    }
}
