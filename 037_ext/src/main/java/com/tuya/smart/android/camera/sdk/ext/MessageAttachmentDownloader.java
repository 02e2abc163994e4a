/*
 * Downloads a camera message's attachment to a local file: type 0 saves the message's picture, and
 * type 1 saves the first of its videos. Pictures are fetched through Fresco, decrypted with AES
 * when the attachment carries a key after its last '@', and written with BitmapUtils. Videos get a
 * fresh cloud video player that first registers a cloud device. On success the download starts on
 * the main looper, where CloudVideoTask and its callback chain report progress and the result,
 * then deinit the player. Every error raised directly in this class uses code "-1".
 */
package com.tuya.smart.android.camera.sdk.ext;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.imagepipeline.okhttp3.DecryptImageRequest;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.android.camera.sdk.api.ProgressCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo;
import com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer;
import com.tuya.smart.camera.utils.BitmapUtils;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.io.File;

public class MessageAttachmentDownloader implements ITuyaIPCMsg {

    /**
     * Chains downloadEncryptedImg with a save under saveDir as fileName; the result callback gets
     * fileName on success, and both fetch and save failures are passed on only when callback is
     * non-null.
     */
    private void downloadAndSaveImage(final String saveDir, final String fileName, String url, String key, final ITuyaResultCallback<String> callback) {
        downloadEncryptedImg(url, key, new ITuyaResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A false result from savePhotoToSDCard is reported as a "-1" error rather than as
                // success.
                boolean res = BitmapUtils.savePhotoToSDCard(bitmap, saveDir, fileName);
                if (callback != null) {
                    if (res) {
                        callback.onSuccess(fileName);
                    } else {
                        callback.onError("-1", "save bitmap to local error");
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 下载图片（可能是加密的）
     *
     * @param url
     * @param key 加密的key，不为空时会进行对应的解密
     * @param callback
     */
    public void downloadEncryptedImg(String url, String key, final ITuyaResultCallback<Bitmap> callback) {
        try {
            // The disk cache is disabled, so the image is neither stored in nor read from Fresco's
            // disk cache; any exception while building or submitting the request is caught below
            // and reported as "-1".
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                    .disableDiskCache();

            ImageRequest request;
            // A null or empty key means the image is fetched as is; otherwise the request carries
            // the key's bytes for AES/CBC/PKCS5Padding decryption.
            if (TextUtils.isEmpty(key)) {
                request = builder.build();
            } else {
                request = new DecryptImageRequest(builder, "AES", "AES/CBC/PKCS5Padding", key.getBytes());
            }

            // Results are delivered through UiThreadImmediateExecutorService, so the callback runs
            // on the UI thread; this instance is passed as the caller context.
            Fresco.getImagePipeline()
                    .fetchDecodedImage(request, this)
                    .subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            if (callback != null) {
                                callback.onSuccess(bitmap);
                            }
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            if (callback != null) {
                                callback.onError("-1", "fetch image failed");
                            }
                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("-1", e.toString());
            }
        }
    }

    /**
     * 下载消息附件-图片/视频
     *
     * @param devId    设备 id
     * @param bean     消息实体， 必须为CameraMessageBean
     * @param saveDir  本地存储路径
     * @param fileName 本地存储文件名
     * @param callback 下载回调
     */
    public void downloadMessageAttachment(final String devId, Object bean, int type, final String saveDir, final String fileName, final ProgressCallback pCallback, final ITuyaResultCallback<String> callback) {
        // Anything other than a CameraMessageBean, or a type other than 0 or 1, ends in a "-1"
        // error without any download.
        if (bean instanceof CameraMessageBean) {
            CameraMessageBean msg = (CameraMessageBean) bean;
            if (type == 0) {
                if (msg.getAttachPics() != null && msg.getAttachPics().length() > 0) {
                    String attachPic = msg.getAttachPics();
                    // The key is everything after the last '@' and the URL everything before it:
                    // for "a@b@k" the URL is "a@b" and the key "k". Without an '@', the picture is
                    // fetched without decryption.
                    if (attachPic.contains("@")) {
                        int position = attachPic.lastIndexOf("@");
                        try {
                            String key = attachPic.substring(position + 1);
                            String url = attachPic.substring(0, position);
                            downloadAndSaveImage(saveDir, fileName, url, key, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("-1", e.toString());
                            }
                        }
                    } else {
                        downloadAndSaveImage(saveDir, fileName, attachPic, null, callback);
                    }

                } else if (callback != null) {
                    callback.onError("-1", "attach picture is empty");
                }
            } else if (type == 1) {
                // The folder is created before the player is set up, so a creation failure stops
                // the download early; an existing folder is reused as is.
                if (msg.getAttachVideos() != null && msg.getAttachVideos().length > 0) {
                    File saveFile = new File(saveDir);
                    if (!saveFile.exists()) {
                        boolean flag = saveFile.mkdirs();
                        if (!flag) {
                            if (callback != null) {
                                callback.onError("-1", "create folder fail");
                            }
                            return;
                        }
                    }

                    // Only the first attached video is downloaded, and a video without '@' is
                    // rejected because both parts are needed to start the download.
                    String video = msg.getAttachVideos()[0];
                    if (video.contains("@")) {
                        String videoUrl = video.substring(0, video.lastIndexOf('@'));
                        String videoId = video.substring(video.lastIndexOf('@') + 1);

                        // Each download gets its own player and a main-looper handler. Once
                        // createCloudDevice succeeds, CloudVideoTask posts the download start onto
                        // that handler, and VideoDownloadCallback posts the player's deinit when
                        // the download ends.
                        final ITYCloudVideo videoDownloader = new TYCloudVideoPlayer();
                        final Handler handler = new Handler(Looper.getMainLooper());
                        OperationDelegateCallBack operationDelegateCallBack = new CloudVideoTask(this, handler, videoDownloader, videoUrl, videoId, saveDir, fileName, new VideoDownloadCallback(this, handler, videoDownloader, callback), pCallback);
                        videoDownloader.createCloudDevice(saveDir, devId, operationDelegateCallBack);
                    } else {
                        if (callback != null) {
                            callback.onError("-1", "video url not contain key");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError("-1", "attach video is empty");
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError("-1", "not support this type");
                }
            }
        } else {
            if (callback != null) {
                callback.onError("-1", "bean can not cast to CameraMessageBean");
            }
        }
    }

    /**
     * 取消下载消息视频
     * @param type 1--只对视频消息下载生效
     */
    public void cancelMessageAttachmentDownload(int type) {
        // Only type 1 does anything: cancelCloudDataDownload is called on a newly created player
        // with a null callback.
        if (type == 1) {
            ITYCloudVideo video = new TYCloudVideoPlayer();
            video.cancelCloudDataDownload(null);
        }
    }
}
