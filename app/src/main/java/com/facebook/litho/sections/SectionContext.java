package com.facebook.litho.sections;

import com.facebook.litho.ComponentContext;

/** Stand-in for Litho's SectionContext. */
public class SectionContext extends ComponentContext {
    /**
     * Only the Android context is carried over, so state updates made through this context mount
     * nothing.
     */
    public SectionContext(ComponentContext c) {
        super(c.getAndroidContext());
    }
}
