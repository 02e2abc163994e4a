/*
 * Opens the cloud storage purchase page for a camera in an in-app web view. buyCloudStorage
 * creates the API wrapper on first use and requests the domain list. On success it builds a URL
 * from the entry keyed ipc, adding query parameters from the device, the home id and the default
 * language. On failure it reports code -1 to the optional callback. destroy releases the wrapper,
 * so the next purchase creates a new one.
 */
package com.tuya.smart.camera.cloud.purchase;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Locale;

public class CameraCloudPurchaseServiceImpl extends AbsCameraCloudPurchaseService {

    /**
     * Shared by buyCloudStorage and destroy; it is null before the first purchase and after
     * destroy.
     */
    CameraCloudPurchaseApi cameraCloudPurchaseApi;

    @Override
    public void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback) {
        if (cameraCloudPurchaseApi == null) {
            cameraCloudPurchaseApi = new CameraCloudPurchaseApi();
        }
        cameraCloudPurchaseApi.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String errorMessage) {
                L.e("CameraCloudManager", "getCloudStorageUrl error -" + errorMessage);
                // The callback may be null, in which case the failure is only logged.
                if (null != callback) {
                    callback.onError("-1", "getCloudStorageUrl error -" + errorMessage);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String bizTag) {
                if (cloudUrlBeans != null) {
                    for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                        // Each entry keyed ipc starts its own activity, so several such entries
                        // open several pages. Other keys are ignored. With no match, nothing opens
                        // and no callback fires.
                        if ("ipc".equals(cloudUrlBean.getKey())) {
                            String mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                            // A null device is only detected once an ipc entry is found, and the
                            // return ends the whole loop.
                            if (null == deviceBean) {
                                L.e("CameraCloudManager", "DeviceBean is null");
                                if (null != callback) {
                                    callback.onError("-1", "DeviceBean is null");
                                }
                                return;
                            }
                            String devId = deviceBean.getUuid();
                            String instanceId = devId;  // cloud devices instance id = uuid
                            // Example: uuid abc, home 7 and an English locale give
                            // ?instanceId=abc&deviceId=abc&lang=en&serveType=cloud_storage&homeId=7.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("?instanceId=");
                            stringBuilder.append(instanceId);
                            stringBuilder.append("&deviceId=");
                            stringBuilder.append(devId);
                            stringBuilder.append("&lang=");
                            stringBuilder.append(Locale.getDefault().getLanguage());
                            stringBuilder.append("&serveType=cloud_storage");
                            stringBuilder.append("&homeId=");
                            stringBuilder.append(homeId);
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // The full page URL is passed under the extra key Uri.
                            intent.putExtra("Uri", mIpcUrl + stringBuilder.toString());
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (cameraCloudPurchaseApi != null) {
            cameraCloudPurchaseApi.onDestroy();
        }
        // Clearing the field makes a later buyCloudStorage build a fresh wrapper instead of
        // reusing the destroyed one.
        cameraCloudPurchaseApi = null;
    }
}
