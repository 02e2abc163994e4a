/*
 * Wraps one content component in a HorizontalScrollView. create binds a new Builder to a fresh
 * component, contentProps writes straight into that component, and build hands it back. When the
 * view is created, the content, if set, is mounted as the scroll view's only child.
 */
package com.facebook.litho.widget;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

/** Stand-in for Litho's HorizontalScroll: its content in a HorizontalScrollView. */
public class HorizontalScroll extends Component {
    Component content;

    HorizontalScroll() {
        super("HorizontalScroll");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new HorizontalScroll());
        return builder;
    }

    @Override
    protected View createView(ComponentContext c) {
        HorizontalScrollView view = new HorizontalScrollView(c.getAndroidContext());
        // A null content leaves the scroll view empty.
        if (content != null) {
            view.addView(content.mount(c));
        }
        return view;
    }

    public static class Builder extends Component.Builder<Builder> {
        private HorizontalScroll mScroll;

        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            super.init(c, defStyleAttr, defStyleRes, component);
            mScroll = (HorizontalScroll) component;
        }

        public Builder contentProps(Component content) {
            // A second call replaces the first content.
            mScroll.content = content;
            return this;
        }

        public Builder contentProps(Component.Builder<?> content) {
            // The child builder is built at this call, and its result is stored.
            return contentProps(content.build());
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public HorizontalScroll build() {
            // The component is read before release(), so the returned value doesn't depend on what
            // release does to the builder.
            HorizontalScroll scroll = mScroll;
            release();
            return scroll;
        }
    }
}
