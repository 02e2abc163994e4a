/*
 * Forwards device changes from the native device service to JavaScript for a chosen set of device
 * ids. JavaScript calls registerDeviceListStatus to replace the watched id list and attach this
 * module as both device and group listener, and it calls unRegisterDeviceListStatus to drop ids
 * from that list. Device status, info and data-point callbacks are checked against the list. Each
 * match is turned into a map of the device's current data and emitted as an onDevInfoUpdate event.
 * The list and the service reference are shared state, cleared and detached when the host or
 * bridge is destroyed.
 */
package com.tuya.smart.rnplugin.tyrctdevicemultimanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TYRCTDeviceMultiManager extends ReactContextBaseJavaModule implements ITYRCTDeviceMultiManagerSpec,
   OnDeviceStatusListener, OnGroupStatusListener, LifecycleEventListener {

   /**
    * Ids whose changes are forwarded; each register call replaces the whole list, so a second
    * registration drops the ids from the first.
    */
   private List<String> mDevList = new ArrayList<>();

   /**
    * Set only by a non-empty register call and null before that, in which case destroy skips
    * unregistering.
    */
   private AbsDeviceService mDeviceService;

   @ReactMethod
   @Override
   public void registerDeviceListStatus(ReadableArray deviceIdList, Callback successcallback) {
      if (deviceIdList == null) {
         return;
      }
      // Clearing runs before the size check, so an empty array stops all forwarding while leaving
      // any earlier listener registration in place.
      mDevList.clear();

      if (deviceIdList.size() > 0) {
         for (int i = 0; i < deviceIdList.size(); i++) {
            String devId = deviceIdList.getString(i);
            mDevList.add(devId);
         }
         mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());

         // When no service is found, the callback is not invoked at all.
         if (mDeviceService != null) {
            mDeviceService.registerClientStatusListener(this, this);
            successcallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
         }
      }
   }

   @ReactMethod
   @Override
   public void unRegisterDeviceListStatus(ReadableArray deviceIdList, Callback successcallback) {
      if (deviceIdList == null || deviceIdList.size() == 0) {
         return;
      }

      for (int i = 0; i < deviceIdList.size(); i++) {
         String devId = deviceIdList.getString(i);
         // Removes one occurrence per id and ignores ids not in the list; the listener stays
         // registered even if the list becomes empty.
         mDevList.remove(devId);
      }
      successcallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
   }


   @Override
   public void onDevInfoUpdate(ReadableMap data) {
      if (getReactApplicationContext() != null) {
         DeviceEventManagerModule.RCTDeviceEventEmitter emitter = getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
         emitter.emit("onDevInfoUpdate", data);
      }
   }

   @Override
   public String getName() {
      return "TYRCTDeviceMultiManager";
   }

   public TYRCTDeviceMultiManager(ReactApplicationContext reactContext){
      super(reactContext);
      // Lets onHostDestroy run the cleanup when the host goes away.
      reactContext.addLifecycleEventListener(this);
   }

   @Override
   public void onStatusChanged(String devId, boolean online) {
      if (mDevList.contains(devId)) {
         updateDevInfo(devId);
      }
   }

   @Override
   public void onDevInfoUpdate(String devId) {
      if (mDevList.contains(devId)) {
         updateDevInfo(devId);
      }
   }

   private void updateDevInfo(String devId) {
      // If the SDK has no bean for the id, an empty map is still emitted.
      WritableMap map = Arguments.createMap();
      DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
      if (deviceBean != null) {
         map.putString("devId", deviceBean.getDevId());
         map.putString("name", deviceBean.getName());
         map.putString("iconUrl", deviceBean.getIconUrl());
         map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
         map.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
         map.putBoolean("isOnline", deviceBean.getIsOnline());
         map.putDouble("activeTime", deviceBean.getTime());
      }

      onDevInfoUpdate(map);
   }

   @Override
   public void onDpUpdate(String devId, String dps) {
      if (mDevList.contains(devId)) {
         updateDevInfo(devId);
      }
   }

   /**
    * Group events are received but not forwarded.
    */
   @Override
   public void onGroupInfoUpdate(long groupId) {

   }

   @Override
   public void onDpUpdate(long groupId, String dps) {

   }

   @Override
   public void onHostResume() {

   }

   @Override
   public void onHostPause() {

   }

   @Override
   public void onHostDestroy() {
      mDevList.clear();
      if (mDeviceService != null) {
         mDeviceService.unregisterClientStatusListener(this, this);
      }
   }

   @Override
   public void onCatalystInstanceDestroy() {
      // Bridge teardown runs the same cleanup as host destruction.
      onHostDestroy();
   }
}
