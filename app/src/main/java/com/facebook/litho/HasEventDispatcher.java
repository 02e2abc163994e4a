package com.facebook.litho;

/** Stand-in for Litho's HasEventDispatcher. */
public interface HasEventDispatcher {
    EventDispatcher getEventDispatcher();
}
