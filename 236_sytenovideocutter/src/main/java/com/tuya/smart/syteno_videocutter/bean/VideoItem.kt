/*
 * Immutable record of one video's title, file path, duration and byte size, as built by
 * getVideoItem.
 */
package com.tuya.smart.syteno_videocutter.bean

class VideoItem(val title: String, val path: String, val durationSec: Int, val size: Long) {
}
