/*
 * Shares a local photo or MP4 through the system chooser. shareCameraMedia first requests storage
 * permission. It then shares the cached file at once, or runs the caller's cache function and
 * shares once CacheCallback.onSuc fires. share builds an ACTION_SEND intent, using a content URI
 * from the provider on API 24 and above and a plain file URI below that.
 */
package com.tuya.smart.ipc.messagecenter.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.ipc.messagecenter.R
import com.tuya.smart.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

object ShareUtil {

    const val TAG = "ShareUtil"

    fun share(context: Context, path: String, isPhoto: Boolean) {
        try {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.type = if (isPhoto) "image/*" else "video/mp4"
            // This grants the receiving app read access to the content URI put in EXTRA_STREAM.
            share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority is the package name with ".provider" appended; getUriForFile
                // resolves it against the provider registered under that authority.
                val contentUri = CameraMessageFileProvider.getUriForFile(context, context.packageName + ".provider", File(path))
                share.putExtra(Intent.EXTRA_STREAM, contentUri)
            } else {
                val imageUri = Uri.fromFile(File(path))
                share.putExtra(Intent.EXTRA_STREAM, imageUri)
            }
            val shareIntent = Intent.createChooser(share, "")
            context.startActivity(shareIntent)
        } catch (ignore: Exception) {
            Log.e(TAG, "share error: $ignore")
        }
    }

    @SuppressLint("CheckResult")
    fun shareCameraMedia(context: Context, mediaFileName: String, cache: (cacheCallback: CacheCallback) -> Unit, isPhoto: Boolean) {
        // When requestPermission returns false, the method returns at once with no toast.
        if (!PermissionChecker.requestPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        10,
                        R.string.pps_open_storage
                )
        ) {
            return
        }
        // If permission is still reported missing here, control falls through to the toast below.
        if (PermissionChecker.hasStoragePermission()) {
            val mediaFile = File(IPCCameraUtils.CACHE_PATH, mediaFileName)
            if (mediaFile.exists()) {
                L.d(TAG, "mediaFile exists")
                share(context, mediaFile.absolutePath, isPhoto)
            } else {
                // 等待缓存完成后再分享
                Observable.create<Boolean> { emitter ->
                    cache(object : CacheCallback {
                        // The stream emits one value and then completes. If cache never calls
                        // onSuc, nothing is shared, and a stream error ends it without sharing.
                        override fun onSuc() {
                            emitter.onNext(true)
                            emitter.onComplete()
                        }
                    })
                }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // This shares the path computed before caching, so the cache
                                    // function is expected to write mediaFileName into
                                    // IPCCameraUtils.CACHE_PATH.
                                    share(context, mediaFile.absolutePath, isPhoto)
                                },
                                {
                                }
                        )
            }
            // Both the cached and the waiting branch return here, so the toast appears only when
            // storage permission is missing.
            return
        }
        ToastUtil.shortToast(context, R.string.pps_not_storage)
    }

    interface CacheCallback {
        fun onSuc()
    }

}
