/*
 * Carries a list orientation set through its Builder. RecyclerCollectionComponent treats 0 as
 * horizontal and any other value, including the default 1, as vertical.
 */
package com.facebook.litho.sections.widget;

/** Stand-in for Litho's ListRecyclerConfiguration. */
public class ListRecyclerConfiguration implements RecyclerConfiguration {
    int orientation = 1;

    @Override
    public int getOrientation() {
        return orientation;
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final ListRecyclerConfiguration mConfiguration = new ListRecyclerConfiguration();

        public Builder orientation(int orientation) {
            mConfiguration.orientation = orientation;
            return this;
        }

        /**
         * The binder configuration is not stored.
         */
        public Builder recyclerBinderConfiguration(RecyclerBinderConfiguration configuration) {
            return this;
        }

        /**
         * Returns the same object on every call.
         */
        public ListRecyclerConfiguration build() {
            return mConfiguration;
        }
    }
}
