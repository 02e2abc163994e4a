package com.tuya.smart.socialloginmanager;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the social login plugin that implements an interface (declared under META-INF/services);
 * null when none is packed in.
 */
public class SocialLoginPluginManager {

    public static <T> T service(Class<T> pluginClass) {
        Iterator<T> plugins = ServiceLoader.load(pluginClass, pluginClass.getClassLoader()).iterator();
        return plugins.hasNext() ? plugins.next() : null;
    }
}
