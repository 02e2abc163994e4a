/*
 * Declares the two bridge calls of the mesh panel module; each reports its outcome through either
 * a success or a failure callback.
 */
package com.tuya.smart.rnplugin.tyrctmeshpanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTMeshPanelManagerSpec {

  void jumpToMeshLocalGroup(ReadableMap params, Callback success, Callback failure);

  void sigMeshMultiDpDataPublish(ReadableMap params, Callback success, Callback failure);
}
