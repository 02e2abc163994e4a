package com.tuya.smart.deviceconfig.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Shows a step of a guide as a video when it has one, else as its (animated) picture.
 */
class GifOrVideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** A view that plays a picture or video from a url or a local resource. */
    interface PlayableView {
        fun setLocalSource(url: String)
        fun setSource(url: String)
        fun play()
        fun pause()
        fun resume()
    }

    private val gifView = GifPlayView(context)
    private val videoView = VideoPlayView(context)
    private var current: PlayableView = gifView

    init {
        addView(gifView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        videoView.visibility = View.GONE
    }

    fun setSource(iconUrl: String, videoUrl: String) {
        if (videoUrl.isNotEmpty()) {
            gifView.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            current = videoView
            videoView.setSource(videoUrl)
        } else {
            videoView.visibility = View.GONE
            gifView.visibility = View.VISIBLE
            current = gifView
            gifView.setSource(iconUrl)
        }
    }

    fun play() {
        current.play()
    }

    fun pause() {
        current.pause()
    }
}
