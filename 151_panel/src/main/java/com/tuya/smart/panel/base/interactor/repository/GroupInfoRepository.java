/*
 * Declares a callback-based upload of an image file for a group id, with a URL on success or a
 * bare failure.
 */
package com.tuya.smart.panel.base.interactor.repository;

import java.io.File;

public interface GroupInfoRepository {
    /**
     * 上传群组图片
     *
     * @param groupId
     * @param img
     */
    void uploadGroupImg(long groupId, File img,UploadGroupImgCallback callback);

    interface UploadGroupImgCallback{
        void onUploadSuccess(String url);
        void onUploadFailure();
    }
}
