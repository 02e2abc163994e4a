/*
 * Plays the audio clip of a camera message through CameraAudioPresenter, using the playUrl and
 * encryptKey this activity inherits. onCreate first shows the audio panel and the play/pause
 * button and registers itself as the controller's media control, then builds the presenter. The
 * presenter reports back through the ICameraAudioView callbacks, which move the progress bar and
 * swap the button icon. Clicks, seek events and lifecycle events are all passed on to the
 * presenter.
 */
package com.tuya.smart.ipc.messagecenter.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.tuya.smart.ipc.messagecenter.R
import com.tuya.smart.ipc.messagecenter.presenter.CameraAudioPresenter
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView

class CameraAudioActivity : BaseCameraMediaActivity(), ICameraAudioView,
    VideoPlayerController.MediaPlayerControlImpl, View.OnClickListener {

    /**
     * Stays null until initPresenter runs in onCreate, and every forwarding call uses ?., so an
     * event that arrives earlier is ignored.
     */
    private var mPresenter: CameraAudioPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAudioData()
        initPresenter()
    }

    private fun initPresenter() {
        mPresenter = CameraAudioPresenter(
            this,
            "",
            this,
            playUrl,
            encryptKey
        )
    }

    private fun initAudioData() {
        findViewById<ImageView>(R.id.iv_media_controller).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_media_controller).setOnClickListener(this)
        findViewById<View>(R.id.message_audio_panel).visibility = View.VISIBLE
        findViewById<VideoPlayerController>(R.id.audio_player_controller).setMediaControl(this)
    }

    /**
     * 更新播放进度
     */
    override fun updatePlayProgress(videoFrameInfo: Map<String, Long>) {
        try {
            // Both keys must be present; a missing key makes checkNotNull throw
            // IllegalStateException, the catch below swallows it, and the bar keeps its old state.
            // The Long values are narrowed with toInt.
            val allProgress = checkNotNull(videoFrameInfo["duration"]) { "" }.toInt()
            val progress = checkNotNull(videoFrameInfo["progress"]) { "" }.toInt()
            // The maximum is set before the progress so the position is measured against the
            // current duration; for example, duration 30000 and progress 15000 put the bar at its
            // midpoint.
            findViewById<VideoPlayerController>(R.id.audio_player_controller).setProgressMax(allProgress)
            findViewById<VideoPlayerController>(R.id.audio_player_controller).setProgressBar(progress, 0)
            findViewById<VideoPlayerController>(R.id.audio_player_controller).setPlayProgressTxt(progress, allProgress)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPlay() {

    }

    override fun onPageChange() {

    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        // The presenter is paused, and later destroyed, before the superclass call runs, while it
        // is resumed only after super.onResume.
        mPresenter?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun deleteMessage(id: String?) {
        mPresenter?.deleteMessage(id)
    }

    override fun onProgress(state: VideoPlayerController.VideoProgressState?, progress: Int) {
        // The state argument is ignored, so every progress value the controller reports becomes a
        // seek.
        mPresenter?.seekTo(progress)
    }

    override fun onClick(v: View?) {
        // Every click goes to this same handler; the presenter chooses between play and pause and
        // answers through showAudioPlaying or showAudioPause.
        mPresenter?.playPauseAudio(
            playUrl,
            encryptKey
        )
    }

    /**
     * 显示暂停按钮
     */
    override fun showAudioPlaying() {
        findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.camera_media_pause
            )
        )
    }

    /**
     * 显示播放按钮
     */
    override fun showAudioPause() {
        findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.camera_media_play
            )
        )
    }
}
