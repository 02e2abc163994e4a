/*
 * Plays one local video inside a layout with a cover image and a tap-to-toggle controller overlay,
 * and reports progress to a listener. setData loads a MediaBean's file path and cover image.
 * startVideo hides the cover, fades the controller and starts a 16 ms timer that posts position
 * and duration to the listener until playback stops. A SeekBar host calls onStartTrackingTouch,
 * onProgressChanged and onStopTrackingTouch in that order, and shouldRestorePlaying carries
 * whether playback resumes after the drag.
 */
package com.tuya.smart.ipc.localphotovideo.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.ipc.localphotovideo.R
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import kotlinx.android.synthetic.main.view_camera_album_video.view.*
import java.io.File
import java.util.Timer
import java.util.TimerTask

class AlbumVideoView : ConstraintLayout {

    /**
     * Set by setData; its path and iconPath feed the video URI and the cover image.
     */
    private var mMediaBean: MediaBean? = null

    /**
     * Created anew by monitorProgress; its task cancels it on the first tick where the video is
     * not playing.
     */
    internal var mUpdateTimer: Timer? = null

    /**
     * Set only when a drag interrupts running playback, and cleared once onStopTrackingTouch
     * schedules the restart.
     */
    private var shouldRestorePlaying = false

    /**
     * Lets onStartTrackingTouch fade the cover only while it is still shown.
     */
    private var isVideoCoverVisible = true

    internal var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null

    /**
     * Kept so a later state change can cancel a running controller fade before setting alpha
     * directly.
     */
    private var mControllerViewAnimator: ViewPropertyAnimator? = null

    companion object {
        private const val TAG = "AlbumVideoView"
    }


    /**
     * Each constructor inflates the layout before initVideoPlayer, so the mg_ views exist when
     * listeners are attached.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    /**
     * Callbacks to the hosting screen: progress in the VideoView's units, restart after a drag,
     * and play/pause toggles.
     */
    interface OnAlbumVideoViewListener {
        fun onProgressChanged(progress: Int, max: Int)
        fun onStartVideoWhenStopTrackingTouch()
        fun onPlayStateChanged(isPlaying: Boolean)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initVideoPlayer() {
        this.resetVideoPlayerStatus()
        mg_controller.setOnClickListener {
            // While the controller is faded out, a tap goes to the whole view as a click instead
            // of toggling playback.
            if (mg_controller.alpha != 1f) {
                this.performClick()
                return@setOnClickListener
            }

            if (mg_video_view.isPlaying) {
                stopVideo()
            } else {
                startVideo()
            }

            onAlbumVideoViewListener?.onPlayStateChanged(mg_video_view.isPlaying)
        }

        // On completion the cover returns, the position rewinds to 0 and the controller shows its
        // paused state.
        mg_video_view.setOnCompletionListener {
            resetVideoPlayerStatus()
            this@AlbumVideoView.setPlayerControllerState(true)
        }

        // Reports position 0 and the full duration once prepared, so the host can size its
        // progress bar.
        mg_video_view.setOnPreparedListener { mp ->
            onAlbumVideoViewListener?.onProgressChanged(0, mp.duration)
        }
    }

    /**
     * 重置播放器以及播放进度
     */
    private fun resetVideoPlayerStatus() {
        this.setVideoCoverVisibility(true)
        mg_video_view.seekTo(0)
    }

    /**
     * 设置监听
     */
    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        this.onAlbumVideoViewListener = listener
    }


    /**
     * 设置数据
     */
    fun setData(mediaBean: MediaBean?) {
        mMediaBean = mediaBean
        // Stops and resets before swapping the source, so the cover shows for the new item.
        stopVideo()
        resetVideoPlayerStatus()

        // A null bean or path gives a null URI.
        val videoUri: Uri? = mMediaBean?.path?.let { Uri.fromFile(File(it)) }
        mg_video_view.setVideoURI(videoUri)
        // With no iconPath, the previous cover image stays.
        mMediaBean?.iconPath?.let { mg_video_cover.setImageURI(Uri.fromFile(File(it))) }
    }

    /**
     * 当前是否正在播放
     */
    fun isPlaying(): Boolean = mg_video_view.isPlaying

