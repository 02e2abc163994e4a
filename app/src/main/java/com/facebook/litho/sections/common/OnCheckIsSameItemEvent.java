package com.facebook.litho.sections.common;

/** Stand-in for Litho's OnCheckIsSameItemEvent (the stand-in's lists do not diff, so none is sent). */
public class OnCheckIsSameItemEvent {
    public Object previousItem;
    public Object nextItem;
}
