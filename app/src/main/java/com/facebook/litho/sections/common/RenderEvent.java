package com.facebook.litho.sections.common;

/** Stand-in for Litho's RenderEvent: the data item of a row and its index. */
public class RenderEvent {
    public int index;
    public Object model;
}
