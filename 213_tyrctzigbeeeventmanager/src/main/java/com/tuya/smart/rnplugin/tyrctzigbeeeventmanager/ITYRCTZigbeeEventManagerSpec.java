/*
 * Defines the module contract: start and stop listening for Zigbee config data, and report a
 * change.
 */
package com.tuya.smart.rnplugin.tyrctzigbeeeventmanager;

import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTZigbeeEventManagerSpec {

   void subscribeZigbeeConfigData();

   void unsubscribeZigbeeConfigData();

   void zigbeeConfigDataChange(ReadableMap data);

}
