/*
 * Registers a React Native view manager that creates plain Android views and takes a uri prop
 * through the shared spec.
 */
package com.tuya.smart.rnplugin.tyrctanimatedimagemanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class TYRCTAnimatedImageManager extends SimpleViewManager<View> implements ITYRCTAnimatedImageManagerSpec<View> {

    /**
     * JavaScript finds this manager by the name returned here.
     */
    @Override
    public String getName() {
        return "TYRCTAnimatedImageManager";
    }

    @ReactProp(name = "uri")
    @Override
    public void setUri(View view, String uri) {

    }

    /**
     * Each mounted component gets a new View bound to its context.
     */
    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
