/*
 * Bridge methods ExceptionsManager implements; the three reporting calls take the error title,
 * stack frames and a numeric exception id.
 */
package com.tuya.smart.rnplugin.exceptionsmanager;

import com.facebook.react.bridge.ReadableArray;

public interface IExceptionsManagerSpec {

  void reportFatalException(String title, ReadableArray details, int exceptionId);

  void reportSoftException(String title, ReadableArray details, int exceptionId);

  void updateExceptionMessage(String title, ReadableArray details, int exceptionId);

  void dismissRedbox();

}
