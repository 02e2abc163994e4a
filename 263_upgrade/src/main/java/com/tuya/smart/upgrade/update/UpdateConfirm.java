/*
 * Decides from the UpdateBean inside an UpdateDOWrapper whether to offer the download dialog. The
 * upgrade level chooses the path: level 0 with a URL stops, level 1 continues only when the
 * preference update_new_version_not_cache is true, and every other level continues directly.
 * Whatever continues is shown only if UpdateUtil.ifShowDonwloadDialog allows it.
 */
package com.tuya.smart.upgrade.update;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class UpdateConfirm {

    private static final String TAG="UpdateConfirm";

    /**
     * The wrapper must be non-null; only its UpdateBean is read, and the context is passed on to
     * the dialog.
     */
    public static void updateConfirm( UpdateDOWrapper updateDOWrapper,Context context) {

        if(updateDOWrapper.getUpdateBean()==null){
            L.i(TAG,"updateDOWrapper.getUpdateBean() == null");
            return;
        }

        // Level 0 with an empty URL does not stop here and falls to the else branch below.
        if(updateDOWrapper.getUpdateBean().getUpgradeLevel()==0
                &&!TextUtils.isEmpty(updateDOWrapper.getUpdateBean().getUrl())){
            L.i(TAG,"upgrade = 0   url != empty");
            return;
        }
            if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 1) {
                boolean result = false;
                result = PreferencesGlobalUtil.getBoolean("update_new_version_not_cache");
                // A false or absent flag stops a level 1 update before any dialog.
                if (!result){
                    L.i(TAG,"Version code equal");
                    return;
                }else {
                    L.i(TAG,"updateConfirm");
                }
            }else {
                L.i(TAG,"Harassment upgrade / forced upgrade");
            }
            // This gate applies to every case that got past the level checks above.
            if (UpdateUtil.ifShowDonwloadDialog()) {
                UpdateUtil.showDonwloadDialog(context, updateDOWrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                    @Override
                    public void onCancel() {
                        //用户取消下载,直接返回;
                    }

                    @Override
                    public void onSubmit(UpdateBean updatePackageModel) {
                        if (updatePackageModel.getUpgradeLevel() != 3) {
                        }
                    }
                });
            }

    }
}
