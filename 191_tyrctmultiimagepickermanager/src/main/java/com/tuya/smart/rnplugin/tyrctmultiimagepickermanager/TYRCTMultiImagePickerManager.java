/*
 * Lets React Native pick images or videos from a routed gallery screen and reports the chosen
 * items back through a JavaScript callback. launchImageLibrary copies the options into fields,
 * stores the callback and asks for read-storage access on Android 6.0 and later; older versions
 * open the gallery at once. onRequestPermissionsResult either opens the gallery or shows a
 * settings dialog and reports failure. onActivityResult turns the picker's extras into a result
 * map on an IO thread and invokes the stored callback once. Options live in fields across calls,
 * so a key left out keeps the value from the previous call.
 */
package com.tuya.smart.rnplugin.tyrctmultiimagepickermanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the one instance receives the permission answer and the
 * picker's activity result.
 */
public class TYRCTMultiImagePickerManager extends ReactContextBaseJavaModule implements ITYRCTMultiImagePickerManagerSpec, PermissionListener, ActivityEventListener {


    private Callback mCallback;
    /**
     * Request codes tie answers to this module's own permission request and picker launch; any
     * other code is ignored in both handlers.
     */
    private static final int REQUEST_READ_STORAGE = 15001;
    private static final int REQUEST_SELECT_MULTI_IMAGE = 16001;

    /**
     * Also the fallback when imageCount is zero or negative.
     */
    private int mSelectMaxSize = 9;// 默认选中数量为9个

    private int mVideoMaxLength = 100000;
    /**
     * Boxed values, unboxed when written into the picker bundle with putBoolean; both start false.
     */
    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;

    public TYRCTMultiImagePickerManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here lets onActivityResult see the result of the picker started in
        // openGallery.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "TYRCTMultiImagePickerManager";
    }

    @Override
    @ReactMethod
    public void launchImageLibrary(ReadableMap params, Callback callback) {

        // Example: imageCount 4 gives 4, while 0 or -3 fall back to 9; without the key the earlier
        // value stays.
        if (params.hasKey("imageCount")) {
            mSelectMaxSize = params.getInt("imageCount");
            if (mSelectMaxSize <= 0) {
                mSelectMaxSize = 9;
            }
        }

        if (params.hasKey("videoMaxLength")) {
            mVideoMaxLength = params.getInt("videoMaxLength");
        }

        if (params.hasKey("videoCutMinDuration")) {
            int videoCutMinDuration = params.getInt("videoCutMinDuration");
        }

        if (params.hasKey("videoCutMaxDuration")) {
            int videoCutMaxDuration = params.getInt("videoCutMaxDuration");
        }

        if (params.hasKey("isShowImage")) {
            mIsShowImage = params.getBoolean("isShowImage");
        }

        if (params.hasKey("isShowVideo")) {
            mIsShowVideo = params.getBoolean("isShowVideo");
        }

        // Kept until the picker result arrives in onActivityResult or storage access is refused. A
        // new call replaces any callback still waiting.
        mCallback = callback;

        // With no current activity nothing opens and the stored callback is not invoked during
        // this call.
        requestPermission(getCurrentActivity());
    }

    private void requestPermission(Activity activity) {

        if (activity == null) {
            return;
        }

        final String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below Android 6.0 the permission is granted at install time, so the gallery opens
        // without a runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(activity instanceof PermissionAwareActivity)) {
                // This exception is thrown back out of launchImageLibrary when the host activity
                // cannot route permission results.
                throw new UnsupportedOperationException(activity.getClass().getSimpleName() + " must implement " + PermissionAwareActivity.class.getSimpleName());
            }
            PermissionAwareActivity permissionAwareActivity = (PermissionAwareActivity) activity;
            // Passing this as the listener routes the user's answer to onRequestPermissionsResult.
            permissionAwareActivity.requestPermissions(new String[]{permission}, REQUEST_READ_STORAGE, this);

        } else {
            openGallery();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults neither opens the gallery nor reports to the callback, so the
        // callback stays stored.
        if (requestCode == REQUEST_READ_STORAGE) {
            if (permissions != null && grantResults != null && grantResults.length > 0) {
                // Only the first entry is checked because exactly one permission was requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    showPermissionDialog();
                    if (mCallback != null) {
                        WritableMap map = Arguments.createMap();
                        map.putBoolean("success", false);
                        map.putString("error", "");
                        mCallback.invoke(map);
                        mCallback = null;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The request code makes the routed screen's result come back to onActivityResult.
        UrlBuilder urlBuilder = new UrlBuilder(activity, "gallerypicker");
        urlBuilder.setRequestCode(REQUEST_SELECT_MULTI_IMAGE);
        Bundle bundle = new Bundle();
        // The picker receives the option values stored by the most recent launchImageLibrary call.
        bundle.putInt("max_picker", mSelectMaxSize);
        bundle.putInt("videoMaxLength", mVideoMaxLength);
        bundle.putBoolean("isShowImage", mIsShowImage);
        bundle.putBoolean("isShowVideo", mIsShowVideo);
        urlBuilder.params = bundle;
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 显示提醒打开权限的对话框
     */
    private void showPermissionDialog() {

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        // The string resource is formatted with the app name.
        String message = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.ty_set_read_external_permission), MicroContext.getLauncherApplicationAgent().getAppName());
        DialogUtil.simpleSmartDialog(activity, message, (dialog, which) -> {
            // Only which == 1 opens this package's app details settings page, where the user can
            // grant storage access; other values do nothing here.
            if (which == 1) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getReactApplicationContext().getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // No waiting callback means the result was already reported, so nothing is sent.
        if (requestCode == REQUEST_SELECT_MULTI_IMAGE) {
            if (mCallback == null) {
                return;
            }

            // Conversion runs on the IO executor, and the callback is invoked from that thread.
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    WritableMap map = Arguments.createMap();
                    // A cancelled picker or missing data reports success false.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // 被选中的图片
                        ArrayList<String> images = data.getStringArrayListExtra("pickImgs");
                        // 被选中的视频
                        String selectVideos = data.getStringExtra("videoListJson");

                        map.putBoolean("success", true);

                        // Image paths take priority: if any are returned, the video JSON is not
                        // read.
                        if (images != null && images.size() > 0) {
                            WritableArray list = Arguments.createArray();
                            for (String imagePath : images) {
                                WritableMap imageMap = Arguments.createMap();
                                imageMap.putString("name", String.valueOf(new Random().nextInt(100)));
                                imageMap.putString("path", imagePath);
                                list.pushMap(imageMap);
                            }

                            map.putArray("result", list);

                        } else if (!TextUtils.isEmpty(selectVideos)) {
                            WritableArray list = Arguments.createArray();

                            try {
                                JSONArray jsonArray = new JSONArray(selectVideos);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    WritableMap videoMap = Arguments.createMap();

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    videoMap.putString("name", String.valueOf(new Random().nextInt(100)));
                                    videoMap.putString("path", jsonObject.getString("path"));
                                    videoMap.putBoolean("isVideo", true);
                                    videoMap.putString("videoUri", jsonObject.getString("videoUri"));
                                    videoMap.putInt("size", jsonObject.getInt("size"));
                                    videoMap.putInt("duration", jsonObject.getInt("duration"));
                                    list.pushMap(videoMap);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            map.putArray("result", list);

                        } else {
                            map.putBoolean("success", false);
                            map.putString("error","");
                        }


                    } else {
                        map.putBoolean("success", false);
                        map.putString("error","");
                    }
                    // Clearing after the single invoke makes any later result with the same
                    // request code return early.
                    mCallback.invoke(map);
                    mCallback = null;
                }
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
