/*
 * Plays a recorded camera message video, passing user actions to a CameraVideoPlayerPresenter and
 * drawing the state that the presenter reports back. On create it shows the video panel, reads the
 * starting duration from the intent, builds the presenter, and then wires the controller, the
 * camera view and the share button. When the camera view is created, its callback passes that view
 * to the presenter. Lifecycle events are relayed to the presenter, and onPause and onResume share
 * the playContinue flag to carry on a video that was playing. Progress, play-state, finish and
 * download callbacks update the controller, the loading image and a download dialog.
 */
package com.tuya.smart.ipc.messagecenter.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback
import com.tuya.smart.camera.middleware.widget.TuyaCameraView
import com.tuya.smart.camera.uiview.loading.LoadingImageView
import com.tuya.smart.camera.uiview.view.CloudProgressView
import com.tuya.smart.ipc.messagecenter.R
import com.tuya.smart.ipc.messagecenter.presenter.CameraVideoPlayerPresenter
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView

/**
 * Both the controller widget, through MediaPlayerControlImpl, and the presenter, through
 * ICameraVideoPlayView, call back into this activity.
 */
class CameraVideoActivity : BaseCameraMediaActivity(), View.OnClickListener, VideoPlayerController.MediaPlayerControlImpl,
    ICameraVideoPlayView {
    private var playerPresenter: CameraVideoPlayerPresenter? = null
    /**
     * Starts as the intent's "playDuration" extra, or 0 if it is absent, and is replaced by each
     * frame-info update; it sets the progress bar maximum and the progress text.
     */
    private var playDuration = 0
    /**
     * Created on demand by showDownloadDialog and released and nulled by hideDownloadDialog.
     */
    private var mProgressView: CloudProgressView? = null
    // Set when playback was paused by onPause, so onResume continues it
    private var playContinue = false

    /**
     * The cast requires the created view to be null or to implement IRegistorIOTCListener; any
     * other view throws ClassCastException.
     */
    private val viewCallback = object : AbsVideoViewCallback() {
        override fun onCreated(view: Any?) {
            playerPresenter?.generateMonitor(view as IRegistorIOTCListener?)
        }
    }

    /**
     * initPresenter must run before initListener, because initListener builds the video view from
     * the presenter's sdkProvider and skips that step while the presenter is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.message_video_panel).visibility = View.VISIBLE
        initVideoData()
        initPresenter()
        initListener()
    }

    private fun initPresenter() {
        playerPresenter = CameraVideoPlayerPresenter(this, "", this)
    }

    private fun initListener() {
        // The controller stays hidden but is still registered, so its callbacks reach this
        // activity.
        findViewById<VideoPlayerController>(R.id.video_player_controller).visibility = View.GONE
        findViewById<VideoPlayerController>(R.id.video_player_controller).setMediaControl(this)
        // The callback is registered before createVideoView, so the hand-off to the presenter is
        // already in place when the view is created.
        findViewById<TuyaCameraView>(R.id.camera_video_view).setViewCallback(viewCallback)
        playerPresenter?.let {
            findViewById<TuyaCameraView>(R.id.camera_video_view).createVideoView(it.sdkProvider)
        }
        findViewById<ImageView>(R.id.album_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shares the current playUrl and encryptKey held by the base activity.
                playerPresenter?.shareVideo(playUrl, encryptKey)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        playerPresenter?.onResume()
        // Playback resumes only if onPause paused it; clearing the flag keeps a video the user
        // paused from restarting.
        if (playContinue) {
            playerPresenter?.videoResume()
            playContinue = false
        }
    }

    override fun onPause() {
        super.onPause()
        playerPresenter?.onPause()
        // The presenter must exist here; if it is null, a NullPointerException is thrown.
        val isPlaying = playerPresenter?.isPlaying
            ?: throw NullPointerException()
        if (isPlaying) {
            playContinue = true
            playerPresenter?.videoPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped before the presenter releases its resources.
        playerPresenter?.videoStop()
        playerPresenter?.onDestroy()
    }

    private fun initVideoData() {
        findViewById<ImageView>(R.id.iv_media_controller).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_media_controller).setOnClickListener(this)
        findViewById<ImageView>(R.id.video_status).setOnClickListener(this)
        playDuration = intent.getIntExtra("playDuration", 0)
    }

    override fun onPageChange() {
        // Landscape switches to portrait; every other orientation, including unspecified, switches
        // to landscape.
        requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * On START, a playing video is paused and the streaming loader is shown. On END, playback
     * restarts at the given progress, and the text shows it before frame updates arrive.
     */
    override fun onProgress(state: VideoPlayerController.VideoProgressState?, progress: Int) {
        if (state == VideoPlayerController.VideoProgressState.START) {
            val isPlaying = playerPresenter?.isPlaying
                ?: throw NullPointerException()
            if (isPlaying) {
                playerPresenter?.videoPause()
            }
            findViewById<LoadingImageView>(R.id.camera_loading_img).setState(1, getString(R.string.ipc_status_stream))
        } else if (state == VideoPlayerController.VideoProgressState.END) {
            playerPresenter?.videoPlay(playUrl, progress, encryptKey)
            findViewById<VideoPlayerController>(R.id.video_player_controller).setPlayProgressTxt(progress, playDuration)
        }
    }

    /**
     * Three cases: a playing video pauses, a finished video restarts from 0 through startPlay, and
     * any other video resumes.
     */
    override fun onPlay() {
        val isPlaying = playerPresenter?.isPlaying
            ?: throw NullPointerException()
        if (isPlaying) {
            playerPresenter?.videoPause()
        } else {
            val isPlayEnd = playerPresenter?.isPlayEnd
                ?: throw NullPointerException()
            if (isPlayEnd) {
                startPlay()
            } else {
                playerPresenter?.videoResume()
            }
        }
    }

    /**
     * Both iv_media_controller and video_status come here, so either one toggles playback.
     */
    override fun onClick(v: View?) {
        onPlay()
    }

    /**
     * A map such as {"duration":60, "progress":15} sets the maximum to 60 and the bar and text to
     * 15 of 60. If a key is missing, the thrown exception is caught, so the controller is left as
     * it was; playDuration has already changed if only "progress" is missing.
     */
    override fun updatePlayProgress(videoFrameInfo: Map<String, Long>?) {
        if (videoFrameInfo == null) {
            return
        }
        try {
            playDuration = videoFrameInfo["duration"]?.toInt()
                ?: throw NullPointerException()
            val nProgress = videoFrameInfo["progress"]?.toInt()
                ?: throw NullPointerException()
            findViewById<VideoPlayerController>(R.id.video_player_controller).setProgressMax(playDuration)
            findViewById<VideoPlayerController>(R.id.video_player_controller).setProgressBar(nProgress, 0)
            findViewById<VideoPlayerController>(R.id.video_player_controller)
                .setPlayProgressTxt(nProgress, playDuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updatePlayStateView(playState: VideoPlayerController.VideoPlayState?) {
        // PLAY shows the pause icon and puts the loader in state 2; every other state shows the
        // play icon. The video_status overlay appears only for PAUSE.
        if (playState == VideoPlayerController.VideoPlayState.PLAY) {
            findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_pause))
            findViewById<LoadingImageView>(R.id.camera_loading_img).setState(2, null)
        } else {
            findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_play))
        }
        findViewById<ImageView>(R.id.video_status).visibility = if (playState == VideoPlayerController.VideoPlayState.PAUSE) View.VISIBLE else View.GONE
    }

    override fun finishPlay() {
        findViewById<VideoPlayerController>(R.id.video_player_controller).playFinish()
        findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_play))
        findViewById<ImageView>(R.id.video_status).visibility = View.VISIBLE
    }

    /**
     * Playback is requested only when both playUrl and encryptKey are non-empty, but the status
     * overlay is hidden in either case.
     */
    override fun startPlay() {
        if (!TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(encryptKey)) {
            findViewById<LoadingImageView>(R.id.camera_loading_img).setState(1, getString(R.string.ipc_status_stream))
            playerPresenter?.videoPlay(playUrl, 0, encryptKey)
        }
        findViewById<ImageView>(R.id.video_status).visibility = View.GONE
    }

    override fun deleteMessage(id: String?) {
        playerPresenter?.deleteMessage(id)
    }

    override fun showDownloadDialog() {
        // An existing dialog is reused and reconfigured each time.
        if (mProgressView == null) {
            mProgressView = CloudProgressView(this)
        }
        mProgressView?.isShowCancel(true)
        mProgressView?.hideProgressText(true)
        mProgressView?.setCancelTxt(getString(R.string.action_cancel))
        mProgressView?.setOnCancelListener(object : CloudProgressView.OnCancelListener {
            override fun onCancel() {
                playerPresenter?.cancelDownload()
            }

        })
        // Cancelling stops the download in the presenter and destroys the dialog view.
        mProgressView?.setOnCancelListener(object : CloudProgressView.OnCancelListener {
            override fun onCancel() {
                playerPresenter?.cancelDownload()
                mProgressView?.onDestroy()
            }

        })
        mProgressView?.showDialog()
    }

    override fun showDownloadProgress(pos: Int) {
        // pos is shown as the progress text with an empty suffix.
        mProgressView?.setProgressTxt(pos, "")
    }

    override fun hideDownloadDialog() {
        // Clearing the field makes the next showDownloadDialog build a new dialog.
        mProgressView?.onDestroy()
        mProgressView = null
    }

    companion object {
        const val TAG = "CameraVideoActivity"
    }
}
