// Stand-in for the SDK's base of a component service (a plug-in the app or an SDK module provides):
// PluginManager creates it on first lookup, declares its dependencies, then starts it with the application.
package com.tuya.sdk.core;

import android.app.Application;

public abstract class AbstractComponentService {

    public abstract void init(Application application);

    public abstract void dependencies();
}
