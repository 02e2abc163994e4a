/*
 * Holds the fields of a feedback submission as a data class, with a Builder that lets callers set
 * only the fields they need.
 */
package com.tuya.smart.activator.feedback.model.bean

data class FeedBackJsonInput constructor(
    val hdId: String?, val hdType: Int?,
    val content: String?, val contact: String?,
    val occurTime: Long?, val atopInfo: AtopInfoBean?,
    val fbCategoryIds: List<Int>?, val images: String?
) {

    companion object {
        /**
         * Applies the block to a fresh Builder and builds from it. For example, build { content =
         * "x" } yields hdType 0, occurTime 0 and null for every other field.
         */
        inline fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }

    class Builder {
        var hdId: String? = null
        var hdType: Int? = 0
        var content: String? = null
        var contact: String? = null
        var occurTime: Long? = 0L
        var atopInfo: AtopInfoBean? = null
        var fbCategoryIds: List<Int>? = null
        var images: String? = null

        fun build() =
            FeedBackJsonInput(hdId, hdType, content, contact, occurTime, atopInfo, fbCategoryIds, images)
    }

    /**
     * Nested type of the atopInfo field, with all properties nullable and no defaults.
     */
    data class AtopInfoBean(
        val ele: String?,
        val lon: String?,
        val clientId: String?,
        val countryCode: String?,
        val phoneCode: String?,
        val os: String?,
        val lat: String?,
        val platform: String?,
        val service: String?,
        val lang: String?,
        val appVersion: String?,
        val osSystem: String?,
        val ttid: String?
    )
}
