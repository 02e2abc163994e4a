/*
 * Component with an integer id that performs typed actions on event data.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

public interface INativeComponent {
    Object doAction(HybridContext hybridContext, int type, Object eventData);

    int getId();
}
