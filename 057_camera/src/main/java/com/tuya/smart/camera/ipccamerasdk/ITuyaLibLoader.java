package com.tuya.smart.camera.ipccamerasdk;

/**
 * Native library loading; an implementation decides how a given name is resolved and loaded.
 */
public interface ITuyaLibLoader {
    /**
     * @param libName 动态链接库名，规则：libxxxx.so 中的 xxxx
     */
    void loadLibrary(String libName);
}
