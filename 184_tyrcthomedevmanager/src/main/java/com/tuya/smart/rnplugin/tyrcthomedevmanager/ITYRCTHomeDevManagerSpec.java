/*
 * Declares the single bridge call that lists the current home's devices in one category.
 */
package com.tuya.smart.rnplugin.tyrcthomedevmanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTHomeDevManagerSpec {
  void getDevListWithShared(String category, Callback success, Callback fail);
}
