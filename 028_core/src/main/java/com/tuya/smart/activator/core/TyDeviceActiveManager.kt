/*
 * Starts one device activation per call by turning the builder's activation mode into a new use
 * case object, then starting it with the same builder. The use case is kept in one field, so
 * stopActive always reaches the one from the latest startActive. A mode with no mapping stores
 * null, so nothing starts and nothing is reported to the builder's listener.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.usecase.ApDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.BleWifiDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.EzDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.EzNoBindDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.FreePassDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.GatewayRouterDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.GprsDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.LightningDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.MeshGwDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.MeshSubDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.NbDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.QcDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.QcNoWifiDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.QrDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.SigMeshSubDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.SingleBleDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.SubDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.WnDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.contract.IDeviceActiveUseCase

internal class TyDeviceActiveManager : ITyActiveManager {

    /**
     * Use case from the most recent startActive; null before the first start, or when the last
     * mode had no mapping.
     */
    private var mDeviceActiveUseCase: IDeviceActiveUseCase? = null

    override fun startActive(builder: TyDeviceActiveBuilder) {
        // Each call makes a new use case instance, so nothing cached by an earlier run is reused.
        // A second call overwrites this field, and stopActive can then reach only the newer use
        // case.
        mDeviceActiveUseCase = when (builder.activeModel) {
            TyDeviceActiveModeEnum.EZ -> EzDeviceActiveUseCase()
            TyDeviceActiveModeEnum.AP -> ApDeviceActiveUseCase()
            TyDeviceActiveModeEnum.QC -> QcDeviceActiveUseCase()
            TyDeviceActiveModeEnum.WN -> WnDeviceActiveUseCase()
            TyDeviceActiveModeEnum.SUB -> SubDeviceActiveUseCase()
            TyDeviceActiveModeEnum.NB -> NbDeviceActiveUseCase()
            TyDeviceActiveModeEnum.GPRS -> GprsDeviceActiveUseCase()
            TyDeviceActiveModeEnum.QR -> QrDeviceActiveUseCase()
            TyDeviceActiveModeEnum.SINGLE_BLE -> SingleBleDeviceActiveUseCase()
            TyDeviceActiveModeEnum.BLE_WIFI -> BleWifiDeviceActiveUseCase()
            TyDeviceActiveModeEnum.MESH_GW -> MeshGwDeviceActiveUseCase()
            TyDeviceActiveModeEnum.MESH_SUB -> MeshSubDeviceActiveUseCase()
            TyDeviceActiveModeEnum.SIGMESH_SUB -> SigMeshSubDeviceActiveUseCase()
            TyDeviceActiveModeEnum.LIGHTNING -> LightningDeviceActiveUseCase()
            TyDeviceActiveModeEnum.FREE_PASS -> FreePassDeviceActiveUseCase()
            TyDeviceActiveModeEnum.GW_ROUTER -> GatewayRouterDeviceActiveUseCase()
            TyDeviceActiveModeEnum.EZ_NO_BIND -> EzNoBindDeviceActiveUseCase()
            TyDeviceActiveModeEnum.QC_NO_WIFI -> QcNoWifiDeviceActiveUseCase()
            else -> null
        }
        // When the mode fell to the else branch, the field is null here, so the ?. call skips
        // start and the listener gets no error callback.
        mDeviceActiveUseCase?.start(builder)
    }

    override fun stopActive() {
        // Does nothing if startActive was never called or its mode had no mapping.
        mDeviceActiveUseCase?.stop()
    }
}
