package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;

/**
 * Screens and presenters that refresh when a timer was added or edited (EventSender.addTimer).
 */
public interface AlarmTimerEvent {
    void onEvent(AlarmTimerEventModel model);
}
