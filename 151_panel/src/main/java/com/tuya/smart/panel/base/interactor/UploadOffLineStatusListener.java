/*
 * Receives the outcome of uploading an offline warning status: the updated bean on success, a
 * boolean flag on failure.
 */
package com.tuya.smart.panel.base.interactor;

import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

public interface UploadOffLineStatusListener {

    void onUploadOffLineWarnStatusSuccess(UpdateOffLineBean statusBean);

    void onUploadOffLineWarnStatusFailure(boolean statusOld);
}
