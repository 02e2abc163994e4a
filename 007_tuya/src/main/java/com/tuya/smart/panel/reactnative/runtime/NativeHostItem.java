/*
 * Pairs a numeric host id, which is also the name of its storage directory, with its split React
 * Native host, and records whether its React context has been initialized.
 */
package com.tuya.smart.panel.reactnative.runtime;

import com.tuya.smart.panel.reactnative.nativehost.SplitPanelReactNativeHost;

public class NativeHostItem {

   final int mId;

   final SplitPanelReactNativeHost mNativeHost;

   /**
    * This is volatile so that the flag set from the React context listener is seen by readers on
    * other threads.
    */
   volatile boolean mContextInit;

    public NativeHostItem(int id, SplitPanelReactNativeHost nativeHost) {
        mId = id;
        mNativeHost = nativeHost;
    }

    public int getId() {
        return mId;
    }

    public SplitPanelReactNativeHost getNativeHost() {
        return mNativeHost;
    }

    public boolean isContextInit() {
        return mContextInit;
    }

    public void setContextInit(boolean contextInit) {
        mContextInit = contextInit;
    }
}
