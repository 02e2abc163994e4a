/*
 * Declares a listener with two onEvent overloads: one takes a single dp control model and one
 * takes a batch model.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;

/**
 * @see DpControlEventModel
 */
public interface DpControlEvent {
    void onEvent(DpControlEventModel dpControlEventModel);

    void onEvent(DpsControlEventModel dpsControlEventModels);
}
