/*
 * Immutable feedback payload; build applies a lambda to a mutable Builder and copies its fields
 * into the data class.
 */
package com.tuya.smart.activator.feedback.api.bean

data class FeedbackParam(
    val configWay: Int?,// 配网类型：CONFIG_WAY_EZ 或 CONFIG_WAY_AP
    val failureType: String?,// 失败类型
    val checkContentArray: List<String>?,
    val checkItems: List<Boolean>?,//检测项是否勾选
    val inputContent: String?
) {
    companion object {
        /**
         * For example, build { failureType = "x" } yields configWay 0 and null for the other three
         * fields.
         */
        inline fun build(block: Builder.() -> Unit): FeedbackParam = Builder().apply(block).build()
    }

    /**
     * 创建一个反馈问题的实体类
     */
    class Builder {
        /**
         * Default 0 matches neither CONFIG_WAY_EZ (1) nor CONFIG_WAY_AP (2).
         */
        var configWay: Int? = 0 //配网类型
        var failureType: String? = null //失败类型
        var checkContentArray: List<String>? = null //检测项
        var checkItems: List<Boolean>? = null //检测项是否勾选
        var inputContent: String? = null //输入内容

        fun build() =
            FeedbackParam(configWay, failureType, checkContentArray, checkItems, inputContent)

    }

}
