/*
 * Builds empty configuration objects: wrapContent is not stored, and each build returns a new
 * instance.
 */
package com.facebook.litho.sections.widget;

/** Stand-in for Litho's RecyclerBinderConfiguration. */
public class RecyclerBinderConfiguration {
    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        public Builder wrapContent(boolean wrapContent) {
            return this;
        }

        public RecyclerBinderConfiguration build() {
            return new RecyclerBinderConfiguration();
        }
    }
}
