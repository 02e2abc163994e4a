/*
 * Resolves content URIs to file paths through the content resolver, and removes local files, cache
 * directory entries and media-store thumbnail records used by the upload flow.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils

import android.net.Uri
import android.provider.MediaStore
import com.facebook.react.bridge.ReactContext
import java.io.File

/**
 * 图片相关操作辅助类
 */
object UploadHelper {

    /**
     * Returns the image DATA column of the first row; a null URI, a null cursor or an empty result
     * all yield an empty string.
     */
    fun imageUriToPath(context: ReactContext, uri: Uri?): String {
        //通过URI获取绝对路径
        var imagePath = ""
        if (uri == null) {
            return imagePath
        }
        val contentResolver = context.contentResolver
        val filePathColumns = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(filePathColumns[0])
                imagePath = cursor.getString(columnIndex)
            }
            cursor.close()
        }
        return imagePath
    }

    /**
     * Same lookup as imageUriToPath, but it reads the video DATA column.
     */
    fun videoUriToPath(context: ReactContext, uri: Uri?): String {
        //通过URI获取绝对路径
        var imagePath = ""
        if (uri == null) {
            return imagePath
        }
        val contentResolver = context.contentResolver
        val filePathColumns = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(filePathColumns[0])
                imagePath = cursor.getString(columnIndex)
            }
            cursor.close()
        }
        return imagePath
    }

    fun deleteFile(file: File?) {
        if (file != null) {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Only the directory's immediate entries are passed to deleteFile; the directory itself stays,
     * and a null listFiles result is skipped.
     */
    fun deleteImageCacheFile(file: File?) {
        if (file != null) {
            if (file.exists()) {
                val files = file.listFiles()
                if (files != null) {
                    for (f in files) {
                        deleteFile(f)
                    }
                }
            }
        }
    }

    /**
     * An empty path is ignored. Otherwise the media-store row whose _data equals the path is
     * removed first, so the gallery stops listing it, and then the file on disk is deleted if
     * present.
     */
    fun deleteVideoThumbFile(context: ReactContext, imageUri: String) {
        if (imageUri.isEmpty()) {
            return
        }
        context.contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", arrayOf(imageUri))
        val imageFile = File(imageUri)
        if (imageFile.exists()) {
            imageFile.delete()
        }
    }
}
