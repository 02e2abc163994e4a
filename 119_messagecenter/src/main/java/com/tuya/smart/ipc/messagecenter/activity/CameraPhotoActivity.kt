/*
 * Shows the image of a camera message in a zoomable view and lets the user share it.
 * initZoomableImageView reads the image location from the intent, or from a hex-encoded URL if
 * none is given, and builds a Fresco request for a local file, a plain URL, or an AES-decrypting
 * request when the path ends with a key after '@'. It keeps that request in mRequest and the
 * address without the key in mOriginUrl. The share button reuses mRequest to fetch the bitmap,
 * saves it under a name derived from mOriginUrl, and tells ShareUtil through its callback. The
 * presenter here handles only message deletion and teardown.
 */
package com.tuya.smart.ipc.messagecenter.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.imagepipeline.okhttp3.DecryptImageRequest
import com.tuya.smart.android.common.utils.HexUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.base.utils.DialogUtils
import com.tuya.smart.camera.utils.BitmapUtils
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.MD5Utils
import com.tuya.smart.ipc.messagecenter.R
import com.tuya.smart.ipc.messagecenter.presenter.CameraPhotoPresenter
import com.tuya.smart.ipc.messagecenter.utils.ShareUtil
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView
import com.tuya.smart.utils.ViewUtils
import com.tuya.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.tuya.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeView

class CameraPhotoActivity : BaseCameraMediaActivity(), ICameraPhotoView {
    private var mPresenter: CameraPhotoPresenter? = null
    /**
     * Set by initZoomableImageView; it stays null when no path resolves or the decrypting branch
     * throws, and then the share click does nothing.
     */
    var mRequest: ImageRequest? = null
    var mOriginUrl = ""
    /**
     * Created on the first share; its background executor runs the bitmap subscriber off the main
     * thread.
     */
    private val mExecutorSupplier: DefaultExecutorSupplier by lazy {
        DefaultExecutorSupplier(3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The image is set up before the share listener is registered, so mRequest and mOriginUrl
        // are already filled when a click can arrive.
        initZoomableImageView()
        initPresenter()
        findViewById<ImageView>(R.id.album_share).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.album_share).setOnClickListener {
            mRequest?.let {
                if (TextUtils.isEmpty(mOriginUrl)) {
                    L.e(TAG, "ima url is empty")
                } else {
                    var url = mOriginUrl
                    // Dropping everything after the last '?' lets the same image always get the
                    // same file name; for example ".../a.jpg?t=1" and ".../a.jpg?t=2" both hash
                    // ".../a.jpg".
                    if (url.contains("?")) {
                        url = url.substring(0, url.lastIndexOf('?'))
                    }
                    // The MD5 of the address plus ".jpg" gives a fixed cache file name, so sharing
                    // the same image again writes to the same file.
                    val name =  MD5Utils.str2md5(url) + ".jpg"
                    ShareUtil.shareCameraMedia(
                        this,
                        name,
                        { cacheCallback ->
                            DialogUtils.showLoadingViewFullPage(this, true)
                            // Fetches the decoded image with the same request that feeds the view,
                            // so the share uses that request's decryption settings too.
                            Fresco.getImagePipeline().fetchDecodedImage(mRequest, this)
                                .subscribe(object : BaseBitmapDataSubscriber() {
                                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                                        DialogUtils.hideLoadingViewFullPage()
                                    }

                                    // The loading view is hidden on both failure and success, but
                                    // cacheCallback.onSuc runs only after a non-null bitmap has
                                    // been saved to the cache path.
                                    override fun onNewResultImpl(bitmap: Bitmap?) {
                                        DialogUtils.hideLoadingViewFullPage()
                                        bitmap?.let {
                                            BitmapUtils.savePhotoToSDCard(
                                                it,
                                                IPCCameraUtils.CACHE_PATH,
                                                name
                                            )
                                            cacheCallback.onSuc()
                                        }
                                    }
                                }, mExecutorSupplier.forBackgroundTasks())
                        },
                        true
                    )
                }
            }
        }
    }

    private fun initPresenter() {
        mPresenter = CameraPhotoPresenter(this,this)
    }

    private fun initZoomableImageView() {
        var picPath: String? = intent.getStringExtra("message_media_url")
        val scheme = intent.getStringExtra("message_media_scheme")

        ViewUtils.setViewVisible(findViewById<RelativeLayout>(R.id.rv_pic))
        findViewById<ZoomableDraweeView>(R.id.iv_pic).setOnClickListener(null)

        // Fallback when no direct path is given: the hex extra is turned into bytes and then into
        // a string with the platform default charset; if the bytes are null, picPath stays empty
        // and nothing is shown.
        if (picPath.isNullOrEmpty()) {
            val hexUrl = intent.getStringExtra("hexUrl")
            if (!TextUtils.isEmpty(hexUrl)) {
                val bytes = HexUtil.hexStringToBytes(hexUrl)
                if (bytes != null) {
                    val url = String(bytes)
                    picPath = url
                }
            }
        }

        picPath?.let {
            var uri: Uri? = null
            val animatedZoomableControllerSupport = AnimatedZoomableControllerSupport.newInstance()!!
            // Limits pinch zoom to three times the fitted size.
            animatedZoomableControllerSupport.maxScaleFactor = 3.0f

            var controller: DraweeController? = null
            // With the "file" scheme, the path is used as a local file path and not parsed as a
            // URL.
            if ("file" == scheme) {
                uri = Uri.Builder().scheme("file").path(it).build()
                mOriginUrl = it
                val builder = Fresco.newDraweeControllerBuilder().setUri(uri)
                mRequest = builder.imageRequest
                controller = builder.build()
            } else {
                if (it.contains("@")) {
                    //动态密钥图片解密显示
                    val index = it.lastIndexOf("@")
                    try {
                        val decryption = it.substring(index + 1)
                        mOriginUrl = it.substring(0, index)
                        uri = Uri.parse(mOriginUrl)
                        val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                            .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                            .disableDiskCache()
                        // The key is the UTF-8 bytes of that suffix, used with AES in CBC mode and
                        // PKCS5 padding, and disk caching is turned off for this request.
                        val request = DecryptImageRequest(requestBuilder, "AES", "AES/CBC/PKCS5Padding", decryption.toByteArray())
                        mRequest = request
                        controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // If parsing throws, uri stays null and the builder gets a null URI.
                        uri = Uri.parse(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mOriginUrl = it
                    val builder = Fresco.newDraweeControllerBuilder().setUri(uri)
                    mRequest = builder.imageRequest
                    controller = builder.build()
                }
            }

            findViewById<ZoomableDraweeView>(R.id.iv_pic)?.aspectRatio = 1.77f
            findViewById<ZoomableDraweeView>(R.id.iv_pic)?.zoomableController = animatedZoomableControllerSupport

            // The controller is null only after a failed decrypting branch; the view then keeps
            // whatever it had before.
            controller?.let {
                findViewById<ZoomableDraweeView>(R.id.iv_pic)?.controller = it
            }
            findViewById<ZoomableDraweeView>(R.id.iv_pic)?.tapListener = DoubleTapGestureListener(findViewById<ZoomableDraweeView>(R.id.iv_pic))
            ViewUtils.setViewVisible(findViewById<RelativeLayout>(R.id.rv_pic))
        }
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun deleteMessage(id: String?) {
        // A null id is dropped here rather than passed on to the presenter.
        if(id != null){
            mPresenter?.deleteMessage(id)
        }
    }

    companion object {
        const val TAG = "CameraPhotoActivity"
    }
}
