/*
 * Base class for typed change listeners: callChanged converts raw new and old ConfigValues into T
 * using the type resolved from the subclass, wraps them in a ValueChangeEvent and hands it to
 * onChanged, moving to the UI thread when the subclass asks for it.
 */
package com.tuya.smart.android.tangram.api;

import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.reflect.TypeGetter;
import com.tuya.smart.android.tangram.reflect.ValueConvert;
import com.tuya.smart.api.MicroContext;

@Keep
public abstract class ValueChanged<T> {
    /**
     * Resolved while the subclass instance is being built; construction throws if T never binds to
     * a concrete type.
     */
    TypeGetter typeGetter = new TypeGetter(ValueChanged.class, getClass());

    T defaultValue;

    public abstract void onChanged(ValueChangeEvent<T> event);

    /**
     * Converts the raw values to T and dispatches onChanged, on the UI thread if requested.
     */
    public final void callChanged(final @NonNull ConfigValue newValue, final @NonNull ConfigValue oldValue, final ChangeType changeType) {
        final T valueNew = ValueConvert.convert(newValue, typeGetter.getGenericType(), defaultValue);
        // The old value falls back to null, not defaultValue, so an absent previous value reads as
        // null.
        final T valueOld = ValueConvert.convert(oldValue, typeGetter.getGenericType(), null);

        final ValueChangeEvent<T> event = new ValueChangeEvent<>(valueNew, valueOld, changeType);

        if (callBackOnUiThread() && !isOnMainThread()) {
            MicroContext.getLauncherApplicationAgent().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onChanged(event);
                }
            });
        } else {
            onChanged(event);
        }
    }

    public boolean callBackOnUiThread() {
        return false;
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
