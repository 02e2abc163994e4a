package com.tuya.smart.activator.bluescan.api.bean

/**
 *  蓝牙发现设备状态类（发现、添加中、完成、失败）
 */
enum class TyDeviceStateEnum(val type: Int) {
    //可激活状态
    DEVICE_ADD_STATE(0x00000001),

    //完成状态
    DEVICE_COMPLETE_STATE(0x00000002),

    //失败状态
    DEVICE_FAIL_STATE(0x00000003),

    //激活中状态
    DEVICE_PROCESS_STATE(0x00000004),

    //激活重试中(wifi )
    DEVICE_RETRY_STATE(0x00000005),
}
