/*
 * Plain mutable holder for one third-party control entry; numeric fields start at zero and string
 * fields start null.
 */
package com.tuya.smart.panel.base.bean

class ThirdControlBean {
    var id: Int = 0
    //备注
    var remark: String? = null
    //大图标
    var icon: String? = null
    //小图标
    var iconMini: String? = null
    //链接地址
    var url: String? = null
    var attributeSign: Int = 0
    var attributeKey: String? = null
    //语言
    var lang: String? = null
    //分组
    var group: String? = null
}
