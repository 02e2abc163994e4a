/*
 * Activates devices into a mesh through a gateway using Wi-Fi credentials. start takes the home's
 * first mesh and the builder's ssid and password, then builds and starts a blue mesh activator,
 * and stop halts that same activator. Each bound device is collected and reported as it succeeds.
 * onFinish raises a "1006" error when nothing was collected, then tells the listener that
 * activation has finished.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.DeviceBean

internal class MeshGwDeviceActiveUseCase : BaseActiveUseCase() {

    private var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        val blueMeshBean = getFirstMesh(builder.homeId)
        // Both a mesh in the home and a non-empty ssid are required. The password is not checked,
        // so it may be empty.
        if (blueMeshBean == null || TextUtils.isEmpty(builder.ssid)){
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.MESH_GW
                )
            )
            return
        }

        // Local to this start call and filled only by onSuccess; onFinish reads its size to decide
        // whether any binding worked.
        var addDevice: MutableList<DeviceBean> = ArrayList()
        val tuyaBlueMeshActivatorBuilder: TuyaBlueMeshActivatorBuilder? = TuyaBlueMeshActivatorBuilder()
            .setWifiSsid(builder.ssid)
            .setWifiPassword(builder.password)
            .setSearchDeviceBeans(builder.meshSearchBeans)
            .setVersion("2.2")
            .setBlueMeshBean(blueMeshBean)
            .setHomeId(builder.homeId)
            .setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                override fun onSuccess(mac: String, devBean: DeviceBean) {
                    addDevice.add(devBean)
                    builder.listener.onActiveSuccess(devBean)
                }

                override fun onError(mac: String, errorCode: String, errorMsg: String) {

                }

                // The error, if any, comes before the finish call. builder.listener must implement
                // ITyMeshDeviceActiveListener, or the cast throws ClassCastException.
                override fun onFinish() {
                    if (addDevice.size == 0) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                "1006",
                                "there is no device bind success",
                                TyDeviceActiveModeEnum.MESH_GW
                            )
                        )
                    }

                    (builder.listener as ITyMeshDeviceActiveListener).onFinish()
                }
            })

        mTyBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(tuyaBlueMeshActivatorBuilder)
        mTyBlueMeshActivator?.startActivator()
    }

    /**
     * Does nothing when start returned early, because no activator was created then.
     */
    override fun stop() {
        mTyBlueMeshActivator?.stopActivator()
    }

    /**
     * Returns null when the home, its bean or its mesh list is null or empty. Otherwise it returns
     * the entry at index 0 and ignores any other meshes.
     */
    private fun getFirstMesh(homeId: Long): BlueMeshBean? {
        val home = TuyaHomeSdk.newHomeInstance(homeId) ?: return null
        val homeBean = home.homeBean ?: return null
        val meshList = homeBean.meshList ?: return null
        return if (meshList.size > 0) {
            meshList[0]
        } else null
    }
}
