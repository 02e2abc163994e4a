/*
 * Trims one video to a chosen time range and returns the result to its caller. The first
 * "videoUri" from the intent's JSON list goes to ClipManager. When its video info arrives,
 * thumbnails stream into ClipContainer, playback starts, and a 20 ms handler loop begins that
 * keeps the play position inside the selected clip. Dragging the selection seeks the player,
 * stores the new range and refreshes an mm:ss label. "Next" cuts the range into a new mp4 under
 * the external cache, and gotoFinish hands back a JSON result. onPause and onDestroy stop the
 * loop, and onResume restarts it.
 */
package com.tuya.smart.syteno_videocutter

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.android.exoplayer2.ui.PlayerView
import com.tuya.smart.syteno_videocutter.bean.ClipInfo
import com.tuya.smart.syteno_videocutter.bean.VideoInfo
import com.tuya.smart.syteno_videocutter.helper.ThumbUtil
import com.tuya.smart.syteno_videocutter.helper.VideoMergeUtil
import com.tuya.smart.syteno_videocutter.helper.makeFilePath
import com.tuya.smart.syteno_videocutter.player.VideoPlayerOfExoPlayer
import com.tuya.smart.syteno_videocutter.ui.ClipContainer
import com.tuya.smart.syteno_videocutter.ui.ClipManager
import com.syteno.stencil.base.activity.BaseActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

