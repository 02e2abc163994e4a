package com.facebook.litho.sections.common;

/** Stand-in for Litho's OnCheckIsSameContentEvent (the stand-in's lists do not diff, so none is sent). */
public class OnCheckIsSameContentEvent {
    public Object previousItem;
    public Object nextItem;
}
