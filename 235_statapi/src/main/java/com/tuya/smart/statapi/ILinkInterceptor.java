package com.tuya.smart.statapi;

/**
 * Looks at a linked (begin/end) statistics event before it is reported; no member is called in the tree.
 */
public interface ILinkInterceptor {
}