    /**
     * 开始播放
     */
    fun startVideo() {
        // Guard keeps a second call from starting another progress timer.
        if (mg_video_view.isPlaying) return

        L.d(TAG, "startVideo")

        setVideoCoverVisibility(false)
        setPlayerControllerState(false)

        mg_video_view.start()

        monitorProgress()
    }

    /**
     * 暂停播放
     */
    fun stopVideo() {
        if (!mg_video_view.isPlaying) return
        L.d(TAG, "stopVideo")

        this.setPlayerControllerState(true)
        mg_video_view.pause()
    }

    fun onImmersionModeChanged(isImmersed: Boolean, isAnimate: Boolean) {
        // Immersed hides the controller (alpha 0), otherwise it is shown.
        val alpha = if (isImmersed) 0F else 1F

        // Only animates while playing; otherwise the controller's alpha is left unchanged here.
        if (isAnimate && isPlaying()) {
            mControllerViewAnimator?.cancel()
            mControllerViewAnimator = mg_controller.animate().alpha(alpha).setDuration(300)
            mControllerViewAnimator?.start()
        }
    }

    /**
     * 设置播放控制的状态
     *
     * @param isPause true:当前处于暂停 false:处于播放状态
     */
    private fun setPlayerControllerState(isPause: Boolean) {
        // Playing state: start background, controller fades to 0 over 400 ms.
        if (!isPause) {
            mg_controller.setBackgroundResource(R.drawable.local_album_start)
            mControllerViewAnimator = mg_controller.animate().alpha(0F).setDuration(400)
            mControllerViewAnimator?.start()
        } else {
            // Paused state: cancels any fade and shows the controller at once.
            mControllerViewAnimator?.cancel()
            mg_controller.alpha = 1F
            mg_controller.setBackgroundResource(R.drawable.local_album_stop)
        }
    }

    /**
     * 设置视频封面的显示状态
     *
     * @param isVisible true:显示封面 false:渐隐封面
     */
    private fun setVideoCoverVisibility(isVisible: Boolean) {
        isVideoCoverVisible = isVisible
        if (isVisible) {
            mg_video_cover.alpha = 1F
        } else {
            // Hiding fades over 400 ms, while showing is instant.
            mg_video_cover.animate().alpha(0F).setDuration(400).start()
        }
    }

    /**
     * 定时回调播放进度，停止播放后取消定时器
     */
    private fun monitorProgress() {
        mUpdateTimer = Timer()
        // TimerTask runs off the UI thread, so each 16 ms tick posts to the view before reading
        // the VideoView.
        mUpdateTimer?.schedule(object : TimerTask() {
            override fun run() {
                post {
                    if (isPlaying()) {
                        onAlbumVideoViewListener?.onProgressChanged(
                            mg_video_view.currentPosition,
                            mg_video_view.duration
                        )
                    } else {
                        mUpdateTimer?.cancel()
                    }
                }
            }
        }, 0, 16)
    }

    /**
     * 停止当前播放的，恢复到播放前的状态
     */
    fun onActivityRestart() {
        stopVideo()
        // stopVideo only updates the controller when playing; this call updates it when already
        // paused too.
        setPlayerControllerState(true)
        resetVideoPlayerStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching rewinds to 0 and shows the cover again.
        resetVideoPlayerStatus()
    }


    /**
     * SeekBar的进度变化，视频播放进度也跟着变化
     */
    fun onProgressChanged(value: Int) {
        // value is passed straight to VideoView.seekTo, so it is a position in milliseconds.
        mg_video_view.seekTo(value)
    }

    /**
     * 开始拖动SeekBar
     */
    fun onStartTrackingTouch() {
        setPlayerControllerState(true)
        if (isVideoCoverVisible) {
            setVideoCoverVisibility(false)
        }

        // Playing state is recorded before pausing, since pause happens either way.
        if (mg_video_view.isPlaying) shouldRestorePlaying = true
        mg_video_view.pause()
    }

    /**
     * 停止拖动SeekBar
     */
    fun onStopTrackingTouch() {
        // A drag that began while paused leaves playback stopped.
        if (shouldRestorePlaying) {
            setPlayerControllerState(false)
            shouldRestorePlaying = false

            // startVideo runs 100 ms later, while the listener is told at once.
            postDelayed({
                startVideo()
            }, 100)
            onAlbumVideoViewListener?.onStartVideoWhenStopTrackingTouch()
        }
    }
}
