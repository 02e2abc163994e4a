/*
 * Asks Android to index a newly saved file so gallery apps can show it, and does nothing for a
 * null file. API 19 and above broadcasts a scan for the file and also scans its parent path, while
 * older versions broadcast a media-mounted event for the parent directory.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File

object ScanMediaUtil {
    fun notifyScanMedia(reactContext: ReactApplicationContext, file: File?) {
        if (file == null) return
        if (Build.VERSION.SDK_INT >= 19) {
            // 4.4 及以上系统使用这个方法
            // 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri: Uri = Uri.fromFile(file)
            mediaScanIntent.data = uri
            reactContext.sendBroadcast(mediaScanIntent)
            MediaScannerConnection.scanFile(
                reactContext, arrayOf(file.parent), null
            ) { _, _ -> }
        } else {
            // A file with no parent path returns without broadcasting.
            val relationDir = file.parent ?: return
            val file1 = File(relationDir)
            reactContext.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(file1)
                )
            )
        }
    }
}
