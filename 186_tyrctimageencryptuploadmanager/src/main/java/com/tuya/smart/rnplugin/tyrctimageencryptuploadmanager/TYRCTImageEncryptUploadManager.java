/*
 * React Native module that turns JavaScript requests into image batch and video upload jobs. The
 * batch methods build one ImageOldBean per entry and create an UploadImageV1 or UploadImageV2,
 * whose constructor starts the work at once. They then return a fresh UUID task id through the
 * callback. Only the latest batch object is kept, so cancelBatchUpload and teardown reach that one
 * alone. Video requests are gathered into a VideoBean and queued on the UploadVideoManager built
 * in the constructor. The two progress methods forward event maps to JavaScript.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image.AbsUploadImage;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image.UploadImageV1;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image.UploadImageV2;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TYRCTImageEncryptUploadManager extends ReactContextBaseJavaModule implements ITYRCTImageEncryptUploadManagerSpec{
    /**
     * Replaced by each new batch; an earlier batch's background work goes on but can no longer be
     * cancelled or destroyed from here.
     */
    private AbsUploadImage mUploadImage;
    private UploadVideoManager manager;
    public TYRCTImageEncryptUploadManager(ReactApplicationContext reactContext) {
        super(reactContext);
        manager = new UploadVideoManager(reactContext);
    }

    @ReactMethod
    @Override
    public void batchUploadToDevice(String devId, ReadableArray filePaths, Callback callback) {
        // An empty device id, an empty or missing list, or a missing callback returns without
        // invoking the callback, so JavaScript receives no task id.
        if (TextUtils.isEmpty(devId) || filePaths == null || filePaths.size() <= 0 || callback == null)
            return;
        List<ImageOldBean> list = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            ImageOldBean bean = new ImageOldBean();
            // Entries are content URIs; the uploader's constructor resolves each one to a file
            // path before any upload begins.
            bean.image = filePaths.getString(i);
            list.add(bean);
        }
        // The same id is given to the uploader, which puts it in every batchUploadProgress event
        // as batchTaskId, and is returned to JavaScript for cancelBatchUpload.
        String taskId = UUID.randomUUID().toString();
        this.mUploadImage = new UploadImageV1(getReactApplicationContext(), taskId, devId, list);
        callback.invoke(taskId);
    }
    @ReactMethod
    @Override
    public void cancelBatchUpload(String taskId) {
        if (TextUtils.isEmpty(taskId))
            return;
        if (mUploadImage != null)
            mUploadImage.cancelTask(taskId);
    }

    @ReactMethod
    @Override
    public void batchUploadToDeviceWithTitle(String devId, ReadableArray fileJSONs, Callback callback) {
        if (TextUtils.isEmpty(devId) || fileJSONs == null || fileJSONs.size() <= 0 || callback == null)
            return;
        List<ImageOldBean> list = new ArrayList<>();
        for (int i = 0; i < fileJSONs.size(); i++) {
            ImageOldBean bean = new ImageOldBean();
            // Each entry must be a map; a missing image or title key leaves that field null, and
            // the title is only sent by the version 2.0 save call.
            ReadableMap map = fileJSONs.getDynamic(i).asMap();
            if (map.hasKey("image"))
                bean.image = map.getString("image");
            if (map.hasKey("title"))
                bean.title = map.getString("title");
            list.add(bean);
        }
        String taskId = UUID.randomUUID().toString();
        this.mUploadImage = new UploadImageV2(getReactApplicationContext(), taskId, devId, list);
        callback.invoke(taskId);
    }

    @ReactMethod
    @Override
    public void startVideoUploadWithTitle(String devId, ReadableMap videoInfo, Callback callback) {
        if (TextUtils.isEmpty(devId) || videoInfo == null || callback == null)
            return;
        // The task id is set on both the video bean and its thumbnail so both carry the id that
        // cancelVideoUpload later matches.
        VideoBean bean = new VideoBean(getReactApplicationContext());
        String taskId = UUID.randomUUID().toString();
        bean.setTaskId(taskId);
        bean.getVideoThumb().setTaskId(taskId);
        if (videoInfo.hasKey("name"))
            bean.setName(videoInfo.getString("name"));
        if (videoInfo.hasKey("path"))
            bean.getVideoThumb().setImageUri(videoInfo.getString("path"));
        if (videoInfo.hasKey("videoUri")) {
            String videoUri = videoInfo.getString("videoUri");
            bean.setVideoUri(videoUri);
            // Width and height come from the frame returned by getFrameAtTime; when no frame comes
            // back, neither is set.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(getReactApplicationContext(), Uri.parse(videoUri));
                Bitmap bitmap = mmr.getFrameAtTime();
                if (bitmap != null) {
                    bean.setVideoWidth(bitmap.getWidth());
                    bean.setVideoHeight(bitmap.getHeight());
                }
            } finally {
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        }
        if (videoInfo.hasKey("duration"))
            bean.setDuration(videoInfo.getInt("duration"));
        if (videoInfo.hasKey("size"))
            bean.setSize(videoInfo.getInt("size"));
        // The callback is handed to the video bean instead of being invoked here, so this method
        // returns no task id directly.
        bean.setCallBack(callback);
        if (manager != null)
            manager.addWork(devId, bean);
    }
    @ReactMethod
    @Override
    public void cancelVideoUpload(String taskId) {
        if (TextUtils.isEmpty(taskId))
            return;
        if (manager != null)
            manager.cancelTask(taskId);
    }

    @Override
    public void batchUploadProgress(ReadableMap eventBody) {
        // Emits under the same event name that AbsUploadImage uses for its own progress reports.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("batchUploadProgress", eventBody);
        }
    }

    @Override
    public void videoUploadProgress(ReadableMap eventBody) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("videoUploadProgress", eventBody);
        }
    }

    /**
     * JavaScript looks the module up by this name, so changing it breaks every caller.
     */
    @Override
    public String getName() {
        return "TYRCTImageEncryptUploadManager";
    }
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (mUploadImage != null)
            mUploadImage.onDestroy();
        if (manager != null)
            manager.onDestroy();
    }
}
