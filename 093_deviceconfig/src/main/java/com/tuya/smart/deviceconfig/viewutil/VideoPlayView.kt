/*
 * Shows a video, looping and muted by default, in a 4:3 box inflated with a VideoView and a
 * progress spinner, and can drive an external SeekBar. setSource only stores the path. The first
 * play sets that path on the VideoView; if a SeekBar was attached before then, it also starts a
 * 100 ms timer that copies the playback position into it. On prepare, the listener applies looping
 * and volume from XML attributes, sizes the SeekBar to the duration, restores the position saved
 * by pause and hides the spinner. The spinner reappears when the surface is destroyed.
 */
package com.tuya.smart.deviceconfig.viewutil

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.searchv2.util.runOnUiThread
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class VideoPlayView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), GifOrVideoPlayView.PlayableView {

    /**
     * Single background thread for the SeekBar timer; shut down on detach.
     */
    private val mExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    internal var mSeekBar: SeekBar? = null
    private var mUrl: String? = null
    /**
     * Playback position in ms saved by pause; -1 means none is saved.
     */
    private var mStopTime = -1
    /**
     * Set by the first play, so the path is set and the timer scheduled only once.
     */
    private var mIsInit = false
    /**
     * True while a finger is down on the SeekBar, so the timer does not overwrite a drag in
     * progress.
     */
    internal var mIsUserTouch = false

    override fun setLocalSource(url: String) {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 保持视频4:3的宽高比
        var width = MeasureSpec.getSize(widthMeasureSpec)
        // An 800 px wide spec gives a height of 600 px, passed to the children as an exact height.
        var height = width * 3 / 4
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        setMeasuredDimension(width, height)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setUpSeekbar(seekBar: SeekBar) {
        val videoViewHolder = findViewById<VideoView>(R.id.videoView)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek, and only when the duration is not -1, which VideoView
                // reports before the player is ready. Progress is in ms because max is set to the
                // duration.
                if (fromUser && videoViewHolder.duration != -1)
                    videoViewHolder.seekTo(progress)
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })
        mSeekBar = seekBar
        mSeekBar?.setOnTouchListener(object : OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mIsUserTouch = true
                } else if (event.action == MotionEvent.ACTION_UP) {
                    mIsUserTouch = false
                }
                // Returning false lets the SeekBar still handle the touch itself.
                return false
            }
        })

    }

    fun setOnCompletionListener(listener: ((MediaPlayer) -> Unit)) {
        findViewById<VideoView>(R.id.videoView).setOnCompletionListener {
            listener(it)
        }
    }

    fun isPlaying(): Boolean {
        return findViewById<VideoView>(R.id.videoView).isPlaying
    }

    override fun pause() {
        findViewById<VideoView>(R.id.videoView).pause()
        // Kept so the prepared listener can seek back here when the video is prepared again.
        mStopTime = findViewById<VideoView>(R.id.videoView).currentPosition
    }

    override fun resume() {
        findViewById<VideoView>(R.id.videoView).resume()
    }

    override fun setSource(url: String) {
        mUrl = url
    }

    override fun play() {
        if (!mIsInit) {
            if (mSeekBar != null) {
                // The timer runs off the main thread, so each update is posted to the UI thread;
                // it starts at once and repeats every 100 ms.
                mExecutor.scheduleAtFixedRate({
                    runOnUiThread {
                        if (!mIsUserTouch) {
                            mSeekBar?.progress = findViewById<VideoView>(R.id.videoView).currentPosition
                        }
                    }
                }, 0, 100, TimeUnit.MILLISECONDS)
            }
            findViewById<VideoView>(R.id.videoView).setVideoPath(mUrl)
            mIsInit = true
        }
        findViewById<VideoView>(R.id.videoView).start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mExecutor.shutdown()
    }

    init {
        View.inflate(context, R.layout.config_video_play_view, this)
        var isLooping = true
        var needVolumn = false
        context?.apply {
            this.obtainStyledAttributes(attrs, R.styleable.VideoPlayView)?.apply {
                isLooping = this.getBoolean(R.styleable.VideoPlayView_isLooping, true)
                needVolumn = this.getBoolean(R.styleable.VideoPlayView_needVolumn, false)
            }
        }
        findViewById<VideoView>(R.id.videoView).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(p0: MediaPlayer?) {
                // Looping defaults to true and needVolumn to false, so the video is muted unless
                // the XML asks for sound.
                p0?.isLooping = isLooping
                mSeekBar?.max = findViewById<VideoView>(R.id.videoView).duration

                if (mStopTime != -1) {
                    findViewById<VideoView>(R.id.videoView).seekTo(mStopTime)
                    mSeekBar?.progress = mStopTime
                }

                if (!needVolumn) {
                    p0?.setVolume(0f, 0f)
                }
                // The spinner stays hidden until surfaceDestroyed shows it again.
                findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
            }
        })
        findViewById<VideoView>(R.id.videoView).holder.addCallback(object: SurfaceHolder.Callback {
            override fun surfaceCreated(p0: SurfaceHolder?) {
            }

            override fun surfaceChanged(p0: SurfaceHolder?, p1: Int, p2: Int, p3: Int) {
            }

            override fun surfaceDestroyed(p0: SurfaceHolder?) {
                findViewById<ProgressBar>(R.id.pb).visibility = View.VISIBLE
            }

        })
    }
}
