/*
 * Connects one ImagePicker to the host's activity-result, permission and lifecycle callbacks.
 * Activity results are routed by request code to the picker's upload or origin path. A storage
 * permission reply either opens the chooser or reports PERMISSION_DENY, and host destruction
 * releases the picker's upload model.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionListener;

/**
 * 图片上传回调.
 */
public class ImageUploadCallBack implements PermissionListener, ActivityEventListener, LifecycleEventListener {
    private ImagePicker mImagePicker;
    private Context mContext;
    public ImageUploadCallBack(ImagePicker imagePicker, Context context) {
        mImagePicker = imagePicker;
        mContext = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with any other request code are ignored.
        if (ImagePicker.REQUEST_IMAGE_CROP_CODE == requestCode || ImagePicker.REQUEST_IMAGE_CODE == requestCode) {
            mImagePicker.uploadImage(data, resultCode);
        } else if (ImagePicker.REQUEST_IMAGE_ORIGIN_CODE == requestCode) {
            mImagePicker.sendImage(data,resultCode);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ImagePicker.REQUEST_PERMISSION_CODE) {
            // Only the first READ_EXTERNAL_STORAGE entry is checked before the loop stops, and a
            // reply that lacks this permission does nothing.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if(mImagePicker != null){
                            mImagePicker.selectSingleImage();
                        }
                    } else {
                        if(mImagePicker != null){
                            mImagePicker.uploadFailCallBack(ImagePicker.PERMISSION_DENY,mContext.getString(R.string.ty_permission_tip_write_storage));
                        }
                    }
                    break;
                }
            }
        }
        // Returns true for every request code, including ones this listener did not handle.
        return true;
    }

    /**
     * Resume, pause and stop need no action; only destroy matters.
     */
    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        if (mImagePicker != null) {
            mImagePicker.onDestroy();
        }
    }
}
