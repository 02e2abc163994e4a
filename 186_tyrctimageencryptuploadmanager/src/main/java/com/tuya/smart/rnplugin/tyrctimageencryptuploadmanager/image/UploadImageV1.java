/*
 * Registers each uploaded image with the version 1.0 save call, which sends no title, and turns
 * the server's answer into uploadSuccess or uploadFail. The reported file id is the signed storage
 * URL, not the server's result.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;

import java.util.List;

public class UploadImageV1 extends AbsUploadImage {

    public UploadImageV1(ReactApplicationContext context, String taskId, String devId, List<ImageOldBean> list) {
        super(context, taskId, devId, list);
    }

    @Override
    void saveImage(String url, ImageOldBean originBean) {
        // originPath, destPath, keys and fileSize were filled in by upload just before this call.
        mUploadBusiness.saveImage(mDevId, originBean.cloudKey, originBean.localKey, originBean.fileSize, new Business.ResultListener<String>() {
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
