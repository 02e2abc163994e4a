/*
 * Lazily created singleton that asks the server for the latest app package and returns its
 * description only when the reported version is worth offering. checkNewVersion calls
 * UpdateBusiness.checkVersionUpgrade and uses its result directly, then compares the remote
 * version with the local version name from GlobalConfig.
 */
package com.tuya.smart.upgrade.update;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.upgrade.UpdateBusiness;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.syteno.stencil.app.GlobalConfig;

public class InstallPackageManager {
    private static final String TAG = "InstallPackageChecker";
    private static InstallPackageManager installPackageManager = null;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized InstallPackageManager getInstance() {
        if (installPackageManager == null) {
            installPackageManager = new InstallPackageManager();
        }
        return installPackageManager;
    }

    public UpdateBean checkNewVersion() {
        L.d(TAG, "checkNewVersion start");
        UpdateBusiness mUpdateBusiness = new UpdateBusiness();
        BusinessResult<UpdateBean> rp = mUpdateBusiness.checkVersionUpgrade();
        if (rp.getBizResponse().isSuccess()) {
            UpdateBean updateOutput = rp.getBizResult();
            L.i(TAG, "UpdateBean:   " + updateOutput);

            if (updateOutput != null) {
                String localVersion = GlobalConfig.getVersionName();
                int result2 = UpdateUtil.compare2(updateOutput.getVersion(), localVersion);
                // The empty-version check wins over the comparison result; after it, only -1
                // rejects the bean, so results 0 and 1 both return it.
                if (TextUtils.isEmpty(updateOutput.getVersion())) {
                } else if (result2 == -1) {
                } else {
                    return updateOutput;
                }
            }
        }
        // Null covers a failed response, a missing bean, an empty version and a comparison of -1.
        return null;
    }
}
