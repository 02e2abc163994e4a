/*
 * Sends a synchronous request to the app version-upgrade API and returns its result parsed into an
 * UpdateBean. The request carries the current app version, the region read from the manifest
 * meta-data and the client type. It needs no session and is not cached.
 */
package com.tuya.smart.upgrade;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.upgrade.bean.UpdateBean;

public class UpdateBusiness extends Business {

    private static final String API_APP_VERSION_UPGRADE = "tuya.m.app.version.upgrade";

    public BusinessResult<UpdateBean> checkVersionUpgrade() {

        ApiParams apiParams = new ApiParams(API_APP_VERSION_UPGRADE, "2.0");
        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);
        apiParams.putPostData("version", MicroContext.getLauncherApplicationAgent().getAppVersion());

        // Stays empty when the package lookup fails, so the region is still posted, as an empty
        // value.
        String region = "";
        try {
            ApplicationInfo ai = MicroContext.getApplication().getPackageManager().getApplicationInfo(MicroContext.getApplication().getPackageName(),
                    PackageManager.GET_META_DATA);
            region = ai.metaData.getString("region");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        apiParams.putPostData("region", region);
        apiParams.putPostData("clientType", "android");//客户端
        return syncRequest(apiParams, UpdateBean.class);

    }

}
