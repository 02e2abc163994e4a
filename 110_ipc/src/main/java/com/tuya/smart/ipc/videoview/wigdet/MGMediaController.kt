/*
 * Inflates a playback control bar with a play button, a progress seek bar, a time label and a
 * full-screen toggle, and forwards user input on them to one IMediaControl. Each constructor runs
 * initView, which binds the child views, registers this object as their listener and resets the
 * bar to portrait and paused. The host pushes state in through the setters; taps and drags go back
 * out as IMediaControl callbacks, which are dropped until setMediaControl has been called.
 */
package com.tuya.smart.ipc.videoview.wigdet

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.tuya.smart.ipc.utils.Constants
import com.tuya.smart.ipc.videoview.R

/**
 * description：video controller
 */
class MGMediaController : FrameLayout, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
  /**
   * Callbacks for the host: onConfigurationChanged fires on the full-screen button, onPlayClick on
   * the play button, and onProgressClick on each phase of a seek bar drag.
   */
  interface IMediaControl {
    fun onConfigurationChanged()
    fun onPlayClick()
    fun onProgressClick(state: Constants.ProgressState, progress: Int)
  }

  var mImgPlay:ImageView ?= null
  var mProgressSeekBar:SeekBar ?= null
  var mTxtTime:TextView ?= null
  var mImgFullScreen:ImageView ?= null
  var mMediaControl:IMediaControl ?= null

  constructor(context: Context):super(context){
    initView(context)
  }
  constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
    initView(context)
  }
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
    initView(context)
  }

  fun initView(context: Context){
    // Inflating with this as root attaches the layout's views directly, so the findViewById
    // lookups below resolve inside this controller.
    View.inflate(context, R.layout.video_media_controller, this)
    mImgPlay = findViewById(R.id.camera_video_play)
    mProgressSeekBar = findViewById(R.id.camera_media_controller_progress)
    mTxtTime = findViewById(R.id.camera_video_time)
    mImgFullScreen = findViewById(R.id.camera_video_screen_iv)

    mProgressSeekBar?.setOnSeekBarChangeListener(this)
    mImgPlay?.setOnClickListener(this)
    mImgFullScreen?.setOnClickListener(this)

    setViewType(Constants.ViewType.PORTRAIT)
    setPlayState(Constants.PlayState.PAUSE)
  }

  fun setMediaControl(mediaControl: IMediaControl){
    this.mMediaControl = mediaControl
  }

  fun setPlayState(playState:Constants.PlayState){
    // Any state other than PLAY shows the pause drawable.
    mImgPlay?.setImageResource(if (playState == Constants.PlayState.PLAY) R.drawable.camera_video_play else R.drawable.camera_video_pause)
  }

  fun setViewType(viewType:Constants.ViewType){
    // The selected flag lets the image switch icons by state, and only LANDSCAPE sets it.
    mImgFullScreen?.isSelected = viewType == Constants.ViewType.LANDSCAPE
  }

  fun setProgressBar(progress:Int, secondProgress:Int){
    var progress1 = progress
    var secondProgress1 = secondProgress
    // Both values are clamped to 0..100, so setProgressBar(150, -5) shows 100 and 0 on the bar.
    if (progress1 < 0) progress1 = 0
    if (progress1 > 100) progress1 = 100
    if (secondProgress1 < 0) secondProgress1 = 0
    if (secondProgress1 > 100) secondProgress1 = 100
    mProgressSeekBar?.progress = progress1
    mProgressSeekBar?.secondaryProgress = secondProgress1
  }

  fun setPlayProgressTxt(nowSecond:Int, allSecond:Int){
    mTxtTime?.text = getPlayTime(nowSecond, allSecond)
  }

  fun playFinish(allTime: Int){
    // Because this is set from code, onProgressChanged gets fromUser false and sends no callback.
    mProgressSeekBar?.progress = 100
    setPlayProgressTxt(allTime, allTime)
    setPlayState(Constants.PlayState.PAUSE)
  }

  override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    if (fromUser) mMediaControl?.onProgressClick(Constants.ProgressState.PROGRESS, progress)
  }

  override fun onStartTrackingTouch(seekBar: SeekBar?) {
    // Drag start and end always carry 0; the position arrives through the PROGRESS events in
    // between.
    mMediaControl?.onProgressClick(Constants.ProgressState.START, 0)
  }

  override fun onStopTrackingTouch(seekBar: SeekBar?) {
    mMediaControl?.onProgressClick(Constants.ProgressState.END, 0)
  }

  override fun onClick(v: View?) {
    when(v?.id){
      R.id.camera_video_play -> mMediaControl?.onPlayClick()
      R.id.camera_video_screen_iv -> mMediaControl?.onConfigurationChanged()
    }
  }

  @SuppressLint("SimpleDateFormat")
  private fun formatPlayTime(time: Long): String {
    // The value goes to Date, which reads it as milliseconds since the epoch, and is printed as
    // minutes and seconds in the default time zone.
    val formatter = java.text.SimpleDateFormat("mm:ss")
    return formatter.format(java.util.Date(time))
  }

  /**
   *
   * @param playSecond 当前播放的时间
   * @param allSecond 总时间
   */
  private fun getPlayTime(playSecond: Int, allSecond: Int): String {
    var playSecondStr = "00:00"
    var allSecondStr = "00:00"
    // Zero or negative values stay "00:00", so getPlayTime(0, -1) gives "00:00/00:00".
    if (playSecond > 0) {
      playSecondStr = formatPlayTime(playSecond.toLong())
    }
    if (allSecond > 0) {
      allSecondStr = formatPlayTime(allSecond.toLong())
    }
    return "$playSecondStr/$allSecondStr"
  }
}
