package com.facebook.litho;

import android.view.View;

/** Stand-in for Litho's ClickEvent: the view it happened on. */
public class ClickEvent {
    public View view;
}
