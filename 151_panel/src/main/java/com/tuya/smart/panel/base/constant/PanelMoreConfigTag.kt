/*
 * Holds shared string keys for entries of a device or group panel's settings list, plus float
 * codes for the kinds of those entries. All members live in one companion object and are declared
 * var, so any caller can reassign a value at runtime and every later reader sees the change.
 */
package com.tuya.smart.panel.base.constant

class PanelMoreConfigTag {

    companion object {
        /**
         * 占位
         */
        var TAG_HEADER = "header"
        var TAG_DEV_INFO = "device_info"
        /**
         * 群组修改设备
         */
        var TAG_MODIFY_GROUP_DEV = "group_edit_devices"
        /**
         * 子设备迁移
         */
        var TAG_SUB_DEVICE_MIGRATE = "sub_device_migrate"
        var TAG_DEVICE_NET_INFO = "device_net_info"
        //场景和自动化
        var TAG_SCENE_AUTO = "scene_and_automation"
        var TAG_THIRD_CONTROL = "third-party_control" //第三方控制

        //离线提醒
        var TAG_OFFLINE_REMIND = "off_line_warn"
        //设备来源 device_from
        var TAG_DEV_FROM = "device_from"
        var TAG_MULTI_CONTROL = "bind_multi_control_link"
        //群控
        var TAG_SYNC_CONTROL = "sync_control"
        //分享
        var TAG_SHARE = "panel_share_group_or_device"
        //创建群组
        var TAG_GROUP_CREATE = "group_create"
        //设备互联
        var TAG_DEV_LINK = "link_device"

        var TAG_NETWORK_CHECK = "check_device_network"
        var TAG_FEEDBACK = "help_and_feedback"

        //添加到桌面
        var TAG_ADD_TO_DESKTOP = "add_icon_to_home_screen"

        //OTA升级
        var TAG_OTA = "check_firmware_update"

        //第三方控制section
        var TAG_THIRD_CONTROL_SECTION = "section"

        //离线提醒section
        var TAG_OFFLINE_REMIND_SECTION = "section_off_line_warn"

        //其他section
        var TAG_OTHER_SECTION = "section_other"

        //底部占位
        var TAG_REMOVE = "footer"

        //空白间隔
        var TAG_EMPTY = "empty"
        var TAG_H5 = "got_h5"

        // 是否显示红外网关子设备
        var TAG_SHOW_CONTROL = "show_infrared_gateway_sub_device"

        /**
         * Codes are Float rather than Int, so a value such as 23.9f can sit between whole numbers,
         * and the gaps between most codes leave whole numbers unused.
         */
        var TYPE_DEVICE_IMG = 1.0f
        var TYPE_DEVICE_RENAME = 6.0f
        var TYPE_DEVICE_POSITION = 9.0f // 位置
        var TYPE_DEVICE_INFO = 15.0f
        var TYPE_DEVICE_NET_INFO = 16.0f
        var TYPE_GROUP_MANAGE_DEVICE = 18.0f
        var TYPE_DEVICE_SCENE_AUTO = 21f
        /**
         * Equals TYPE_DEVICE_SCENE_AUTO (21f), so a lookup by code alone cannot tell device and
         * group scene entries apart.
         */
        var TYPE_GROUP_SCENE_AUTO = 21f
        /**
         * 23.9f lies just below TYPE_DEVICE_THIRD_CONTROL (24f), so sorting by code in ascending
         * order puts this section directly before its item; 26.9f and 27f pair the same way.
         */
        var TYPE_DEVICE_THIRD_CONTROL_SECTION = 23.9f
        var TYPE_DEVICE_THIRD_CONTROL = 24f
        var TYPE_DEVICE_OFFLINE_REMIND_SECTION = 26.9f
        var TYPE_DEVICE_OFFLINE_REMIND = 27f
        var TYPE_SUBTITLE_OTHER = 30f
        var TYPE_SHARE_DEVICE_FROM = 32f

        var TYPE_DEVICE_SYNC_CONTROL = 33f
        var TYPE_GROUP_SHARE = 36f
        var TYPE_DEVICE_MULTI_CONTROL = 39f
        var TYPE_DEVICE_SHARE = 42f
        var TYPE_DEVICE_CREATE_GROUP = 45f
        var TYPE_DEVICE_LINK = 48f
        var TYPE_FEEDBACK = 51f
        var TYPE_ADD_TO_DESKTOP = 54f//添加桌面
        var TYPE_SHOW_CONTROL = 55f // 红外网关子设备
        var TYPE_DEVICE_NETWORK_CHECK = 57f//诊断网络
        var TYPE_DEVICE_OTA = 60f//固件升级
        var TYPE_GATEWAY_MIGRATION = 61f//子设备迁移
        var TYPE_EMPTY = 63f//空白
        /**
         * At 66f this is the largest code, so in ascending order this entry, keyed by TAG_REMOVE
         * ("footer"), comes last.
         */
        var TYPE_REMOVE = 66f
    }

}
