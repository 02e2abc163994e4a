/*
 * Wraps a data object whose scheme string is public and may be null.
 */
package com.tuya.smart.jsbridge.business.bean;

/**
 * App自定义Scheme
 */
public class Scheme {
    public Data data;

    public static class Data {
        public String scheme;
    }
}