class VideoCutterActivity : BaseActivity() {
    override fun getPageName(): String = "VideoCutterActivity"
    private val videoPlayer = VideoPlayerOfExoPlayer(this)
    private val clipManager = ClipManager(this)
    private val thumbUtil = ThumbUtil(this)
    /**
     * Runs on the main looper and reacts to every message the same way, so each tick of
     * updatePlayPosition schedules the next one.
     */
    private val mHandler: android.os.Handler = object : android.os.Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            updatePlayPosition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_clip)

        initToolbar()
        setDisplayHomeAsUpEnabled()

        val videoListJson = intent.getStringExtra("videoListJson")
        // A missing or empty extra, or an empty array, returns before the player is set up or
        // listeners are attached. Only the first object is used, and getString throws if it lacks
        // "videoUri".
        if (videoListJson.isNullOrEmpty()) return
        val videoJsonArr = JSONArray(videoListJson)
        if (videoJsonArr.length() <= 0) return
        val videoJsonObj = videoJsonArr.getJSONObject(0)

        val videoPathInput = videoJsonObj.getString("videoUri")

        clipManager.setData(videoPathInput)
        settingPlayer()
        initListener()
    }

    private fun initListener() {

        clipManager.videoInfoLD.observe(this, Observer<VideoInfo> { info: VideoInfo ->
            thumbUtil.getThumb(
                info.mMediaPath, info.thumbGap, info.thumbCount
            ) { bitmap: String, index: Int ->
                mHandler.post {
                    findViewById<ClipContainer>(R.id.clipContainer).addThumbnail(
                        index, bitmap
                    )
                }
            }
            videoPlayer.setMediaSource(info.mMediaPath)
            videoPlayer.startPlayer()
            findViewById<ClipContainer>(R.id.clipContainer).initRecyclerList(info.thumbCount)
            findViewById<ClipContainer>(R.id.clipContainer).updateInfo(
                info.duration, info.thumbCount
            )
            // Starts the position loop once media and clip data exist.
            updatePlayPosition()
        })
        clipManager.videoClipLD.observe(this, Observer<ClipInfo> { clip: ClipInfo ->
            val simpleDateFormat =
                SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val startTips = simpleDateFormat.format(Date(clip.startClipMillSec))
            val endTips = simpleDateFormat.format(Date(clip.endClipMillSec))
            val view = findViewById<TextView>(R.id.toast_msg_tv)
            view.text = "$startTips - $endTips"
        })

        findViewById<ClipContainer>(R.id.clipContainer).setCallback(object :
            ClipContainer.Callback {
            override fun onSelectionChang(
                startMillSec: Long, endMillSec: Long, finished: Boolean
            ) {
                // The player seeks even when no clip exists yet. Only an existing clip is updated,
                // and it is reposted so the range label observer redraws.
                changeVideoArea(startMillSec, finished)
                val videoClip = clipManager.videoClip ?: return
                videoClip.startClipMillSec = startMillSec
                videoClip.endClipMillSec = endMillSec
                clipManager.videoClipLD.postValue(videoClip)
            }

            override fun onPreviewChang(startMillSec: Long, finished: Boolean) {
                changeVideoArea(startMillSec, finished)
            }
        })

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val videoInfo = clipManager.videoInfo ?: return@setOnClickListener
            val videoClip = clipManager.videoClip ?: return@setOnClickListener

            // Any of these being null makes the tap do nothing.
            val externalCacheDir = this.externalCacheDir ?: return@setOnClickListener
            val file = makeFilePath(
                externalCacheDir.absolutePath + "/video_cutter",
                "/VIDEO" + System.currentTimeMillis() + ".mp4"
            )
            val destPath = file?.path ?: ""
            VideoMergeUtil().mergeVideo(
                videoInfo.mMediaPath, destPath,
                videoClip.startClipMillSec, videoClip.endClipMillSec
            ) {
                // gotoFinish runs only when the merge callback fires, reading destPath after the
                // cut is written.
                gotoFinish(destPath)
            }
        }
    }

    private fun gotoFinish(destPath: String) {
        val destUri = Uri.parse(destPath)
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(this, destUri)
        //生成封面
        val thumbnailBitmap = retriever.getFrameAtTime(0)
        val thumbnailPath = MediaStore.Images.Media.insertImage(
            contentResolver,
            thumbnailBitmap,
            "IMG" + System.currentTimeMillis(),
            null
        )
        val thumbnailUri = Uri.parse(thumbnailPath)
        //时长
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
            .toInt()
        retriever.release()

        val jsonArray = JSONArray()
        val json = JSONObject()
        json.put("path", thumbnailUri.toString())
        json.put("videoUri", destUri.toString())
        // The size is the output file's length in bytes.
        json.put("size", File(destPath).length())
        json.put("duration", duration / 1000)
        jsonArray.put(json)
        val resData = Intent()
        // Uses the same key and array shape as the incoming extra, so the caller parses input and
        // output alike.
        resData.putExtra("videoListJson", jsonArray.toString())
        setResult(Activity.RESULT_OK, resData)
        finish()
    }

    private fun changeVideoArea(startMillSec: Long, finished: Boolean) {
        videoPlayer.seekToPosition(startMillSec)
        // A finished drag resumes playback from the new start, while an ongoing drag keeps the
        // player paused on the seeked frame.
        if (finished) {
            videoPlayer.startPlayer()
        } else {
            videoPlayer.pausePlayer()
        }
    }

    private fun settingPlayer() {
        videoPlayer.initPlayer()
        videoPlayer.setupPlayer()
        val view = findViewById<PlayerView>(R.id.player_view_exo)
        videoPlayer.setPlayerView(view)
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.pausePlayer()
        // Drops the pending tick so the loop stops while the screen is hidden.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Before the video info arrives, the observer starts playback and the loop itself.
        if (clipManager.videoInfo == null) return
        videoPlayer.startPlayer()
        // Restarts the loop that onPause cleared.
        updatePlayPosition()
    }

    private fun updatePlayPosition() {
        // With no clip, both bounds are 0, so any position is >= 0 and every tick seeks to 0. With
        // a 10000–25000 clip, 25010 seeks to 10000, 5000 seeks to 10000, and 12000 only moves the
        // progress marker.
        val currentPosition = videoPlayer.getPlayerCurrentPosition()
        val endPosition = clipManager.videoClip?.endClipMillSec ?: 0L
        val startPosition = clipManager.videoClip?.startClipMillSec ?: 0L
        if (currentPosition >= endPosition) {
            // A start at or below 0 seeks to 0.
            if (startPosition <= 0) {
                videoPlayer.seekToPosition(0)
            } else {
                videoPlayer.seekToPosition(startPosition)
            }
        } else if (currentPosition < startPosition) {
            videoPlayer.seekToPosition(startPosition)
        } else {
            findViewById<ClipContainer>(R.id.clipContainer).setProgress(currentPosition)
        }
        // re-run every 20 ms to keep playback inside the selected range
        mHandler.removeMessages(Config.MSG_UPDATE)
        // Removing pending messages first keeps a single scheduled tick, even though this method
        // is entered from the observer, onResume and the handler.
        mHandler.sendEmptyMessageDelayed(Config.MSG_UPDATE, 20)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the thumbnail and player resources and clears queued ticks and thumbnail posts,
        // so nothing touches the views after destruction.
        thumbUtil.release()
        videoPlayer.releasePlayer()
        mHandler.removeCallbacksAndMessages(null)
    }
}
