package com.tuya.smart.rnplugin;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RN's bridge maps and arrays without its JNI library (none is built for this host): the pure-Java ones. The bridge's
 * native classes load that library when they are first touched (as a CatalystInstance proxy does): that is skipped.
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        @Implementation
        protected static void staticInit() {
        }
    }
}
