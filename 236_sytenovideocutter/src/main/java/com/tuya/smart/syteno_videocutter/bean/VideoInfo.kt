/*
 * Mutable holder for a media path, its duration and thumbnail-strip settings, the thumb count and
 * the gap between thumbs.
 */
package com.tuya.smart.syteno_videocutter.bean

class VideoInfo(
    var mMediaPath: String = "",
    var duration: Long = 0L,
    var thumbCount: Int = 0,
    var thumbGap: Int = 1000
)
