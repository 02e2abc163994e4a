/*
 * Groups stateless helpers for the video cutter: reading a MediaStore row and a video's duration,
 * saving and decoding bitmaps, animating margins, formatting times, measuring RecyclerView scroll
 * and creating files. Several of them report failure by returning null, 0 or false instead of
 * throwing.
 */
package com.tuya.smart.syteno_videocutter.helper

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.animation.LinearInterpolator
import android.animation.ValueAnimator
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.syteno_videocutter.bean.VideoItem
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Only the first row of the query is read; an empty result or a null cursor gives null.
 */
fun getVideoItem(contentResolver: ContentResolver, uri: Uri): VideoItem? {
    val cursor = contentResolver.query(uri, null, null, null, null)
    cursor?.let { c ->
        var item: VideoItem? = null
        if (c.moveToFirst()) {
            val id = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            val title = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
            val videoPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
            val duration = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
            val size = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
            c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
            val imageId = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            val thumnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, imageId.toLong(), MediaStore.Video.Thumbnails.MICRO_KIND, null)
            item = VideoItem(title, videoPath, duration, size)
        }
        c.close()
        return item
    }
    return null
}

/**
 * The duration is METADATA_KEY_DURATION in milliseconds. Any failure, including a missing key, is
 * printed and leaves the result at 0.
 */
fun getVideoDuration(context: Context, mediaPath: String): Long {
    val mmr = MediaMetadataRetriever()
    var duration = 0L
    try {
        mmr.setDataSource(context, Uri.parse(mediaPath))
        duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
    } catch (ex: Exception) {
        ex.printStackTrace()
    } finally {
        mmr.release()
    }
    return duration
}

/**
 * Returns the result of compress(), which writes JPEG at a quality of 0-100 (default 50); an
 * IOException yields false.
 */
fun writeToFile(bitmap: Bitmap, outBitmap: String, quality: Int = 50): Boolean {
    var out: FileOutputStream? = null
    var success = false
    try {
        out = FileOutputStream(outBitmap)
        success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        out.close()
    } catch (e: IOException) {
    } finally {
        try {
            out?.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }
    return success
}

/**
 * A missing file throws from the FileInputStream constructor; use closes the stream after
 * decoding.
 */
fun decodeFile(file: String): Bitmap? {
    val inputStream = FileInputStream(file)
    inputStream.use {
        return decodeInputStream(it)
    }
}

/**
 * Any Throwable from decoding, including out-of-memory errors, becomes null.
 */
fun decodeInputStream(inputStream: InputStream): Bitmap? {
    val optDecode = BitmapFactory.Options()
    optDecode.inPurgeable = true
    optDecode.inInputShareable = true
    return try {
        BitmapFactory.decodeStream(inputStream, null, optDecode)
    } catch (e: Throwable) {
        null
    }
}

/**
 * Animates the left, top and right margins from 0 to 120 px and the bottom margin to 430 px,
 * linearly over 500 ms; at fraction 0.5 they are 60 and 215. The layoutParams must be
 * RelativeLayout.LayoutParams, or the cast throws.
 */
fun View.scale() {
    val margin = 120
    val bottomMargin = 430
    val anim = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 500
        interpolator = LinearInterpolator()
    }
    val lp = layoutParams as RelativeLayout.LayoutParams
    anim.addUpdateListener {
        lp.leftMargin = (margin * anim.animatedFraction).toInt()
        lp.topMargin = (margin * anim.animatedFraction).toInt()
        lp.rightMargin = (margin * anim.animatedFraction).toInt()
        lp.bottomMargin = (bottomMargin * anim.animatedFraction).toInt()
        // Reassigning layoutParams makes the view request a layout with the new margins.
        layoutParams = lp
        invalidate()
    }
    anim.start()
}

/**
 * 65042 ms gives "65.042 s", and 7 gives "0.007 s" because the remainder is padded to three
 * digits.
 */
fun Long.toTime(): String {
    val sec = this / 1000
    val leftMs = this % 1000
    return "$sec.${leftMs.toString().padStart(3, '0')} s"
}

/**
 * Returns the first visible position, how far that item's left edge is scrolled off, and the total
 * offset, assuming every item shares its width; position 3, width 100 and left -40 give (3, 40,
 * 340). If no view is found at that position, both offsets are 0.
 */
fun RecyclerView.getScrollXDistance(): Triple<Int, Int, Int> {
    val layoutManager = layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    val firstVisibleChildView = layoutManager.findViewByPosition(position)
    if (firstVisibleChildView != null) {
        val itemWidth = firstVisibleChildView.width
        //计算滑动的距离 = 当前标记item的position * item宽度 - 第一个可视item的左侧距离
        return Triple(position, -firstVisibleChildView.left, position * itemWidth - firstVisibleChildView.left)
    }
    return Triple(position, 0, 0)
}

/**
 * filePath and fileName are joined without a separator, so filePath must end with one. Errors are
 * printed and the File is still returned.
 */
fun makeFilePath(filePath: String, fileName: String): File? {
    var file: File? = null
    makeRootDirectory(filePath)
    try {
        file = File(filePath + fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return file
}

/**
 * mkdir makes only the last level, so the parent directory must already exist.
 */
fun makeRootDirectory(filePath: String) {
    var file: File
    try {
        file = File(filePath)
        if (!file.exists()) {
            file.mkdir()
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}
