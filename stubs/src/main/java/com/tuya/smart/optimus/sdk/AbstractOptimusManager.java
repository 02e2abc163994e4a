// Stand-in for the category SDK's bundle base: a business bundle set up with the app context, known by its version.
package com.tuya.smart.optimus.sdk;

import android.content.Context;

public abstract class AbstractOptimusManager {
    public abstract void init(Context context);

    public abstract long identifier();

    public abstract String version();
}
