/*
 * Takes any number of arguments; SimpleDataBus invokes it with one value.
 */
package com.tuya.smart.jsbridge.base;

public interface Callback {
    void invoke(Object... args);
}
