/*
 * Wraps a SimpleExoPlayer that is created only in initPlayer behind the VideoPlayer interface.
 * Every call is null-safe, so calls made before initPlayer do nothing or return 0 or false. The
 * expected order is initPlayer, setupPlayer, setPlayerView, setMediaSource, then startPlayer.
 * Pause, seek and speed calls then act on that same instance until releasePlayer frees it.
 */
package com.tuya.smart.syteno_videocutter.player

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class VideoPlayerOfExoPlayer(context: Context) : VideoPlayer {

    companion object {
        const val TAG = "VideoPlayerOfExoPlayer"
        const val PREVIEW_MODE_MS_LONG = 250
        const val PREVIEW_MODE_MS_SHORT = 100
    }

    private var mExoPlayer: SimpleExoPlayer? = null
    private val context: Context = context
    /**
     * This starts at the long interval, and enableFramePreviewMode switches it to the short one;
     * nothing here switches it back.
     */
    private var previewModeTimeMs: Int = PREVIEW_MODE_MS_LONG

    /**
     * This listener only logs state changes and is attached in setupPlayer.
     */
    private var listener: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d(TAG, "player state $playbackState")
        }
    }

    override fun initPlayer() {
        mExoPlayer = SimpleExoPlayer.Builder(context).build()
    }

    override fun setupPlayer() {
        mExoPlayer?.addListener(listener)
        mExoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
    }

    override fun setPlayerView(playerView : PlayerView) {
        // If called before initPlayer, this assigns null and so detaches the view from any player.
        playerView.player = mExoPlayer
    }

    override fun setMediaSource(mediaPath: String) {
        val mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(mediaPath))
        mExoPlayer?.setMediaItem(mediaItem)
    }

    override fun pausePlayer() {
        mExoPlayer?.pause()
    }

    override fun startPlayer() {
        // prepare() runs on every start, so the item set by setMediaSource is loaded before
        // play().
        mExoPlayer?.prepare()
        mExoPlayer?.play()
    }

    override fun seekToPosition(position : Long) {
        mExoPlayer?.seekTo(position)
    }

    override fun getPlayerCurrentPosition() : Int{
        // The position is in milliseconds, narrowed from Long to Int.
        return mExoPlayer?.currentPosition?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        val duration = mExoPlayer?.duration ?: return 0
        // ExoPlayer reports C.TIME_UNSET while the duration is unknown, for example before
        // preparation, so that case maps to 0.
        return if (duration == C.TIME_UNSET) 0 else duration.toInt()
    }

    override fun setPlaySpeed(speed: Float) {
        // 1f is normal speed; 0.5f plays at half speed.
        mExoPlayer?.setPlaybackParameters(PlaybackParameters(speed))
    }

    override fun enableFramePreviewMode() {
        previewModeTimeMs = PREVIEW_MODE_MS_SHORT
    }

    override fun releasePlayer() {
        mExoPlayer?.release()
    }

    override fun isPlaying(): Boolean {
        return mExoPlayer?.isPlaying ?: false
    }
}
