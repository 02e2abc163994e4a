/*
 * Creates the list of built-in native components of the web container in a fixed order, each
 * through its no-argument constructor; nothing here depends on a page or context, and no plugin
 * components are added.
 */
package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.core.ErrorPageNativeComponent;
import com.tuya.smart.jsbridge.core.FossilFireEventComponent;
import com.tuya.smart.jsbridge.core.FossilPluginDispatchComponent;
import com.tuya.smart.jsbridge.core.LifecycleStatusNativeComponent;
import com.tuya.smart.jsbridge.core.NavigatorBarNativeComponent;
import com.tuya.smart.jsbridge.core.PageLoadingNativeComponent;
import com.tuya.smart.jsbridge.core.UrlComponent;
import com.tuya.smart.jsbridge.core.WebViewNativeComponent;
import com.tuya.smart.jsbridge.core.WhiteListComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器内置的Native组件
 */
public class NativeComponentRegister {

    public List<INativeComponent> getNativeComponent() {
        // A new list and new component instances are made on every call, so a caller can keep or
        // change the result without affecting other callers.
        List<INativeComponent> components = new ArrayList<>();
        components.add(new WebViewNativeComponent());
        components.add(new NavigatorBarNativeComponent());
        components.add(new UrlComponent());
        components.add(new WhiteListComponent());
        components.add(new PageLoadingNativeComponent());
        components.add(new ErrorPageNativeComponent());
        components.add(new LifecycleStatusNativeComponent());
        components.add(new FossilFireEventComponent());
        components.add(new FossilPluginDispatchComponent());
        return components;
    }
}
