/*
 * Single-method callback that delivers a GuideScoreModel to onEvent.
 */
package com.tuya.smart.personal.base.event;

import com.tuya.smart.personal.base.event.model.GuideScoreModel;

public interface GuideScoreEvent {
    void onEvent(GuideScoreModel model);
}
