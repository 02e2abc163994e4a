package com.facebook.litho;

/** Stand-in for Litho's EventDispatcher. */
public interface EventDispatcher {
    Object dispatchOnEvent(EventHandler eventHandler, Object eventState);
}
