package com.facebook.litho.widget;

/** Stand-in for Litho's TextChangedEvent: the text after the change. */
public class TextChangedEvent {
    public String text;
}
