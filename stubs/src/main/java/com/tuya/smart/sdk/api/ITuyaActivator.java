// Stand-in for the cloud SDK's device activator: one pairing run, started and stopped by the app.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
