// Stand-in for the optimus SDK's base of a category manager (lock, camera, ...): what the registry needs of one.
package com.tuya.smart.optimus.sdk;

import android.content.Context;

public abstract class AbstractOptimusManager {

    /** Called once, when the registry creates the manager. */
    public abstract void init(Context context);

    /** The category's numeric identifier. */
    public abstract long identifier();

    public abstract String version();
}
