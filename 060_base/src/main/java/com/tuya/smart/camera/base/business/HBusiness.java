/*
 * Wraps three session-bound cloud API calls: the cloud-storage domain lookup, the camera UI config
 * for one device, and product configuration for given product ids. Each method builds an ApiParams
 * with the API name and version "1.0", adds its post data, flags the request as session-bound, and
 * hands it to the inherited Business async helper, which reports the outcome through the listener.
 */
package com.tuya.smart.camera.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean;
import com.tuya.smart.camera.base.bean.ProductConfigBean;

import java.util.ArrayList;

public class HBusiness extends Business{

    private static final String API_TOKEN_GET = "tuya.m.token.get";
    private static final String API_CLOUD_STORAGE_URL_GET = "tuya.ia.app.domain.query";
    private static final String API_CMAERA_UI_CONFIG_URL_GET = "tuya.m.ipc.ui.config.get";
    private static final String API_GET_PRODUCT_CONFIG = "tuya.m.device.product.ref.list";

    public void getCloudStorageUrl(ResultListener<ArrayList<CloudUrlBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_URL_GET, "1.0");
        apiParams.putPostData("bizCode", "cloud_camera_store");
        apiParams.setSessionRequire(true);
        // The response is parsed as a list of CloudUrlBean before reaching the listener.
        asyncArrayList(apiParams, CloudUrlBean.class, resultListener);
    }

    public void getCameraUIConfig(String devId, ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_CMAERA_UI_CONFIG_URL_GET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        // Unlike the other two calls, the result is passed back as a raw JSONObject with no bean
        // mapping.
        asyncRequest(apiParams, resultListener);
    }

    public void getProductConfig(String productIds, ResultListener<ArrayList<ProductConfigBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_CONFIG, "1.0");
        // productIds goes out as one string exactly as given; the method does not split or check
        // it.
        apiParams.putPostData("productIds", productIds);
        apiParams.setSessionRequire(true);

        asyncArrayList(apiParams, ProductConfigBean.class, resultListener);
    }
}
