/*
 * Holds three options that panel hosts read: the UI path, the debug flag and whether a camera
 * package is needed. Setters return the same object so calls can be chained.
 */
package com.tuya.smart.panel.reactnative.nativehost;

public class NativeHostBuilder {
    private String mUIPath;
    private boolean mDebug;
    private boolean mNeedCamera;
    NativeHostBuilder() {

    }
    public NativeHostBuilder setUIPath(String uiPath) {
        mUIPath = uiPath;
        return this;
    }
    public NativeHostBuilder setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }
    public NativeHostBuilder setNeedCamera(boolean needCamera) {
        mNeedCamera = needCamera;
        return this;
    }
    public String getUIPath() {
        return mUIPath;
    }
    public boolean isDebug() {
        return mDebug;
    }
    public boolean isNeedCamera() { return mNeedCamera;}
    /**
     * Despite its name, this returns a new, empty builder whose fields start as null and false.
     */
    public static NativeHostBuilder build() {
        return new NativeHostBuilder();
    }
}
