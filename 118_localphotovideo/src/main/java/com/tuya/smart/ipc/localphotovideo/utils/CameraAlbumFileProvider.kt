package com.tuya.smart.ipc.localphotovideo.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares the album's photos and videos with other apps (authority "<package>.provider").
 */
class CameraAlbumFileProvider : FileProvider() {
    companion object {
        fun getUriForFile(context: Context, authority: String, file: File): Uri = FileProvider.getUriForFile(context, authority, file)
    }
}
