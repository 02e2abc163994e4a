/*
 * Wraps VideoView to start playback from a URI with an optional seek, and turns one-finger swipes
 * into brightness and volume callbacks. Every constructor calls initView to install the touch
 * handling. Gestures go to the listener set through addMGVideoActionListener and are dropped while
 * none is set.
 */
package com.tuya.smart.ipc.videoview.wigdet

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.VideoView

/**
 * description：mg video view with brightness,volumn,play
 */
class MGVideoView : VideoView, View.OnTouchListener {

  interface MGVideoActionListener {
    fun changeVolumn(detLastY: Float)
    fun changeBrightness(detLastX: Float)
  }

  //move
  var lastX: Float = 0.toFloat()
  /**
   * Position of the last handled event, updated on down and on every move, so each move is
   * measured from the event before it.
   */
  var lastY: Float = 0.toFloat()
  //context
  var mContext: Context
  // minimum move distance that counts as a swipe
  val instance = 30
  //mg video action listener
  var mMGVideoActionListener: MGVideoActionListener? = null

  constructor(context: Context?) : super(context) {
    mContext = context!!
    initView()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    mContext = context!!
    initView()
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    mContext = context!!
    initView()
  }

  fun initView() {
    setOnTouchListener(this)
  }

  /**
   * add mg video action listener
   */
  fun addMGVideoActionListener(mgVideoActionListener: MGVideoActionListener) {
    this.mMGVideoActionListener = mgVideoActionListener
  }

  /**
   * play video
   * @param uri play video uri address
   * @param seekTime play video time,unit millisecond.
   */
  fun playVideo(uri: Uri, seekTime: Int) {
    setVideoURI(uri)
    start()
    // A seekTime of zero or less skips the seek.
    if (seekTime > 0) {
      seekTo(seekTime)
    }
  }

  override fun onTouch(v: View?, event: MotionEvent?): Boolean {
    when (event?.action) {
      MotionEvent.ACTION_DOWN -> {
        lastX = event.x
        lastY = event.y
      }
      MotionEvent.ACTION_MOVE -> {
        val detLastX = event.x - lastX
        val detLastY = event.y - lastY
        // The bounds are strict. A step of 40 across and 10 down calls changeBrightness(40), while
        // a step of 40 and 40, or of exactly 30 on either axis, fires nothing. Because deltas are
        // per event, a slow drag whose steps stay under 30 never triggers.
        if (Math.abs(detLastX) > instance && Math.abs(detLastY) < instance) {
          mMGVideoActionListener?.changeBrightness(detLastX)
        }
        if (Math.abs(detLastX) < instance && Math.abs(detLastY) > instance) {
          mMGVideoActionListener?.changeVolumn(detLastY)
        }
        lastX = event.x
        lastY = event.y
      }
    }
    // Returning true for every event makes this view consume all the touches it receives.
    return true
  }
}
