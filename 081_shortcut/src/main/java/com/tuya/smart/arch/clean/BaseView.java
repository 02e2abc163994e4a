package com.tuya.smart.arch.clean;

/**
 * The view side of a clean-architecture contract, bound to its presenter type.
 */
public interface BaseView<T> {
}
