/*
 * Bundles the Android context, the Litho ComponentContext, the environment and the owning item,
 * all passed down while building components; getDisplayMetrics reads the metrics from the Android
 * context's resources.
 */
package com.tuya.smart.litho.mist;

import android.content.Context;
import android.util.DisplayMetrics;

import com.facebook.litho.ComponentContext;
import com.tuya.smart.litho.mist.api.Env;

public class MistComponentContext {
    public Context context;
    public ComponentContext componentContext;
    public final Env env;
    public final MistComponentItem item;

    public MistComponentContext(Context context, ComponentContext componentContext, Env env, MistComponentItem item) {
        this.context = context;
        this.componentContext = componentContext;
        this.env = env;
        this.item = item;
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }
}
