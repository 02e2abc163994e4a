package com.facebook.litho;

/** Stand-in for Litho's EventHandler: a dispatcher, an id and the params given at creation. */
public class EventHandler<E> {
    public final int id;
    public HasEventDispatcher mHasEventDispatcher;
    public Object[] params;

    public EventHandler(HasEventDispatcher hasEventDispatcher, int id, Object[] params) {
        this.mHasEventDispatcher = hasEventDispatcher;
        this.id = id;
        this.params = params;
    }

    public Object dispatchEvent(E event) {
        return mHasEventDispatcher.getEventDispatcher().dispatchOnEvent(this, event);
    }
}
