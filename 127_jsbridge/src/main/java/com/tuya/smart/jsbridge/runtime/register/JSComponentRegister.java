/*
 * Builds, for one hybrid context, the list of JS components a page exposes: a fixed set of
 * built-in components followed by plugin classes named by the platform plugin manager. Each
 * built-in is constructed directly with the context, while plugins are created reflectively
 * through a public constructor taking HybridContext. A new list with new instances is built on
 * every call, so nothing is shared between calls.
 */
package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.AppInfoJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.ImageJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.NavigatorJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.PhoneJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.ToastJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.TokenJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.AppJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ClipboardJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ImagePickerJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.KVJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.LifecycleJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.MediaPreviewJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.NavJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.NetJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.PageJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.PopupJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.UIKitJSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器内置的JS组件，以及平台配置（hybrid_plugins）中的插件组件
 */
public class JSComponentRegister {

    public List<JSComponent> getJSComponents(HybridContext context) {
        List<JSComponent> components = new ArrayList<>();
        components.add(new NavigatorJSComponent(context));
        components.add(new ImageJSComponent(context));
        // Two different UserJSComponent classes are registered, one from the origin package and
        // one from plugin, so both are written with their full names.
        components.add(new com.tuya.smart.jsbridge.jscomponent.origin.UserJSComponent(context));
        components.add(new PhoneJSComponent(context));
        components.add(new ToastJSComponent(context));
        components.add(new AppInfoJSComponent(context));
        components.add(new TokenJSComponent(context));
        components.add(new UIKitJSComponent(context));
        components.add(new NetJSComponent(context));
        components.add(new com.tuya.smart.jsbridge.jscomponent.plugin.UserJSComponent(context));
        components.add(new LifecycleJSComponent(context));
        components.add(new PageJSComponent(context));
        components.add(new KVJSComponent(context));
        components.add(new PopupJSComponent(context));
        components.add(new AppJSComponent(context));
        components.add(new NavJSComponent(context));
        components.add(new ClipboardJSComponent(context));
        components.add(new MediaPreviewJSComponent(context));
        components.add(new ImagePickerJSComponent(context));
        // The plugin manager is given the Application only when the context's application context
        // is one, otherwise null; plugins follow the built-ins in the order getHybridPlugins
        // returns them.
        for (Class plugin : PlatformPluginManager.instance(context.getApplicationContext() instanceof android.app.Application
                ? (android.app.Application) context.getApplicationContext() : null).getHybridPlugins()) {
            try {
                // Needs a public HybridContext constructor; a class without one, one whose
                // constructor throws, or one that is not a JSComponent fails here and is left out.
                components.add((JSComponent) plugin.getConstructor(HybridContext.class).newInstance(context));
            } catch (Exception e) {
                // 插件无法创建时跳过
            }
        }
        return components;
    }
}
