/*
 * Adds nothing to AppCompatEditText but its own type. It keeps the two constructors that code and
 * layouts use.
 */
package com.tuya.smart.deviceconfig.search.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The keyword field of the product search.
 */
public class SearchEditTextView extends AppCompatEditText {
    public SearchEditTextView(Context context) {
        super(context);
    }

    /**
     * This constructor is needed to inflate the view from XML.
     */
    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
