/*
 * Two no-argument callbacks, onStop and onContinue, for a recording flow.
 */
package com.tuya.smart.camera.base.callback;

public interface RecordCallback {
    void onStop();

    void onContinue();
}
