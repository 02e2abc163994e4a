/*
 * Sizes and clears five cache locations built from storage helpers, the app's internal cache and
 * external storage. getCacheSize and clearCache both use the list from getCacheDir, so a path
 * added there is both counted and deleted. Clearing is queued on an IO executor and returns before
 * deletion finishes.
 */
package com.tuya.smart.clearcache

import android.content.Context
import android.os.Environment

import com.tuya.smart.android.common.utils.FileUtil
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.clearcache.api.ClearCacheService
import com.syteno.stencil.utils.StorageUtil

import java.io.File

class ClearCacheServiceImpl : ClearCacheService() {
    override fun getCacheSize(mContext: Context): String {
        return StorageUtil.getStorageSizeForM(getCacheDir(mContext))
    }

    private fun getCacheDir(mContext: Context): List<String> {
        val cacheDirList = mutableListOf<String>()
        cacheDirList.add(StorageUtil.getTuyaCacheDirectory() + "/h5")
        cacheDirList.add(StorageUtil.getTuyaCacheDirectory() + "/i18n")
        cacheDirList.add(StorageUtil.getTuyaDeletableCacheDirectory())
        cacheDirList.add(
            StorageUtil.getInternalCacheDirectory(
                mContext,
                null
            ).absolutePath + "/splash"
        )
        cacheDirList.add("${Environment.getExternalStorageDirectory().absolutePath}/Camera/Cache/")
        return cacheDirList
    }

    private fun doClearCache(mContext: Context) {
        val cachePathList = getCacheDir(mContext)
        cachePathList.forEach {
            val cacheFile = File(it)
            FileUtil.delete(cacheFile)
        }
    }

    override fun clearCache(mContext: Context?) {
        // A null context is rejected on the caller's thread before any work is queued.
        if(mContext == null){
            throw IllegalArgumentException("Context must be a non-null value!!")
        }
        // The caller gets no signal when deletion completes.
        ThreadEnv.io().execute { doClearCache(mContext) }
    }

}
