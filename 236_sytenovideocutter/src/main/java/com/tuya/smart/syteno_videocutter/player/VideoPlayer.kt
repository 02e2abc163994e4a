/*
 * Abstracts a video player behind setup, view binding, source, transport and speed calls. The
 * ExoPlayer implementation reports position and duration in milliseconds as Int.
 */
package com.tuya.smart.syteno_videocutter.player

import com.google.android.exoplayer2.ui.PlayerView

interface VideoPlayer {
    fun initPlayer()
    fun setupPlayer()
    fun setPlayerView(playerView: PlayerView)
    fun setMediaSource(mediaPath: String)
    fun pausePlayer()
    fun startPlayer()
    fun seekToPosition(position: Long)
    fun getPlayerCurrentPosition() : Int
    fun getDuration() : Int
    fun setPlaySpeed(speed: Float)
    fun enableFramePreviewMode()
    fun releasePlayer()
    fun isPlaying(): Boolean
}
