package com.tuya.smart.statapi;

/**
 * Sees a linked (begin/end) event before it is stored.
 */
public interface ILinkInterceptor {
}
