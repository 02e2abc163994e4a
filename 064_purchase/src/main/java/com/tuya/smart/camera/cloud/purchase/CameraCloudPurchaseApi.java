/*
 * Wraps one session-required network request that asks for the domain list under business code
 * cloud_camera_store and passes the result, parsed as CloudUrlBean entries, to the caller's
 * listener asynchronously.
 */
package com.tuya.smart.camera.cloud.purchase;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

class CameraCloudPurchaseApi extends Business {

    private String API_CLOUD_STORAGE_URL_GET = "tuya.ia.app.domain.query";

    void getCloudStorageUrl(ResultListener<ArrayList<CloudUrlBean>> listener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_URL_GET, "1.0");
        apiParams.putPostData("bizCode", "cloud_camera_store");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudUrlBean.class, listener);
    }

}
