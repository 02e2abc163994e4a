/*
 * Subclasses bind T; the field initializer resolves it through TypeGetter at construction.
 */
package com.tuya.smart.android.tangram.api;

import com.tuya.smart.android.tangram.reflect.TypeGetter;

public abstract class TypeWrapper<T> {
    TypeGetter typeGetter = new TypeGetter(TypeWrapper.class, getClass());
    T defaultValue;
}
