/*
 * Declares the bridge contract for watching a set of device ids: register or unregister id lists
 * with a success callback, and push updated device data as a map.
 */
package com.tuya.smart.rnplugin.tyrctdevicemultimanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTDeviceMultiManagerSpec {

   public void registerDeviceListStatus(ReadableArray deviceIdList,Callback successcallback);


   public void unRegisterDeviceListStatus(ReadableArray deviceIdList,Callback successcallback) ;


   public void onDevInfoUpdate(ReadableMap data) ;
}
