package com.tuya.smart.deviceconfig.viewutil

/**
 * Plays a guide picture in a square of the given side.
 */
object SimpleDraweeViewUtil {
    @JvmStatic
    fun startPlay(view: GifPlayView, url: String?, size: Int) {
        view.layoutParams = view.layoutParams?.apply {
            width = size
            height = size
        }
        view.setSource(url ?: "")
        view.play()
    }
}
