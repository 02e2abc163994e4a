/*
 * Activates a batch of SIG mesh sub-devices from builder.meshSearchBeans. It checks the list,
 * sizes a timeout by device count, and prepares an activator builder whose listener passes SDK
 * results to the caller's listener. Then it queries or creates the home's SIG mesh network. Once
 * that succeeds, and only if stop() has not been called meanwhile, it attaches the network,
 * creates the activator and starts it. isStopped is volatile because stop() and the asynchronous
 * network callback can both touch it.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.SigMeshBean

class SigMeshSubDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Stays null until the network query succeeds and the activator is created. stop() and the
     * code "103" error branch both use it with a null-safe call.
     */
    var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null

    @Volatile
    private var isStopped = false

    override fun start(builder: TyDeviceActiveBuilder) {
        // Clears the flag from any earlier stop(), so the same instance can be started again.
        isStopped = false
        // A null or empty list ends the call here, with only the invalid-parameter error reported.
        if (builder.meshSearchBeans == null || builder.meshSearchBeans.isEmpty()) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.SIGMESH_SUB
                )
            )
            return
        }
        // Base timeout for up to three devices.
        var timeOut = 100

        //三个以内使用默认超时时长，多出的每个子设备超时时长增加30
        if (builder.meshSearchBeans.size > 3) {
            // For example, 5 beans add (5 - 3) * 30 = 60, giving 160; 3 or fewer beans leave it at
            // 100.
            timeOut += (builder.meshSearchBeans.size - 3) * 30
        }

        val tySigMeshActivatorBuilder = TuyaSigMeshActivatorBuilder().setSearchDeviceBeans(builder.meshSearchBeans)
            .setTimeOut(timeOut).setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                override fun onSuccess(mac: String, deviceBean: DeviceBean) {
                    builder.listener.onActiveSuccess(deviceBean)
                }

                override fun onError(mac: String, errorCode: String, errorMsg: String) {
                    val errorBean = TyDeviceActiveErrorBean()
                    errorBean.id = mac
                    errorBean.errMsg = errorMsg
                    errorBean.mode = TyDeviceActiveModeEnum.SIGMESH_SUB
                    // Branch order matters. Code "103" is handled even when mac is empty, and it
                    // also stops the activator. Any other error with an empty mac returns without
                    // reaching the listener.
                    when {
                        TextUtils.equals(errorCode, "103") -> {
                            mTyBlueMeshActivator?.stopActivator()
                            errorBean.errCode = TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                        }
                        TextUtils.isEmpty(mac) -> {
                            return
                        }
                        TextUtils.equals(errorCode, "20019") -> {
                            //可以重试
                            errorBean.errCode = TyDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                            // Along with the mapped code, this flag tells the caller that this
                            // device may be retried.
                            errorBean.canRetry = true
                        }
                        else -> {
                            // Any other code is passed through unchanged, with the mac as the
                            // error id.
                            errorBean.errCode = errorCode
                        }
                    }
                    builder.listener.onActiveError(errorBean)
                }

                // The builder's listener must implement ITyMeshDeviceActiveListener, or this cast
                // throws.
                override fun onFinish() {
                    (builder.listener as ITyMeshDeviceActiveListener).onFinish()
                }
            })

        SigMeshNetBizUseCase.queryAndCreateSigMeshNetwork(builder.homeId, object : IDataCallBack<SigMeshBean> {
            override fun onSuccess(result: SigMeshBean) {
                // The query may finish after stop(), so the flag is checked before any activation
                // begins.
                if (isStopped) {
                    return
                }
                TuyaHomeSdk.getTuyaSigMeshClient().stopClient()
                // The network bean is set on the builder before newSigActivator, so the activator
                // is created with it.
                tySigMeshActivatorBuilder.setSigMeshBean(result)
                mTyBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(tySigMeshActivatorBuilder)
                mTyBlueMeshActivator?.startActivator()
            }

            // When the query fails, no activator is created; a later stop() then only sets the
            // flag.
            override fun onError(errorCode: String, errorMessage: String) {
                builder.listener.onActiveError(
                    checkErrorBean(errorCode, errorMessage, TyDeviceActiveModeEnum.SIGMESH_SUB)
                )
            }
        })
    }

    /**
     * The activator is null until the network query succeeds. A stop() before that marks the use
     * case stopped, so a later query success does not start activation.
     */
    override fun stop() {
        isStopped = true
        mTyBlueMeshActivator?.stopActivator()
    }
}
