/*
 * Builds a looping ExoPlayer for a video URL, attaches the caller's event listener and hands the
 * player back for the caller to control and release. The first variant binds the player to a
 * visible PlayerView and only queues the source. The second has no view, asks to play as soon as
 * it is ready, and prepares immediately.
 */
package com.tuya.smart.syteno_videocutter.player

import android.content.Context
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

fun initPlayer(context: Context, videoUrl: String, playerView: PlayerView, listener: Player.EventListener): SimpleExoPlayer {
    // The string is the user agent the factory sends with network requests.
    val dataSourceFactory = DefaultDataSourceFactory(context, "luedong")
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
    playerView.visibility = View.VISIBLE
    playerView.player = player
    player.addListener(listener)
    player.setRepeatMode(Player.REPEAT_MODE_ALL)
    var mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
    val videoSource =
        ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    // This only queues the source and nothing buffers here, so playback waits until prepare() is
    // called on the returned player.
    player.setMediaSource(videoSource)
    return player
}
fun initPlayer(context: Context, videoUrl: String, listener: Player.EventListener) : SimpleExoPlayer {
    val dataSourceFactory = DefaultDataSourceFactory(context, "luedong")
    val player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
    player.addListener(listener)
    player.setRepeatMode(Player.REPEAT_MODE_ALL)
    player.setPlayWhenReady(true)

    // The `!!` only fails if Uri.parse returns null; the source is built from the raw URL without
    // a MediaItem.
    val videoSource: MediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl)!!)
    player.prepare(videoSource)
    return player
}
