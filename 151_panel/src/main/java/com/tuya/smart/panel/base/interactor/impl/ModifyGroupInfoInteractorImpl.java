/*
 * Implements group image changes by passing the group id and file to the injected
 * GroupInfoRepository and turning its upload callbacks into the caller's ModifyGroupImgCallback.
 * Success carries the repository's newIcon string through unchanged; failure carries nothing.
 */
package com.tuya.smart.panel.base.interactor.impl;

import com.tuya.smart.panel.base.interactor.repository.GroupInfoRepository;
import com.tuya.smart.panel.base.interactor.repository.ModifyGroupInfoInteractor;

import java.io.File;

public class ModifyGroupInfoInteractorImpl implements ModifyGroupInfoInteractor {

    private final GroupInfoRepository mGroupInfoRepository;

    public ModifyGroupInfoInteractorImpl(GroupInfoRepository groupInfoRepository) {
        mGroupInfoRepository = groupInfoRepository;
    }

    @Override
    public void modifyGroupImg(long groupId, File file, final ModifyGroupImgCallback modifyGroupImgCallback) {
        mGroupInfoRepository.uploadGroupImg(groupId, file, new GroupInfoRepository.UploadGroupImgCallback() {
            @Override
            public void onUploadSuccess(String newIcon) {
                // A null callback is allowed: the upload still runs and its outcome is discarded.
                if (modifyGroupImgCallback != null) {
                    modifyGroupImgCallback.onModifyGroupImgSuccess(newIcon);
                }
            }

            @Override
            public void onUploadFailure() {
                if (modifyGroupImgCallback != null) {
                    modifyGroupImgCallback.onModifyGroupImgFailure();
                }
            }
        });
    }
}
