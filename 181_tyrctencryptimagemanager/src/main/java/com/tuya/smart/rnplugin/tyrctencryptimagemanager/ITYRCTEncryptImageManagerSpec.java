/*
 * Contract for view managers that accept an encryptKey and an encryptPath prop on a view.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagemanager;

import android.view.View;

public interface ITYRCTEncryptImageManagerSpec<T extends View> {
    void setEncryptKey(T view, String encryptKey);
    void setEncryptPath(T view, String encryptPath);
}
