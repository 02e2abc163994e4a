/*
 * Carries only a list orientation. The grid settings are accepted by the Builder for chaining and
 * are not stored.
 */
package com.facebook.litho.sections.widget;

/** Stand-in for Litho's GridRecyclerConfiguration (rows are laid out as a list). */
public class GridRecyclerConfiguration implements RecyclerConfiguration {
    /**
     * Defaults to 1. RecyclerCollectionComponent lays rows out horizontally only for 0.
     */
    int orientation = 1;

    @Override
    public int getOrientation() {
        return orientation;
    }


    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final GridRecyclerConfiguration mConfiguration = new GridRecyclerConfiguration();

        /**
         * The column count is not kept, so rows show in a single line.
         */
        public Builder numColumns(int columns) {
            return this;
        }

        public Builder orientation(int orientation) {
            mConfiguration.orientation = orientation;
            return this;
        }

        public Builder recyclerBinderConfiguration(RecyclerBinderConfiguration configuration) {
            return this;
        }

        public GridRecyclerConfiguration build() {
            return mConfiguration;
        }
    }
}
