/*
 * Turns a media path into a VideoInfo holding the duration and thumbnail spacing, plus a ClipInfo
 * holding the default selection. Both are published through LiveData. The getters read back
 * whatever value was last delivered.
 */
package com.tuya.smart.syteno_videocutter.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tuya.smart.syteno_videocutter.Config
import com.tuya.smart.syteno_videocutter.bean.ClipInfo
import com.tuya.smart.syteno_videocutter.bean.VideoInfo
import com.tuya.smart.syteno_videocutter.helper.getVideoDuration

class ClipManager(context: Context) {
    private val context: Context = context
    val videoInfoLD: MutableLiveData<VideoInfo> = MutableLiveData()
    val videoClipLD: MutableLiveData<ClipInfo> = MutableLiveData()

    fun setData(mediaPath : String) {
        val videoInfo = VideoInfo()
        videoInfo.mMediaPath = mediaPath
        videoInfo.duration = getVideoDuration(context, videoInfo.mMediaPath)

        val clipInfo = ClipInfo()
        clipInfo.startClipMillSec = 0
        // Videos longer than one minute are clipped to the first minute
        if (videoInfo.duration > 60 * 1000L) {
            clipInfo.endClipMillSec =
                60 * 1000L
            videoInfo.thumbGap = Config.thumbGap
            videoInfo.thumbCount =
                Math.ceil(
                    (videoInfo.duration * 1f / videoInfo.thumbGap).toDouble()
                ).toInt()
        } else {
            clipInfo.endClipMillSec = videoInfo.duration
            // Shorter videos always get 10 thumbnails; 45,000 ms gives a 4,500 ms gap, and
            // anything under 10 ms gives a gap of 0.
            videoInfo.thumbGap =
                (videoInfo.duration / 10).toInt()
            videoInfo.thumbCount = 10
        }

        // postValue delivers on the main thread later, so the getters may still return the
        // previous values right after setData.
        videoInfoLD.postValue(videoInfo)
        videoClipLD.postValue(clipInfo)
    }

    val videoInfo: VideoInfo?
        get() = videoInfoLD.value
    val videoClip: ClipInfo?
        get() = videoClipLD.value
}
