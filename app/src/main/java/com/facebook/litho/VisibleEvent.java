package com.facebook.litho;

/** Stand-in for Litho's VisibleEvent (the stand-in tracks no visibility, so none is sent). */
public class VisibleEvent {
}
