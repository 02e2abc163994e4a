package com.tuya.smart.deviceconfig.viewutil

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A picture that plays when it is animated (a GIF), from a url or from a drawable resource (its id as text).
 */
class GifPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs), GifOrVideoPlayView.PlayableView {

    private var mUri: Uri? = null

    override fun setLocalSource(url: String) {
        load(Uri.parse("res:///$url"))
    }

    override fun setSource(url: String) {
        if (url.isNotEmpty()) {
            load(Uri.parse(url))
        }
    }

    private fun load(uri: Uri) {
        mUri = uri
        val builder = controllerBuilder
        builder.setUri(uri)
        builder.setAutoPlayAnimations(true)
        builder.setOldController(controller)
        controller = builder.build()
    }

    override fun play() {
        controller?.animatable?.start()
    }

    override fun pause() {
        controller?.animatable?.stop()
    }

    override fun resume() {
        play()
    }
}
