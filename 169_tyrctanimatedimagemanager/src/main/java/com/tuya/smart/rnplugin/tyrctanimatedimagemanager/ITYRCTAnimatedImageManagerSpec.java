/*
 * Declares the uri setter that any view manager for views of type T implements.
 */
package com.tuya.smart.rnplugin.tyrctanimatedimagemanager;

import android.view.View;

public interface ITYRCTAnimatedImageManagerSpec<T extends View> {

    public void setUri(T view, String uri);


}
