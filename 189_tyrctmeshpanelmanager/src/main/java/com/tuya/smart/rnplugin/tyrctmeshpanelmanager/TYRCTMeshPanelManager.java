/*
 * Serves a React Native panel for one mesh device: it reads the device id from the launching
 * activity's intent and looks up that device's bean and mesh id. From these it builds a sig-mesh
 * device handle. The constructor tries this setup once, and each bridge method retries it while
 * the state it needs is still null. jumpToMeshLocalGroup opens the "meshLocalGroup" route for the
 * device. sigMeshMultiDpDataPublish multicasts data points to a local group, using the schema of a
 * home device whose mesh category equals pcc.
 */
package com.tuya.smart.rnplugin.tyrctmeshpanelmanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.manager.FamilyManager;

import java.util.List;

public class TYRCTMeshPanelManager extends ReactContextBaseJavaModule implements ITYRCTMeshPanelManagerSpec {

  private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
  private String mMeshId;
  private String mDeviceId;
  private DeviceBean devBean;

  /**
   * Reads the "devId" intent extra once and caches it; while no activity is attached it returns
   * null and tries again on the next call.
   */
  private String getDeviceID() {
    if (mDeviceId == null && getCurrentActivity() != null) {
      mDeviceId = getCurrentActivity().getIntent().getStringExtra("devId");
    }
    return mDeviceId;
  }


  @Override
  public String getName() {
    return "TYRCTMeshPanelManager";
  }


  public TYRCTMeshPanelManager(ReactApplicationContext reactContext) {
    super(reactContext);
    initDeviceInfo();

  }

  /**
   * When the bean or its mesh id is missing, the mesh id becomes an empty string, so the handle
   * stays null and callers report failure.
   */
  private void initDeviceInfo() {
    devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceID());
    if (devBean != null) {
      mMeshId = devBean.getMeshId();
    }
    if (mMeshId == null) {
      mMeshId = "";
    }
    if (!TextUtils.isEmpty(mMeshId)) {
      mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
    }
  }

  @Override
  @ReactMethod
  public void jumpToMeshLocalGroup(ReadableMap params, Callback success, Callback failure) {
    // Retried here because the constructor may have run before an activity was available.
    if (devBean == null) {
      initDeviceInfo();
    }
    if (devBean != null) {
      Bundle bundle = new Bundle();
      bundle.putString("devId", devBean.getDevId());
      bundle.putString("vendorIds",params.getString("vendorIds"));
      bundle.putString("localId",params.getString("localId"));
      // The route is opened from the current activity; this path never invokes the success
      // callback.
      UrlBuilder urlBuilder = UrlRouter.makeBuilder(getCurrentActivity(), "meshLocalGroup", bundle);
      UrlRouter.execute(urlBuilder);

    } else {
      failure.invoke(TYRCTCommonUtil.toErrorResult("devicebean is not exist"));
    }

  }

  @Override
  @ReactMethod
  public void sigMeshMultiDpDataPublish(ReadableMap params, Callback success, Callback failure) {
    // Same lazy retry; a null handle after it means no bean or no mesh id for the device.
    if (mTuyaBlueMeshDevice == null) {
      initDeviceInfo();
    }
    if (mTuyaBlueMeshDevice == null) {
      failure.invoke(TYRCTCommonUtil.toErrorResult("devicebean is not exist"));
      return;
    }
    String localId = params.getString("localId");
    ReadableMap dps = params.getMap("dps");
    // The dps map is serialised to a JSON string, the form multicastDps takes.
    String dpsString = JSON.toJSONString(TYRCTCommonUtil.parseToMap(dps));
    String pcc = params.getString("pcc");
    // A home id of -1 means no current home, so the call ends with a failure result.
    if(-1L == FamilyManager.getInstance().getCurrentHomeId()){
      failure.invoke(TYRCTCommonUtil.toErrorResult("home is not exist"));
      return;
    }
    long homeId = FamilyManager.getInstance().getCurrentHomeId();
    if (homeId != -1L) {
      List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
      // Stays false unless a device's mesh category matches pcc; in that case the "pcc is not
      // exist" failure is sent after the loop.
      boolean enabled = false;
      if (deviceBeans != null) {
        // Multicast using the schema of the first device in the home whose mesh category matches pcc
        for (final DeviceBean deviceBean : deviceBeans) {
          // A device without a product bean aborts the whole call, even if a later device would
          // have matched pcc.
          if (deviceBean.getProductBean() == null) {
            failure.invoke("ProductBean is not exist");
            return;
          }
          if (TextUtils.equals(pcc, deviceBean.getProductBean().getMeshCategory())) {
            enabled = true;
            // The outcome is delivered through this listener, not returned from the method.
            mTuyaBlueMeshDevice.multicastDps(localId, pcc, dpsString, deviceBean.getSchemaMap(), new IResultCallback() {
              @Override
              public void onError(String code, String error) {
                failure.invoke(TYRCTCommonUtil.toErrorResult(error));
              }

              @Override
              public void onSuccess() {
                success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
              }
            });
            // Stops at the first match, so each call sends one multicast with that device's
            // schema.
            break;
          }
        }
      }
      if(!enabled){
        failure.invoke(TYRCTCommonUtil.toErrorResult("pcc is not exist"));
      }
    }else{
      failure.invoke(TYRCTCommonUtil.toErrorResult("home is not exist"));
    }


  }


}
