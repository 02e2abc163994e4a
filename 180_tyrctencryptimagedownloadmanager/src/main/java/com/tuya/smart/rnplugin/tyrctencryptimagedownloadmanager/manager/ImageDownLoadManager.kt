/*
 * Downloads one encrypted image over the shared network client, decrypts it into a public Pictures
 * subfolder, asks the media scanner to index it, and reports through the bean's JavaScript
 * callbacks. addParams must be called before downloadImage, which reads the stored bean. onDestroy
 * cancels only the last call that was enqueued.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.manager

import android.os.Environment
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.ImageDownLoadBean
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util.ScanMediaUtil
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class ImageDownLoadManager(private val reactContext: ReactApplicationContext) {
    private val parentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() +
            File.separator + "EncryptImage"
    private var mBean:ImageDownLoadBean? = null
    private var newCall:Call? = null

    fun addParams(bean:ImageDownLoadBean){
        this.mBean = bean
    }

    fun downloadImage(){
        // Without a prior addParams, no request is made and no callback fires.
        val newBean = mBean ?: return
        val request = Request.Builder().url(newBean.imagePath).build()
        newCall = TuyaSmartNetWork.getOkHttpClient().newCall(request)
        newCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network failures report to JavaScript with an empty string and no detail.
                newBean.failureCb?.invoke("")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    response.close()
                    newBean.failureCb?.invoke("")
                    return
                }
                // A successful response with a null body returns without invoking either callback.
                val resp = response.body() ?: return
                // The file name is built from the task id, so a repeated task id overwrites the
                // same file.
                val file = File(parentDir, File.separator + "image-" + newBean.taskId + ".jpg")
                //解密
                val decryptFile = EncryptUtils.decryptFile(newBean.encryptKey, resp.byteStream(), file)
                ScanMediaUtil.notifyScanMedia(reactContext, decryptFile)
                val event = Arguments.createMap()
                event.putBoolean("success", true)
                newBean.successCb?.invoke(event)

            }
        })
    }

    fun onDestroy(){
        // Only the most recent call is held, so calls from earlier downloadImage invocations are
        // not cancelled here.
        newCall?.takeIf { !it.isCanceled }?.cancel()
    }
}
