package com.facebook.litho;

import android.view.View;

/** Stand-in for Litho's LongClickEvent: the view it happened on. */
public class LongClickEvent {
    public View view;
}
