package com.tuya.smart.panel;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's maps and arrays for the JS side are native (JNI) objects, and the host has no build
 * of RN's native library: here they are RN's own Java-only map and array.
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** RN's native classes load its native library when they start; that step is left out (none of them is made here). */
    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        @Implementation
        protected static void staticInit() {
        }
    }
}
