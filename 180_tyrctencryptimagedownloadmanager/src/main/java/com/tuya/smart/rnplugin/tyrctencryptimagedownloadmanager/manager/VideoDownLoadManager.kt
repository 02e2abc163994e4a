/*
 * Downloads encrypted videos with progress, decrypts them into a public Movies subfolder, and
 * reports through EventHelper with type 0 for a finished file, 1 for progress and 2 for failure.
 * addParams stores the bean and immediately returns its task id through the success callback.
 * downloadVideo then works from that bean and skips the network when the decrypted file already
 * exists. Calls are kept by task id so that cancelTask and onDestroy can stop them.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.manager

import android.os.Environment
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.VideoDownLoadBean
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download.DownloadResponseBody
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download.ProgressDownloadListenerImpl
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util.EventHelper
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util.ScanMediaUtil
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils
import java.io.File
import java.io.IOException
import java.util.HashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class VideoDownLoadManager(private val reactContext: ReactApplicationContext) {
    /**
     * Maps each task id to its call. Entries are not removed when a download completes, only by
     * onDestroy, and reusing a task id replaces the earlier entry.
     */
    private val callMap:HashMap<String, Call> = HashMap()
    private val parentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() +
            File.separator + "EncryptVideo"

    private var mBean:VideoDownLoadBean? = null

    fun addParams(bean: VideoDownLoadBean){
        mBean = bean
        val successCb = bean.successCb
        // The success callback is used up here to hand back the task id, so download results reach
        // JavaScript only as events.
        successCb?.invoke(bean.taskId)
    }

    fun downloadVideo(){
        val newBean = this.mBean ?: return
        //如果文件存储则直接发给RN
        val file = File(parentDir, File.separator +"video-" + newBean.fileId+ newBean.deviceId + ".mp4")
        if(file.exists()){
            newBean.videoUri = file.path
            EventHelper().sendEvent(reactContext, newBean, 0)
        }else{
            //下载视频
            val request = Request.Builder().url(newBean.videoPath).build()
            // A per-request client derived from the shared one adds a network interceptor that
            // swaps in the progress-reporting body, so progress events go to this bean.
            val newCall = TuyaSmartNetWork.getOkHttpClient().newBuilder().addNetworkInterceptor(object : Interceptor{
                override fun intercept(chain: Interceptor.Chain): Response {
                    val response = chain.proceed(chain.request())
                    val responseBody = response.body()
                    if (responseBody == null) {
                        return response.newBuilder().body(responseBody).build()
                    } else {
                        return response.newBuilder().body(DownloadResponseBody(responseBody,
                            ProgressDownloadListenerImpl(reactContext, newBean))).build()
                    }
                }
            }).build().newCall(request)
            callMap[newBean.taskId] = newCall

            newCall.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    downloadFail(newBean, "视频下载-onFailure")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        downloadSuccess(newBean, response)
                    }else{
                        response.close()
                        downloadFail(newBean, "视频下载-onResponse")
                    }
                }

            })
        }

    }

    fun downloadFail(bean: VideoDownLoadBean, errorMsg:String){
        // The error code is always blank; only the message tells apart where the failure happened.
        bean.error.errorCode = ""
        bean.error.errorMsg = errorMsg
        EventHelper().sendEvent(reactContext, bean, 2)
    }

    fun downloadSuccess(bean:VideoDownLoadBean, response:Response){
        // A null body returns silently, and JavaScript receives neither a completion nor a failure
        // event.
        val resp = response.body() ?: return
        //下载成功
        val file = File(parentDir, File.separator + "video-" + bean.fileId + bean.deviceId + ".mp4")
        //解密
        val decryptFile = EncryptUtils.decryptFile(bean.encryptKey, resp.byteStream(), file)
        bean.videoUri = decryptFile.path
        EventHelper().sendEvent(reactContext, bean, 0)
    }

    fun cancelTask(taskId:String){
        // Unknown task ids and calls that are already cancelled are ignored.
        callMap[taskId]?.takeIf { !it.isCanceled }?.cancel()

    }

    fun saveToAlbum(videoPath:String){
        ScanMediaUtil.notifyScanMedia(reactContext, File(videoPath))
    }

    fun onDestroy(){
        callMap.entries.forEach {
            it.value.takeIf { !it.isCanceled }?.cancel()
        }
        callMap.clear()
    }


}
