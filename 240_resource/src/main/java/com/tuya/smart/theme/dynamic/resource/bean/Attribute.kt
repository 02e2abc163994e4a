package com.tuya.smart.theme.dynamic.resource.bean

/** One attribute of an XML element as the pull parser reports it. */
data class Attribute(
    val namespace: String?,
    val prefix: String?,
    val name: String,
    val value: String,
    val type: String?
)
