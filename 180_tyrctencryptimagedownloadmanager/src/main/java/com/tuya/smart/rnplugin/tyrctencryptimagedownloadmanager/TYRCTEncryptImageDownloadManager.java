/*
 * React Native module that registers encrypted image and video download requests with an image or
 * video manager, gates them behind the write-storage permission, and then has the matching manager
 * start the work. Each request is wrapped in a bean with a fresh UUID task id and given to its
 * manager before the permission is asked for. currentType records which kind was requested last,
 * so the permission result knows which manager to start. Progress reaches JavaScript as
 * videoDownloadProgress events, and both managers are shut down when the catalyst instance is
 * destroyed.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.ImageDownLoadBean;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.VideoDownLoadBean;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.manager.ImageDownLoadManager;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.manager.VideoDownLoadManager;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util.DialogHelper;

import java.util.UUID;

public class TYRCTEncryptImageDownloadManager extends ReactContextBaseJavaModule implements ITYRCTEncryptImageDownloadManagerSpec, PermissionListener {
    /**
     * Request code that comes back in onRequestPermissionsResult; results carrying any other code
     * start nothing.
     */
    private final static int REQUEST_WRITE_STORAGE = 17001;
    private ImageDownLoadManager imageManager;
    private VideoDownLoadManager videoManager;
    private DialogHelper dialogHelper;
    /**
     * 0 means nothing requested yet, 1 an image save, 2 a video download. Each new request
     * overwrites it, so gotoDownLoad starts only the manager of the latest request.
     */
    private int currentType = 0;

    public TYRCTEncryptImageDownloadManager(ReactApplicationContext reactContext) {
        super(reactContext);
        imageManager = new ImageDownLoadManager(reactContext);
        videoManager = new VideoDownLoadManager(reactContext);
        dialogHelper =new DialogHelper(reactContext);
    }


    @Override
    @ReactMethod
    public void saveToAlbum(String imagePath, String encryptKey, Callback successCallback, Callback failureCallback) {
        // Any missing argument ends the call silently; neither callback is invoked, so JavaScript
        // gets no reply.
        if (imagePath == null || imagePath.isEmpty()) {
            return;
        }

        if (encryptKey == null || encryptKey.isEmpty()) {
            return;
        }

        if(successCallback==null){
            return;
        }

        if(failureCallback==null){
            return;
        }


        ImageDownLoadBean bean=new ImageDownLoadBean();
        String taskId= UUID.randomUUID().toString();
        bean.setTaskId(taskId);
        bean.setImagePath(imagePath);
        bean.setEncryptKey(encryptKey);
        bean.setSuccessCb(successCallback);
        bean.setFailureCb(failureCallback);
        imageManager.addParams(bean);

        currentType=1;
        // The bean is already registered with the manager at this point. If no activity is
        // attached, the call returns and nothing in this call starts the download.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        requestPermission(activity);

    }




    @Override
    @ReactMethod
    public void startVideoDownload(String imagePath, String encryptKey, String fileId, String deviceId, Callback successCallback) {

        if (imagePath == null || imagePath.isEmpty()) {
            return;
        }

        if (encryptKey == null || encryptKey.isEmpty()) {
            return;
        }

        if (fileId == null || fileId.isEmpty()) {
            return;
        }

        if (deviceId == null || deviceId.isEmpty()) {
            return;
        }

        if (successCallback == null) {
            return;
        }


        VideoDownLoadBean bean=new VideoDownLoadBean();
        String taskId= UUID.randomUUID().toString();
        bean.setTaskId(taskId);
        bean.setVideoPath(imagePath);
        bean.setEncryptKey(encryptKey);
        bean.setFileId(fileId);
        bean.setDeviceId(deviceId);
        bean.setSuccessCb(successCallback);
        videoManager.addParams(bean);
        currentType=2;


        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        requestPermission(activity);


    }

    @Override
    @ReactMethod
    public void saveVideoToAlbum(String videoPath, Callback successCallback, Callback failureCallback) {
        if(successCallback==null){
            return;
        }

        if(failureCallback==null){
            return;
        }

        // Only a null or empty path reports failure. Otherwise success is invoked, with no
        // arguments, as soon as the manager's saveToAlbum returns.
        if(videoPath==null||videoPath.isEmpty()){
            failureCallback.invoke();
        }else {
            videoManager.saveToAlbum(videoPath);
            successCallback.invoke();
        }

    }

    @Override
    @ReactMethod
    public void cancelVideoDownload(String taskId) {
        // This call has no callback, so an empty id is dropped without notice.
        if (taskId == null || taskId.isEmpty()) {
            return;
        }

        videoManager.cancelTask(taskId);

    }

    @Override
    public void videoDownloadProgress(ReadableMap body) {
      if(getReactApplicationContext()!=null){
          getReactApplicationContext()
                  .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                  .emit("videoDownloadProgress", body);
      }

    }

    @Override
    public String getName() {
        return "TYRCTEncryptImageDownloadManager";
    }

    /**
     * Request permission
     */
    private void requestPermission(Activity activity) {
        String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // From API 23, storage permission is granted at runtime, so the activity is asked for it
        // and the download starts in the result callback. On older versions the download starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Throws instead of returning, so a host activity that lacks PermissionAwareActivity
            // makes the bridge call fail with UnsupportedOperationException.
            if (! (activity instanceof PermissionAwareActivity)) {
                throw new UnsupportedOperationException(
                        activity.getClass().getSimpleName() + " must implement "
                                + PermissionAwareActivity.class.getSimpleName());
            }
            PermissionAwareActivity awareActivity = (PermissionAwareActivity) activity;
            awareActivity.requestPermissions(new String[]{writePermission}, REQUEST_WRITE_STORAGE,
                    this);
        } else {
            gotoDownLoad();
        }
    }


    /**
     * Starts the download of whichever kind currentType names; 0 or any other value does nothing.
     */
    private void gotoDownLoad(){
       switch (currentType){
           case 1:
               imageManager.downloadImage();
               break;
           case 2:
               videoManager.downloadVideo();
               break;
           default:
               break;
       }

    }


    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // Only the first result is checked, because exactly one permission was requested. An
            // empty array counts as a denial and shows the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               gotoDownLoad();
            }else {
                dialogHelper.showPermissionDialog();
            }
        }
        // Returns true for every request code, including codes this module did not issue.
        return true;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Both managers are told to shut down here; nothing in this module recreates them
        // afterwards.
        imageManager.onDestroy();
        videoManager.onDestroy();
    }

}
