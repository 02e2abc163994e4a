/*
 * Activates a batch of mesh sub-devices. It checks the search list, sizes a timeout from it and
 * configures an activator builder whose listener maps each device's result onto builder.listener.
 * It then asks MeshNetBizUseCase for the home's mesh network, and only when that succeeds does it
 * stop the mesh client and create and start the activator. isStopped is shared between stop() and
 * the network callback, so a stop() that arrives before the query returns prevents activation.
 * mTyBlueMeshActivator is set only inside that callback, so an earlier stop() can only set the
 * flag.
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
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.DeviceBean

class MeshSubDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Stays null until the mesh network query succeeds; the error listener and stop() both reach
     * it through a safe call.
     */
    private var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null

    /**
     * Written by start() and stop() and read in the network query callback, so a stop() made
     * elsewhere is seen there.
     */
    @Volatile
    private var isStopped = false

    override fun start(builder: TyDeviceActiveBuilder) {
        // Reset so that a use case started again after stop() can activate.
        isStopped = false
        // A null or empty list reports INVALID_PARAMETER with an empty message, and the network is
        // never queried.
        if (null == builder.meshSearchBeans || builder.meshSearchBeans.isEmpty()) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.MESH_SUB))
            return
        }
        // Allow extra time for each device beyond the first five
        var timOut = 100
        // For example, 8 beans give 100 + (8 - 5) * 15 = 145, while five or fewer stay at 100.
        if (builder.meshSearchBeans.size > 5) {
            timOut += (builder.meshSearchBeans.size - 5) * 15
        }

        val tyBlueMeshActivatorBuilder = TuyaBlueMeshActivatorBuilder().setSearchDeviceBeans(builder.meshSearchBeans)
            .setVersion("1.0")
            .setTimeOut(timOut)
            .setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                override fun onSuccess(mac: String, bean: DeviceBean) {
                    builder.listener.onActiveSuccess(bean)
                }

                override fun onError(mac: String, errCode: String, errorInfo: String) {
                    val tyDeviceActiveErrorBean = TyDeviceActiveErrorBean()
                    // The error bean is keyed by the device mac.
                    tyDeviceActiveErrorBean.id = mac
                    tyDeviceActiveErrorBean.errMsg = errorInfo
                    tyDeviceActiveErrorBean.mode = TyDeviceActiveModeEnum.MESH_SUB
                    // "103" stops the whole activation and is reported as a network error
                    if (errCode == "103") {
                        mTyBlueMeshActivator?.stopActivator()
                        tyDeviceActiveErrorBean.errCode = TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                    } else {
                        // Any error other than "103" that has no mac is dropped and never reaches
                        // the listener.
                        if (TextUtils.isEmpty(mac)) {
                            return
                        } else if (errCode == "20019") {
                            tyDeviceActiveErrorBean.errCode = TyDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                            tyDeviceActiveErrorBean.isCanRetry = true
                        } else {
                            tyDeviceActiveErrorBean.errCode = errCode
                        }
                    }
                    builder.listener.onActiveError(tyDeviceActiveErrorBean)
                }

                // builder.listener must implement ITyMeshDeviceActiveListener for this cast to
                // succeed.
                override fun onFinish() {
                    (builder.listener as ITyMeshDeviceActiveListener).onFinish()
                }
            })

        MeshNetBizUseCase.queryAndCreateMeshNetwork(builder.homeId, object : IDataCallBack<BlueMeshBean> {
            override fun onSuccess(result: BlueMeshBean) {
                // A query result that arrives after stop() is ignored, so no activator is created.
                if (isStopped) {
                    return
                }
                // The mesh client is stopped before the activator is built from the network bean
                // and started.
                TuyaHomeSdk.getTuyaBlueMeshClient().stopClient()
                tyBlueMeshActivatorBuilder.setBlueMeshBean(result)
                mTyBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(tyBlueMeshActivatorBuilder)
                mTyBlueMeshActivator?.startActivator()
            }

            // If the query fails, the error is reported through checkErrorBean and activation
            // never starts.
            override fun onError(errorCode: String, errorMessage: String) {
                builder.listener.onActiveError(
                    checkErrorBean(errorCode, errorMessage, TyDeviceActiveModeEnum.MESH_SUB)
                )
            }
        })
    }

    /**
     * A stop() before the network query has succeeded marks the use case stopped, so a later
     * query success does not start activation.
     */
    override fun stop() {
        isStopped = true
        mTyBlueMeshActivator?.stopActivator()
    }
}
