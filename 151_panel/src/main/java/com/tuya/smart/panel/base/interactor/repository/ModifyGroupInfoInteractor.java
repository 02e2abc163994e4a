package com.tuya.smart.panel.base.interactor.repository;

import java.io.File;

public interface ModifyGroupInfoInteractor {

    /**
     * 修改群组图片
     * @param groupId
     * @param img
     * @param callback
     */
    void modifyGroupImg(long groupId , File img,ModifyGroupImgCallback callback);

    /**
     * Result of modifyGroupImg: success passes the new icon URL, and failure carries no error
     * detail.
     */
    public interface ModifyGroupImgCallback{
        /**
         * 当修改群组图标成功
         * @param url
         */
        void onModifyGroupImgSuccess(String url);

        void onModifyGroupImgFailure();
    }
}
