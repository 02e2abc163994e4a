/*
 * Entry points a bridge handler calls to start an image pick. pickImage leads to an upload,
 * cropped or not, and pickImageOrigin leads to returning the image bytes. Both build an
 * ImagePicker on the UI thread, register one ImageUploadCallBack for activity results and
 * lifecycle events, and then either request storage permission or open the chooser at once. With
 * no context they reply immediately with RESPONSE_WEB_CONTAINER_INVALID.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ImagePickerUtil {

    public static final void pickImage(final String bizCode, final boolean needCrop, final boolean needStringify, final HybridContext context, final int userCancelCode, final CompletionHandler<Object> handler) {
        if (null != context) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The request code follows needCrop (CROP or IMAGE), and both codes route to
                    // uploadImage; isOrigin false makes the picker upload the image rather than
                    // return its bytes.
                    final ImagePicker mImagePicker = new ImagePicker(context, needCrop ? ImagePicker.REQUEST_IMAGE_CROP_CODE : ImagePicker.REQUEST_IMAGE_CODE, bizCode, needCrop, needStringify,userCancelCode, false, handler);
                    ImageUploadCallBack callBack = new ImageUploadCallBack(mImagePicker, context);
                    // Registration comes before the chooser or permission dialog opens, so the
                    // later activity result, permission reply and host-destroy event reach this
                    // picker.
                    context.addActivityEventListeners(callBack);
                    context.addLifecycleEventListener(callBack);
                    // Runtime permission checks exist from API 23; below that, or without a
                    // permission interceptor, the chooser opens without asking, and otherwise the
                    // callback opens it once permission is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getPermissionAwareInterceptor() != null && PackageManager.PERMISSION_GRANTED != context.getCurrentActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        context.getPermissionAwareInterceptor().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                ImagePicker.REQUEST_PERMISSION_CODE, callBack);
                    } else {
                        mImagePicker.selectSingleImage();
                    }
                }
            });

        } else {
            // Without a context no picker is created, so the error is sent directly, in the same
            // plain or stringified form the picker uses.
            ErrorResponseData response = new ErrorResponseData();
            response.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if(needStringify) {
                handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
            } else {
                handler.complete(JSON.toJSONString(response));
            }
        }
    }

    public static final void pickImageOrigin(final HybridContext context, final boolean needCrop, final boolean needStringify, final int userCancelCode, final CompletionHandler<Object> handler) {
        if (null != context) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Origin picks always use REQUEST_IMAGE_ORIGIN_CODE, so results go to
                    // sendImage whatever needCrop is, and the empty biz code never reaches an
                    // upload.
                    final ImagePicker mImagePicker = new ImagePicker(context, ImagePicker.REQUEST_IMAGE_ORIGIN_CODE,
                            "", needCrop,needStringify,userCancelCode, true, handler);
                    ImageUploadCallBack callBack = new ImageUploadCallBack(mImagePicker, context);
                    context.addActivityEventListeners(callBack);
                    context.addLifecycleEventListener(callBack);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getPermissionAwareInterceptor() != null &&
                            PackageManager.PERMISSION_GRANTED != context.getCurrentActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        context.getPermissionAwareInterceptor().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                ImagePicker.REQUEST_PERMISSION_CODE, callBack);
                    } else {
                        mImagePicker.selectSingleImage();
                    }
                }
            });

        }else {
            ErrorResponseData response = new ErrorResponseData();
            response.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if(needStringify) {
                handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
            } else {
                handler.complete(JSON.toJSONString(response));
            }
        }
    }

}
