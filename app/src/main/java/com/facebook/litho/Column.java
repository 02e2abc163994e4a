/*
 * Builds a component that lays its children out vertically: create wraps a new Column in a
 * Builder, the ContainerBuilder collects children and settings, and build applies them to the
 * Column through fill.
 */
package com.facebook.litho;

import android.widget.LinearLayout;

/** Stand-in for Litho's Column: its children one under another in a vertical LinearLayout. */
public class Column extends FlexLayout {

    Column() {
        super("Column", LinearLayout.VERTICAL);
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new Column());
        return builder;
    }

    public static class Builder extends ContainerBuilder<Builder> {
        private Column mColumn;

        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            super.init(c, defStyleAttr, defStyleRes, component);
            mColumn = (Column) component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Column build() {
            // release clears the builder's context and component after filling, so the builder's
            // setters cannot be used again once build has run.
            Column column = fill(mColumn, this);
            release();
            return column;
        }
    }
}
