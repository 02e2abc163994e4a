/*
 * Persists objects as fastjson bytes in files under a "dt" folder of the deletable cache
 * directory, and reads them back as a single object or a list. File names combine the caller's
 * name, a cache version and the app language. Changing the version or the language therefore makes
 * earlier files invisible. Readers return null both when the file is missing and when it cannot be
 * parsed.
 */
package com.tuya.smart.activator.guide.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.utils.FileUtil
import com.syteno.stencil.utils.StorageUtil

import java.io.File

object CacheUtils {

    /**
     * Changing this value renames every cache file, so data written under the old value is no
     * longer read.
     */
    const val version: String = "2"

    private val CACHE_DT_PATH = File.separator + "dt"

    fun getCachePath(): String {
        return StorageUtil.getTuyaDeletableCacheDirectory() + CACHE_DT_PATH + File.separator
    }

    // Cache file name is suffixed with the cache version and the current language
    fun getCacheFile(pathName: String): String {
        // For example, with pathName "list", version "2" and a language of "en", the result is the
        // cache path followed by "list2en".
        return getCachePath() + pathName + version + TyCommonUtil.getLang(TuyaSdk.getApplication())
    }

    /**
     * Expects a full path, which is why the readers pass it the result of `getCacheFile` rather
     * than the bare name.
     */
    fun isFileExist(pathName: String):Boolean{
        return File(pathName).exists()
    }

    fun setCacheData(obj: Any, pathName: String) {
        val cacheDir = File(getCachePath())
        if (!cacheDir.exists()) cacheDir.mkdirs()
        val byte = JSON.toJSONBytes(obj)
        // A failed write deletes the whole dt directory, dropping every cached entry and not only
        // this one.
        if (!FileUtil.byteToFile(byte, getCacheFile(pathName))) {
            FileUtil.delete(cacheDir)
        }
    }
    fun <T> parseCacheData(pathName: String, clazz: Class<T>): T? {
        return if(isFileExist(getCacheFile(pathName))){
            val langAny = FileUtil.readTxtFile(getCacheFile(pathName))
            try{
                JSONObject.parseObject(langAny, clazz)
            } catch (e: Exception){
                null
            }
        }else{
            null
        }
    }

    fun <T> parseCacheArrayData(pathName: String, clazz: Class<T>): List<T>? {
        return if(isFileExist(getCacheFile(pathName))){
            val langAny = FileUtil.readTxtFile(getCacheFile(pathName))
            try{
                JSONObject.parseArray(langAny, clazz)
            } catch (e: Exception){
                null
            }
        }else{
            null
        }
    }
}
