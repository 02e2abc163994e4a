/*
 * Declares the MQTT bridge contract: send device messages, subscribe to a protocol number, and
 * forward received data to JavaScript.
 */
package com.tuya.smart.rnplugin.tyrctmqttmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTMqttManagerSpec {
  void sendMqttData(int protocol, ReadableMap data, Callback success, Callback error);

  void receiverMqttData(int protocol);

  void receiveMqttData(ReadableMap data);
}
