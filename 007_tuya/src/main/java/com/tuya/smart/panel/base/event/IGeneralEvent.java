package com.tuya.smart.panel.base.event;

/**
 * Subscribers of GeneralEventModel on the event bus.
 */
public interface IGeneralEvent {
    void onEvent(GeneralEventModel model);
}
