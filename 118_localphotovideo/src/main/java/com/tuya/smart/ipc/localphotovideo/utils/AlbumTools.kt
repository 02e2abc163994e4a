/*
 * Scans two per-device folders under external storage for photos and mp4 videos on an RxJava io
 * thread. It sorts them newest first, puts a date header item before each new day, and delivers
 * the list on the main thread through the callback given to setCallback. The delete methods also
 * run on the io thread: removeFile reports the delete result, while removeFiles only logs
 * failures. parseDuration turns milliseconds into mm:ss or h:mm:ss text and rounds any partial
 * second up.
 */
package com.tuya.smart.ipc.localphotovideo.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class AlbumTools {
    /**
     * Checked on the main thread when a scan finishes; while it is null, both results and errors
     * are dropped.
     */
    private var mCallback: AlbumCallback? = null

    @SuppressLint("CheckResult")
    fun findAllFiles(devId: String) {
        Observable.create<List<IMediaBean>> { e ->
            val photoFileDir = Environment.getExternalStorageDirectory().absolutePath + "/Camera/" + devId + "/"
            val videoFileDir = Environment.getExternalStorageDirectory().absolutePath + "/Camera/Thumbnail/" + devId + "/"

            // listFiles returns null when the directory is missing or unreadable; the null checks
            // below then leave that source empty.
            val photoFiles = File(photoFileDir).listFiles()
            val videoFiles = File(videoFileDir).listFiles()

            val mediaBeans = ArrayList<MediaBean>()
            if (photoFiles != null) {
                for (file in photoFiles) {
                    val path = file.path
                    if (checkIsImageFile(path)) {
                        val mediaBean = MediaBean()
                        mediaBean.dir = photoFileDir
                        mediaBean.path = file.path
                        mediaBean.id = file.name
                        mediaBean.type = TYPE_PHOTO
                        mediaBean.createTime = file.lastModified()
                        mediaBeans.add(mediaBean)
                    }
                }
            }
            if (videoFiles != null) {
                for (file in videoFiles) {
                    val path = file.path
                    if (checkIsVideoFile(path)) {
                        val mediaBean = MediaBean()
                        mediaBean.dir = videoFileDir
                        mediaBean.path = file.path
                        // Assumes the thumbnail sits beside the video; replace rewrites every
                        // "mp4" in the whole path, so ".../a.mp4" becomes ".../a.jpg".
                        mediaBean.iconPath = file.path.replace("mp4", "jpg")
                        mediaBean.id = file.name
                        mediaBean.type = TYPE_VIDEO
                        // Reads metadata once per video on the io thread; an unreadable file gives
                        // an empty duration.
                        mediaBean.duration = getDuration(file.absolutePath)
                        mediaBean.createTime = file.lastModified()
                        mediaBeans.add(mediaBean)
                    }
                }
            }
            if (mediaBeans.size > 1) {
                // newest first
                mediaBeans.sortWith(Comparator { mediaBean, t1 ->
                    if (t1.createTime - mediaBean.createTime > 0) {
                        1
                    } else if (t1.createTime == mediaBean.createTime)
                        0
                    else
                        -1
                })
            }
            // parseBean relies on this order, which keeps beans from the same day next to each
            // other.
            e.onNext(parseBean(mediaBeans))
            e.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ albumCatalogBeans -> if (mCallback != null) mCallback!!.onFindFinish(albumCatalogBeans) }) { throwable -> if (mCallback != null) mCallback!!.onError(throwable.message) }


    }


    /**
     * 清除本地照片物理文件
     */
    @SuppressLint("CheckResult")
    fun removeFiles(paths: List<String>) {
        Observable.create<Any> { e ->
            for (path in paths) {
                val file = File(path)
                // Missing files are skipped; only a failed delete of an existing file is logged.
                if (file.exists() && !file.delete()) {
                    L.e("AlbumTools", "removeFiles method delete file fail, file is $path")
                }
            }
            // The subscriber ignores this value, so the caller gets no result.
            e.onNext(1)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {}
    }

    /**
     * 清除本地照片物理文件
     */
    @SuppressLint("CheckResult")
    fun removeFile(path: String, callBack: AlbumDeleteCallback?) {
        Observable.create<Boolean> { e ->
            val file = File(path)
            // delete also returns false for a missing file, so the callback cannot tell missing
            // from failed.
            val result = file.delete()
            e.onNext(result)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result -> if (callBack != null) callBack.onResult(result) }
    }

    fun setCallback(callback: AlbumCallback) {
        mCallback = callback
    }


    /**
     * 判断文件是否力图片格式
     */
    @SuppressLint("DefaultLocale")
    private fun checkIsImageFile(fileName: String): Boolean {
        // The extension is the text after the last dot, lowercased, so "IMG.JPG" matches; with no
        // dot the whole path is compared.
        val fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase()
        return fileEnd == "jpeg" || fileEnd == "png" || fileEnd == "jpg"
    }

    /**
     * 判断文件是否为mp4视频文件
     */
    @SuppressLint("DefaultLocale")
    private fun checkIsVideoFile(fileName: String): Boolean {
        val fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase()
        return fileEnd == "mp4"
    }

    private fun getDuration(filePath: String): String {
        var duration: String? = ""
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(filePath)
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mediaMetadataRetriever.release()
        }

        // An empty or null metadata value yields ""; otherwise the millisecond text is parsed and
        // formatted.
        return if (TextUtils.isEmpty(duration)) "" else parseDuration(java.lang.Long.valueOf(duration!!))
    }

    private fun parseBean(mediaBeans: List<MediaBean>): List<IMediaBean> {
        // An empty input gives an empty list with no headers.
        if (mediaBeans.isEmpty()) {
            return ArrayList()
        }
        val resultList = ArrayList<IMediaBean>()
        var time = ""
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        for (bean in mediaBeans) {
            val itemTime = formatter.format(bean.createTime)
            // A MediaTimeBean is added whenever the yyyy-MM-dd text differs from the previous
            // bean's, so days A, A, B give header A, bean, bean, header B, bean.
            if (!TextUtils.equals(time, itemTime)) {
                val timeBean = MediaTimeBean()
                timeBean.title = itemTime
                resultList.add(timeBean)
                time = itemTime
            }
            resultList.add(bean)
        }

        return resultList

    }

    /**
     * Receives the grouped list of headers and beans, or an error message, from findAllFiles.
     */
    interface AlbumCallback {
        fun onFindFinish(catalogTimeBeans: List<IMediaBean>)

        fun onError(msg: String?)
    }

    /**
     * Receives the boolean result of removeFile.
     */
    fun interface AlbumDeleteCallback {
        fun onResult(isSuccess: Boolean)
    }

    companion object {
        private const val TYPE_PHOTO = 1
        private const val TYPE_VIDEO = 2

        /**
         * Splits milliseconds into hours, minutes, seconds and leftover ms; for 61500 this gives
         * 0, 1, 1 and 500, the leftover rounds seconds up to 2, and the result is "01:02".
         */
        fun parseDuration(time: Long): String {

            if (time == 0L) {
                return "00:00"
            }

            var hours = (time / (1000 * 60 * 60)).toInt()
            var min = (time - hours * 60 * 60 * 1000) / (60 * 1000)
            val more = ((time - hours * 60 * 60 * 1000 - min * 60 * 1000) % 1000).toInt()
            var seconds = ((time - hours * 60 * 60 * 1000 - min * 60 * 1000) / 1000).toInt()
            // Rounding carries upward; 3599500 ms is 59 min 59 s plus 500 ms, which becomes
            // "1:00:00".
            if (more > 0) {
                // 超过 没有到一秒 秒+1
                if (seconds < 59) {
                    seconds = seconds + 1
                } else if (min < 59) {
                    min++
                    seconds = 0
                } else {
                    hours++
                    min = 0
                    seconds = 0
                }
            }


            val result = java.lang.StringBuilder()
            // Hours appear only when non-zero and are not padded; minutes and seconds always take
            // two digits.
            if (hours > 0) {
                result.append(hours).append(":")
            }
            if (min >= 10) {
                result.append(min).append(":")
            } else {
                result.append('0').append(min).append(":")
            }
            if (seconds >= 10) {
                result.append(seconds)
            } else {
                result.append('0').append(seconds)
            }
            return result.toString()

        }

        /**
         * Reads a public static String field of the app's BuildConfig by reflection; a missing
         * class or field, or a non-String value, is printed and "" is returned.
         */
        fun getBuildConfigValue(context: Context, filedName: String): String {
            try {
                val clazz = Class.forName(context.packageName + ".BuildConfig")
                val filed = clazz.getField(filedName)
                return filed.get(null) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }
    }
}
