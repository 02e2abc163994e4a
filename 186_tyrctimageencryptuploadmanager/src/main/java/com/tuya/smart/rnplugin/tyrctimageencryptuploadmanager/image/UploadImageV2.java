/*
 * Registers each uploaded image with the version 2.0 save call, which adds the bean's title, and
 * turns the server's answer into uploadSuccess or uploadFail, with the signed storage URL as the
 * file id.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;

import java.util.List;

public class UploadImageV2 extends AbsUploadImage {
    public UploadImageV2(ReactApplicationContext context, String taskId, String devId, List<ImageOldBean> list) {
        super(context, taskId, devId, list);
    }

    @Override
    void saveImage(String url, ImageOldBean originBean) {
        // The title is null when the JavaScript entry had no title key, because
        // batchUploadToDeviceWithTitle sets it only when present.
        mUploadBusiness.saveImage(mDevId, originBean.cloudKey, originBean.localKey, originBean.title, originBean.fileSize, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                uploadFail(originBean.originPath, originBean.destPath, url, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                uploadSuccess(originBean.originPath, originBean.destPath, url);
            }
        });
    }
}
