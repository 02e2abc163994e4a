/*
 * Cuts the span between two millisecond marks out of a video file and writes its video and audio
 * to a new MP4 without re-encoding. One MediaExtractor reads the same range twice, first the video
 * track and then the audio track. Each sample is copied into the muxer with its timestamp shifted
 * so the clip starts at zero. The muxer is stopped after both passes, both objects are released in
 * finally, and the callback runs only when no exception was thrown.
 */
package com.tuya.smart.syteno_videocutter.helper

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

class VideoMergeUtil {
    fun mergeVideo(srcPath: String, destPath: String, startMillSec: Long, endMillSec: Long, callBack: () -> Unit) {

        val mVideoExtractor = MediaExtractor()
        var mMediaMixer: MediaMuxer? = null
        try {
        mVideoExtractor.setDataSource(srcPath)
        var sourceVideoTrackIndex = -1
        var sourceAudioTrackIndex = -1
        // Each video/ track overwrites the video index and every other track overwrites the audio
        // index, so the last match of each kind wins.
        for (index in 0 until mVideoExtractor.trackCount) {
            val mediaFormatStr = mVideoExtractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME) ?: ""
            if (mediaFormatStr.startsWith("video/")) {
                sourceVideoTrackIndex = index
            } else {
                sourceAudioTrackIndex = index
            }
        }
        val videoTrackFormat = mVideoExtractor.getTrackFormat(sourceVideoTrackIndex)
        val audioTrackFormat = mVideoExtractor.getTrackFormat(sourceAudioTrackIndex)

        mMediaMixer = MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        //设置添加一个视频轨
        val videoAddTrackIndex = mMediaMixer.addTrack(videoTrackFormat)
        //设置添加一个音频轨
        val audioAddTrackIndex = mMediaMixer.addTrack(audioTrackFormat)
        mMediaMixer.start()
        //视频裁剪
        val inputBuffer = ByteBuffer.allocate(videoTrackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
        mVideoExtractor.selectTrack(sourceVideoTrackIndex)
        val videoInfo = MediaCodec.BufferInfo()
        var sampleSize = 0
        var sampleTime = 0L
        var sampleFlag = 0
        // Seeking forward to the next sync frame makes the first written video sample a key frame,
        // so the clip can be decoded from its start.
        mVideoExtractor.seekTo(startMillSec * 1000, MediaExtractor.SEEK_TO_NEXT_SYNC)
        while (true) {
            //循环直到读到当前轨道的最后一帧内容后跳出
            //readSampleData读取出当前帧内容保存在inputBuffer中，返回值为读出内容的大小，若为正数则可用，若为负数则表示当前轨道没有可用帧了
            //并且将当前帧的内容保存在inputBuffer中
            sampleSize = mVideoExtractor.readSampleData(inputBuffer, 0)
            if (sampleSize < 0) {
                mVideoExtractor.unselectTrack(sourceVideoTrackIndex)
                break
            }
            //mVideoExtractor.sampleTime返回值为当前帧的时间戳
            sampleTime = mVideoExtractor.sampleTime
            // Sample times are in microseconds, hence the ×1000. For example, a start of 2000 ms
            // drops samples before 2,000,000 µs, and the loop ends at the first sample after the
            // end mark.
            if (sampleTime < startMillSec * 1000) {
                mVideoExtractor.advance()
                continue
            } else if (sampleTime > endMillSec * 1000) {
                mVideoExtractor.unselectTrack(sourceVideoTrackIndex)
                break
            }
            //获取当前帧的标志位
            sampleFlag = mVideoExtractor.sampleFlags
            videoInfo.offset = 0
            //设置当前帧的大小
            videoInfo.size = sampleSize
            //设置当前帧的标志位
            videoInfo.flags = sampleFlag
            //设置当前帧的Time值
            videoInfo.presentationTimeUs = sampleTime - startMillSec * 1000
            //重新写入封装器进行封装
            mMediaMixer.writeSampleData(videoAddTrackIndex, inputBuffer, videoInfo)
            //读完这一帧后跳到下一帧准备读取
            mVideoExtractor.advance()
        }


        //音频裁剪，上面为视频裁剪，相同的逻辑
        mVideoExtractor.selectTrack(sourceAudioTrackIndex)
        val audioInfo = MediaCodec.BufferInfo()
        sampleSize = 0
        // Audio seeks to the previous sync point instead, and the time check below drops the
        // samples before the start mark.
        mVideoExtractor.seekTo(startMillSec * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)

        while (true) {
            sampleSize = mVideoExtractor.readSampleData(inputBuffer, 0)
            if (sampleSize < 0) {
                mVideoExtractor.unselectTrack(sourceAudioTrackIndex)
                break
            }
            sampleTime = mVideoExtractor.sampleTime
            if (sampleTime < startMillSec * 1000) {
                mVideoExtractor.advance()
                continue
            } else if (sampleTime > endMillSec * 1000) {
                mVideoExtractor.unselectTrack(sourceAudioTrackIndex)
                break
            }
            sampleFlag = mVideoExtractor.sampleFlags
            audioInfo.offset = 0
            audioInfo.size = sampleSize
            audioInfo.flags = sampleFlag
            audioInfo.presentationTimeUs = sampleTime - startMillSec * 1000
            mMediaMixer.writeSampleData(audioAddTrackIndex, inputBuffer, audioInfo)
            mVideoExtractor.advance()
        }
        mMediaMixer.stop()
        } finally {
            mMediaMixer?.release()
            mVideoExtractor.release()
        }
        callBack()
    }

}
