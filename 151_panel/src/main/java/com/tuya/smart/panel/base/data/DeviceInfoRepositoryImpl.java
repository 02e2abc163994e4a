/*
 * Sets a device's icon from a local picture by chaining two asynchronous calls. First,
 * UploadFileModel sends the file with an image type and a device-icon business tag. If that
 * succeeds, PanelMoreBusiness.uploadDevice stores the returned key together with the device's
 * name. Every failure along the way, including an upload that returns no key, ends in
 * onUploadFailure. Only the second call's success reaches onUploadSuccess, carrying the icon value
 * that call returned.
 */
package com.tuya.smart.panel.base.data;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.rpc.model.UploadFileModel;

import java.io.File;

/**
 * Sets a device icon in two steps, as GroupInfoRepositoryImpl does for groups: the file goes to
 * cloud storage, then the returned key is set as the device's icon (tuya.m.device.update).
 */
public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {
    private static final String UPLOAD_DEV_IMG_TYPE = "image";
    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_ICON";
    /**
     * Used only to build a new UploadFileModel for each upload.
     */
    private final Context mContext;

    public DeviceInfoRepositoryImpl(Context context) {
        mContext = context;
    }

    @Override
    public void uploadDeviceImg(final String devId, final String devName, File file, final UploadDeviceImgCallback callback) {
        // The name joins the device id with the current milliseconds, so repeated uploads for one
        // device get distinct names. For example, devId "abc" at time 1234 gives "abc1234.png".
        String filename = devId + System.currentTimeMillis() + ".png";
        new UploadFileModel(mContext).upload(filename, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ,
                new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData data, String s) {
                        callback.onUploadFailure();
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData data, String s) {
                        // the cloud key starts with a separator the icon key leaves out
                        String cloudKey = data == null ? null : data.cloudKey;
                        // A missing key would set no icon, and an empty key would make
                        // substring(1) throw. Both cases are therefore reported as a failed
                        // upload.
                        if (cloudKey == null || cloudKey.isEmpty()) {
                            callback.onUploadFailure();
                            return;
                        }
                        // devName is passed along so the update keeps the device's name.
                        // substring(1) drops the first character, so "/a/b.png" becomes "a/b.png".
                        new PanelMoreBusiness().uploadDevice(devId, devName, cloudKey.substring(1), new Business.ResultListener<String>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, String newIcon, String s) {
                                callback.onUploadFailure();
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, String newIcon, String s) {
                                callback.onUploadSuccess(newIcon);
                            }
                        });
                    }
                });
    }
}
