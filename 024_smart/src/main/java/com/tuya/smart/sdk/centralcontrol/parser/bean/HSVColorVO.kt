/*
 * Holds an HSV colour that fastjson maps to keys H, S and V; each nullable field defaults to 0.0.
 */
package com.tuya.smart.sdk.centralcontrol.parser.bean

import com.alibaba.fastjson.annotation.JSONField

class HSVColorVO(
    @field:JSONField(name = "H")
    var hue: Double? = 0.0,
    @field:JSONField(name = "S")
    var saturation: Double? = 0.0,
    @field:JSONField(name = "V")
    var value: Double? = 0.0
)
