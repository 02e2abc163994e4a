/*
 * Shows a section as one LinearLayout. The Builder stores the section and the configuration in the
 * component that create made, and createView mounts every row the section renders, in order, as a
 * direct child. All rows are built on each mount, with no recycling or scrolling, and the
 * measuring, pull-to-refresh and async flags are accepted for chaining only.
 */
package com.facebook.litho.sections.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.sections.Section;
import com.facebook.litho.widget.RenderInfo;

/** Stand-in for Litho's RecyclerCollectionComponent: the section's rows in a LinearLayout. */
public class RecyclerCollectionComponent extends Component {
    Section section;
    RecyclerConfiguration configuration;

    RecyclerCollectionComponent() {
        super("RecyclerCollectionComponent");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new RecyclerCollectionComponent());
        return builder;
    }

    @Override
    protected View createView(ComponentContext c) {
        LinearLayout layout = new LinearLayout(c.getAndroidContext());
        // Only orientation 0 gives a horizontal layout. A null configuration or any other value,
        // such as the default 1, stacks the rows vertically.
        layout.setOrientation(configuration != null && configuration.getOrientation() == 0
                ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (section != null) {
            // renderInfos runs again on every mount, so the rows reflect the section's data at
            // that moment. Each row gets the layout's default params: full width and wrapped
            // height when vertical, wrapped in both directions when horizontal.
            for (RenderInfo info : section.renderInfos()) {
                layout.addView(info.getComponent().mount(c));
            }
        }
        return layout;
    }

    public static class Builder extends Component.Builder<Builder> {
        private RecyclerCollectionComponent mComponent;

        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            super.init(c, defStyleAttr, defStyleRes, component);
            mComponent = (RecyclerCollectionComponent) component;
        }

        public Builder section(Section section) {
            mComponent.section = section;
            return this;
        }

        public Builder recyclerConfiguration(RecyclerConfiguration configuration) {
            mComponent.configuration = configuration;
            return this;
        }

        /**
         * Measuring, pull-to-refresh and async updates are not stored; each of these setters
         * returns the builder unchanged.
         */
        public Builder canMeasureRecycler(boolean canMeasure) {
            return this;
        }

        public Builder disablePTR(boolean disable) {
            return this;
        }

        public Builder asyncStateUpdates(boolean async) {
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public RecyclerCollectionComponent build() {
            RecyclerCollectionComponent component = mComponent;
            release();
            return component;
        }
    }
}
