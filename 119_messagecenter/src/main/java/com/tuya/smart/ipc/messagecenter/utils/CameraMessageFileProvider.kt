package com.tuya.smart.ipc.messagecenter.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares a message's downloaded media with other apps (authority "<package>.provider").
 */
class CameraMessageFileProvider : FileProvider() {
    companion object {
        fun getUriForFile(context: Context, authority: String, file: File): Uri = FileProvider.getUriForFile(context, authority, file)
    }
}
