/*
 * A Row is made through its Builder: create gives the builder an empty Row, and build copies the
 * builder's children and container settings into it with fill before releasing the builder.
 */
package com.facebook.litho;

import android.widget.LinearLayout;

/** Stand-in for Litho's Row: its children side by side in a horizontal LinearLayout. */
public class Row extends FlexLayout {

    Row() {
        super("Row", LinearLayout.HORIZONTAL);
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new Row());
        return builder;
    }

    public static class Builder extends ContainerBuilder<Builder> {
        private Row mRow;

        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            super.init(c, defStyleAttr, defStyleRes, component);
            // Kept as a Row so build can return the concrete type.
            mRow = (Row) component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Row build() {
            Row row = fill(mRow, this);
            release();
            return row;
        }
    }
}
