// Stand-in for the SDK's component-service annotation: marks a class as the implementation of a service
// interface (here the app's module config names it, see PluginManager).
package com.tuya.smart.components.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface TuyaComponentsService {
    Class<?> value();
}
